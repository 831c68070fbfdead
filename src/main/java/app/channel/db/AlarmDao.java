/*
 * Declares the alarm table's operations: insert returning a row id, read all rows, and clear.
 */
package app.channel.db;

import app.tv.entity.AlarmEntity;

import java.util.List;

public interface AlarmDao {
    long insert(final AlarmEntity data);

    List<AlarmEntity> getAll();

    void clear();
}
