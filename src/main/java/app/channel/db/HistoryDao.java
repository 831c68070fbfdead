/*
 * Declares reads of channel rows in three forms, a blocking list, a Flow and a LiveData, plus
 * clearing, bulk insert, and delete by entities.
 */
package app.channel.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.tv.entity.HomeChannelEntity;

import kotlinx.coroutines.flow.Flow;

/**
 * Data access for the `channel_list` table (HomeChannelEntity rows).
 */
public interface HistoryDao {

    List<HomeChannelEntity> getItems();

    void clear();

    void insertAll(final List<HomeChannelEntity> items);

    Flow<List<HomeChannelEntity>> getConfig();

    void deleteByIds(final List<HomeChannelEntity> items);

    List<HomeChannelEntity> getRecords();

    LiveData<List<HomeChannelEntity>> getAll();
}
