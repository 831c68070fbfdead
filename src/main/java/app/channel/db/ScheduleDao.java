/*
 * Declares access to stored AodEntity records: an observable LiveData list, upsert, count, and
 * deletion by entity or program code.
 */
package app.channel.db;

import androidx.lifecycle.LiveData;

import app.tv.entity.AodEntity;

import java.util.List;

public interface ScheduleDao {

    LiveData<List<AodEntity>> getAll();

    void upsert(AodEntity entity); // entity: AodEntity

    void delete(String programCode);

    int getCount();

    void delete(AodEntity entity);
}
