package app.channel.db;

import app.tv.entity.AlarmEntity;

import K0.f_2;
import K0.w_2;

import Q0.a_2;
import Q0.i_2;

import T0.b_2;
import T0.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps AlarmEntity to the `alarm` table. notifyId is stored in the `_id` column.
 */
public final class AlarmDaoImpl implements AlarmDao {
    private final w_2 __db;

    private final f_2 __insertionAdapterOfAlarmEntity;

    public AlarmDaoImpl(final w_2 __db) {
        this.__db = __db;
        // Positions 1 to 9 follow the column order in the SQL below. Only channel_code has a null
        // branch, because the other fields are bound directly.
        this.__insertionAdapterOfAlarmEntity = new f_2() {
            @Override
            protected void a(final d_2 statement, final Object entity) {
                bind(statement, (AlarmEntity) entity);
            }

            @Override
            protected String b() {
                // nullif stores a notifyId of 0 as NULL rather than 0. OR ABORT fails the
                // statement on a constraint conflict.
                return "INSERT OR ABORT INTO `alarm` (`alarm_code`,`am_pm`,`channel_code`,`day`,`hour`,`minute`,`month`,`week`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            protected void bind(final d_2 statement, final AlarmEntity entity) {
                statement.k(1, entity.getAlarmCode());
                statement.k(2, entity.getAmPm());
                if (entity.getChannelCode() == null) {
                    statement.n(3);
                } else {
                    statement.P(3, entity.getChannelCode());
                }
                statement.k(4, entity.getDay());
                statement.k(5, entity.getHour());
                statement.k(6, entity.getMinute());
                statement.k(7, entity.getMonth());
                statement.k(8, entity.getWeek());
                // The last position is `_id`, the column wrapped in nullif.
                statement.k(9, entity.getNotifyId());
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void clear() {
        a_2.c(__db, false, true, connection -> {
            // There is no WHERE clause, so every alarm row is removed.
            final d_2 _stmt = ((b_2) connection).F0("DELETE FROM alarm");
            try {
                _stmt.C0();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    @Override
    public long insert(final AlarmEntity alarm) {
        // The long value from the insertion adapter is returned to the caller unchanged.
        return (Long) a_2.c(__db, false, true, connection -> __insertionAdapterOfAlarmEntity.e((b_2) connection, alarm));
    }

    @Override
    public List<AlarmEntity> getAll() {
        return (List<AlarmEntity>) a_2.c(__db, true, false, connection -> {
            // There is no ORDER BY, so SQL leaves the row order unspecified.
            final d_2 _stmt = ((b_2) connection).F0("SELECT * FROM alarm ");
            try {
                final int _cursorIndexOfAlarmCode = i_2.c(_stmt, "alarm_code");
                final int _cursorIndexOfAmPm = i_2.c(_stmt, "am_pm");
                final int _cursorIndexOfChannelCode = i_2.c(_stmt, "channel_code");
                final int _cursorIndexOfDay = i_2.c(_stmt, "day");
                final int _cursorIndexOfHour = i_2.c(_stmt, "hour");
                final int _cursorIndexOfMinute = i_2.c(_stmt, "minute");
                final int _cursorIndexOfMonth = i_2.c(_stmt, "month");
                final int _cursorIndexOfWeek = i_2.c(_stmt, "week");
                final int _cursorIndexOfNotifyId = i_2.c(_stmt, "_id");
                final List<AlarmEntity> _result = new ArrayList<AlarmEntity>();
                while (_stmt.C0()) {
                    final AlarmEntity _item;
                    final int _tmpAlarmCode;
                    // The stored longs are narrowed to int, and values outside the int range wrap.
                    _tmpAlarmCode = (int) _stmt.getLong(_cursorIndexOfAlarmCode);
                    final int _tmpAmPm;
                    _tmpAmPm = (int) _stmt.getLong(_cursorIndexOfAmPm);
                    final String _tmpChannelCode;
                    if (_stmt.isNull(_cursorIndexOfChannelCode)) {
                        _tmpChannelCode = null;
                    } else {
                        _tmpChannelCode = _stmt.f0(_cursorIndexOfChannelCode);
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
                    // notifyId is not a constructor argument, so it is set from `_id` after
                    // construction.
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
