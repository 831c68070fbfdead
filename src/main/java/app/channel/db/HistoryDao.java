package app.channel.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.channel.config.ConfigEntity;

/**
 * Raw List and LiveData types leave element types for callers to cast.
 */
public interface HistoryDao {

    List getItems();

    void clear();

    void insertAll(final List items);

    ConfigEntity getConfig();

    void deleteByIds(final List id);

    List getRecords();

    LiveData getAll();
}
