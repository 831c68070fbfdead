/*
 * Stores and reads alarm rows in the `alarm` table through a Room database. The constructor builds
 * an insert adapter once. Its SQL text and its binder map each AlarmEntity getter to a positional
 * parameter, and insert reuses that adapter. clear and getAll prepare their statements inline.
 * Every method goes through DBUtil.performBlocking, so the caller's thread waits until the
 * database work is finished. Writes run on a writable connection inside a transaction, while reads
 * use a read-only connection.
 */
package app.channel.db;

import app.tv.entity.AlarmEntity;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AlarmDaoImpl implements AlarmDao {
    /**
     * The database every method borrows a connection from. No connection or statement is kept
     * between calls; each operation prepares its statement and closes it before returning.
     */
    private final RoomDatabase __db;

    /**
     * Created once in the constructor and reused by every insert. It pairs the INSERT text from
     * createQuery with the typed bind method below.
     */
    private final EntityInsertAdapter __insertionAdapterOfAlarmEntity;

    public AlarmDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAlarmEntity = new EntityInsertAdapter() {
            @Override
            protected void bind(final SQLiteStatement statement, final Object entity) {
                bind(statement, (AlarmEntity) entity);
            }

            @Override
            protected String createQuery() {
                // With OR ABORT, a constraint conflict fails the statement with an exception
                // instead of replacing the row. nullif sends NULL in place of a notify id of 0, so
                // an entity whose id is still 0 does not offer 0 as its `_id`; an id of 5 is sent
                // as 5.
                return "INSERT OR ABORT INTO `alarm` (`alarm_code`,`am_pm`,`channel_code`,`day`,`hour`,`minute`,`month`,`week`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Parameter positions must follow the column order of the query above: alarm code at 1
            // through week at 8, notify id at 9. The channel code is the only reference-typed
            // field, so only it needs a bindNull branch.
            protected void bind(final SQLiteStatement statement, final AlarmEntity entity) {
                statement.bindLong(1, entity.getAlarmCode());
                statement.bindLong(2, entity.getAmPm());
                if (entity.getChannelCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getChannelCode());
                }
                statement.bindLong(4, entity.getDay());
                statement.bindLong(5, entity.getHour());
                statement.bindLong(6, entity.getMinute());
                statement.bindLong(7, entity.getMonth());
                statement.bindLong(8, entity.getWeek());
                statement.bindLong(9, entity.getNotifyId());
            }
        };
    }

    /**
     * Returns an empty list because this DAO uses no type converters.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Deletes every alarm row in one statement. The arguments false, true ask for a writable
     * connection inside a transaction, and the finally block closes the statement even if step
     * throws.
     */
    @Override
    public void clear() {
        DBUtil.performBlocking(__db, false, true, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("DELETE FROM alarm");
            try {
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Returns the row id that the adapter reports for the new row. The lambda boxes that id and
     * the cast unboxes it. A conflict under OR ABORT surfaces as an exception and no id is
     * returned.
     */
    @Override
    public long insert(final AlarmEntity alarm) {
        return (Long) DBUtil.performBlocking(__db, false, true, connection -> __insertionAdapterOfAlarmEntity.insertAndReturnId((SQLiteConnection) connection, alarm));
    }

    /**
     * Reads every row on a read-only connection without a transaction. getColumnIndexOrThrow finds
     * each column by name and fails at once if the table lacks one.
     */
    @Override
    public List<AlarmEntity> getAll() {
        return (List<AlarmEntity>) DBUtil.performBlocking(__db, true, false, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT * FROM alarm ");
            try {
                final int _cursorIndexOfAlarmCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_code");
                final int _cursorIndexOfAmPm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "am_pm");
                final int _cursorIndexOfChannelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_code");
                final int _cursorIndexOfDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day");
                final int _cursorIndexOfHour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hour");
                final int _cursorIndexOfMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minute");
                final int _cursorIndexOfMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "month");
                final int _cursorIndexOfWeek = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "week");
                final int _cursorIndexOfNotifyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final List<AlarmEntity> _result = new ArrayList<AlarmEntity>();
                // Each step advances one row. An empty table ends the loop immediately and yields
                // an empty list, never null.
                while (_stmt.step()) {
                    final AlarmEntity _item;
                    final int _tmpAlarmCode;
                    // Integer columns come back as long and are narrowed with an int cast, which
                    // keeps only the low 32 bits.
                    _tmpAlarmCode = (int) _stmt.getLong(_cursorIndexOfAlarmCode);
                    final int _tmpAmPm;
                    _tmpAmPm = (int) _stmt.getLong(_cursorIndexOfAmPm);
                    final String _tmpChannelCode;
                    if (_stmt.isNull(_cursorIndexOfChannelCode)) {
                        _tmpChannelCode = null;
                    } else {
                        _tmpChannelCode = _stmt.getText(_cursorIndexOfChannelCode);
                    }
                    final int _tmpDay;
                    _tmpDay = (int) _stmt.getLong(_cursorIndexOfDay);
                    final int _tmpHour;
                    _tmpHour = (int) _stmt.getLong(_cursorIndexOfHour);
                    final int _tmpMinute;
                    _tmpMinute = (int) _stmt.getLong(_cursorIndexOfMinute);
                    final int _tmpMonth;
                    _tmpMonth = (int) _stmt.getLong(_cursorIndexOfMonth);
                    final int _tmpWeek;
                    _tmpWeek = (int) _stmt.getLong(_cursorIndexOfWeek);
                    // The constructor takes eight fields. The `_id` column is not among them, so
                    // it is copied afterwards through setNotifyId.
                    _item = new AlarmEntity(_tmpAlarmCode,_tmpAmPm,_tmpChannelCode,_tmpDay,_tmpHour,_tmpMinute,_tmpMonth,_tmpWeek);
                    final int _tmpNotifyId;
                    _tmpNotifyId = (int) _stmt.getLong(_cursorIndexOfNotifyId);
                    _item.setNotifyId(_tmpNotifyId);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
