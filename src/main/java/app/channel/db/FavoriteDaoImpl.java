/*
 * Keeps favorite program rows in the `favorite_list` table through a Room database. Inserts go
 * through an adapter built in the constructor, which binds eight text columns plus the favorite
 * order as `_id`. Deletes and reads prepare their SQL inline, and deleteByIds builds a parameter
 * list sized to its input. listAll, findByProgramCode and getAll each carry their own copy of the
 * same row-to-entity mapping, so a column change has to be applied to all three. Blocking calls
 * run through DBUtil.performBlocking: writes use a writable connection in a transaction, and reads
 * use a read-only one. getAll instead returns LiveData from the database's invalidation tracker.
 */
package app.channel.db;

import app.tv.entity.FavoriteProgramEntity;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteDaoImpl implements FavoriteDao {
    /**
     * The database shared by all operations. Each call prepares its own statement on a borrowed
     * connection and closes it before returning.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused by insert. It joins the INSERT text with the binder that maps
     * FavoriteProgramEntity getters to parameters 1 through 9.
     */
    private final EntityInsertAdapter __insertionAdapterOfFavoriteProgramEntity;

    private final EntityDeleteOrUpdateAdapter __deletionAdapterOfFavoriteProgramEntity;

    public FavoriteDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavoriteProgramEntity = new EntityInsertAdapter() {
            @Override
            protected void bind(final SQLiteStatement statement, final Object entity) {
                bind(statement, (FavoriteProgramEntity) entity);
            }

            @Override
            protected String createQuery() {
                // OR ABORT turns a key or constraint conflict into an exception instead of
                // overwriting the stored row. nullif sends NULL rather than a favorite order of 0
                // for `_id`, so 0 is never offered as the key; an order of 12 is sent as 12.
                return "INSERT OR ABORT INTO `favorite_list` (`channel_code`,`end_time`,`on_air_day_code`,`parent_code`,`program_code`,`program_title`,`start_time`,`program_image`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Positions follow the column list above: channel code at 1 through program image at
            // 8. Each of these eight columns is text and may be null, so each one gets its own
            // bindNull branch.
            protected void bind(final SQLiteStatement statement, final FavoriteProgramEntity entity) {
                if (entity.getChannelCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getChannelCode());
                }
                if (entity.getEndTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getEndTime());
                }
                if (entity.getOnAirDayCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getOnAirDayCode());
                }
                if (entity.getParentCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getParentCode());
                }
                if (entity.getProgramCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getProgramCode());
                }
                if (entity.getProgramTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getProgramTitle());
                }
                if (entity.getStartTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getStartTime());
                }
                if (entity.getProgramImage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getProgramImage());
                }
                // The favorite order, a primitive value, always goes to parameter 9, the `_id`
                // column, where the SQL's nullif wrapper applies.
                statement.bindLong(9, entity.getFavoriteOrder());
            }
        };
        this.__deletionAdapterOfFavoriteProgramEntity = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected void bind(final SQLiteStatement statement, final Object entity) {
                bind(statement, (FavoriteProgramEntity) entity);
            }

            @Override
            protected String createQuery() {
                return "DELETE FROM `favorite_list` WHERE `_id` = ?";
            }

            protected void bind(final SQLiteStatement statement, final FavoriteProgramEntity entity) {
                statement.bindLong(1, entity.getFavoriteOrder());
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
     * Removes every favorite row in one DELETE on a writable connection inside a transaction. The
     * finally block closes the statement even when step fails.
     */
    @Override
    public void clear() {
        DBUtil.performBlocking(__db, false, true, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("DELETE FROM favorite_list");
            try {
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * The argument named type is compared with parent_code, and every matching row is removed. A
     * null argument is bound as NULL, and in SQL `parent_code = NULL` is never true, so a null
     * deletes nothing.
     */
    @Override
    public void deleteByParentCode(final String type) {
        DBUtil.performBlocking(__db, false, true, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("DELETE FROM favorite_list WHERE parent_code = ? ");
            try {
                int _argIndex = 1;
                if (type == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, type);
                }
                // A DELETE produces no result rows, so one step runs the whole statement.
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Blocking, one-time read of every favorite row on a read-only connection. It runs the same
     * query and mapping as getAll, but the result is not observed.
     */
    @Override
    public List<FavoriteProgramEntity> listAll() {
        return (List<FavoriteProgramEntity>) DBUtil.performBlocking(__db, true, false, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT * FROM favorite_list ");
            try {
                // Columns are located by name, so their order in the table does not matter.
                // getColumnIndexOrThrow fails at once if a column is missing.
                final int _cursorIndexOfChannelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_code");
                final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_time");
                final int _cursorIndexOfOnAirDayCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "on_air_day_code");
                final int _cursorIndexOfParentCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_code");
                final int _cursorIndexOfProgramCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_code");
                final int _cursorIndexOfProgramTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_title");
                final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_time");
                final int _cursorIndexOfProgramImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_image");
                final int _cursorIndexOfFavoriteOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final List<FavoriteProgramEntity> _result = new ArrayList<FavoriteProgramEntity>();
                // One entity is built per row. An empty table ends the loop immediately and
                // returns an empty list, never null.
                while (_stmt.step()) {
                    final FavoriteProgramEntity _item;
                    final String _tmpChannelCode;
                    // A NULL column is turned into a Java null explicitly rather than read through
                    // getText. The other seven text columns repeat this pattern.
                    if (_stmt.isNull(_cursorIndexOfChannelCode)) {
                        _tmpChannelCode = null;
                    } else {
                        _tmpChannelCode = _stmt.getText(_cursorIndexOfChannelCode);
                    }
                    final String _tmpEndTime;
                    if (_stmt.isNull(_cursorIndexOfEndTime)) {
                        _tmpEndTime = null;
                    } else {
                        _tmpEndTime = _stmt.getText(_cursorIndexOfEndTime);
                    }
                    final String _tmpOnAirDayCode;
                    if (_stmt.isNull(_cursorIndexOfOnAirDayCode)) {
                        _tmpOnAirDayCode = null;
                    } else {
                        _tmpOnAirDayCode = _stmt.getText(_cursorIndexOfOnAirDayCode);
                    }
                    final String _tmpParentCode;
                    if (_stmt.isNull(_cursorIndexOfParentCode)) {
                        _tmpParentCode = null;
                    } else {
                        _tmpParentCode = _stmt.getText(_cursorIndexOfParentCode);
                    }
                    final String _tmpProgramCode;
                    if (_stmt.isNull(_cursorIndexOfProgramCode)) {
                        _tmpProgramCode = null;
                    } else {
                        _tmpProgramCode = _stmt.getText(_cursorIndexOfProgramCode);
                    }
                    final String _tmpProgramTitle;
                    if (_stmt.isNull(_cursorIndexOfProgramTitle)) {
                        _tmpProgramTitle = null;
                    } else {
                        _tmpProgramTitle = _stmt.getText(_cursorIndexOfProgramTitle);
                    }
                    final String _tmpStartTime;
                    if (_stmt.isNull(_cursorIndexOfStartTime)) {
                        _tmpStartTime = null;
                    } else {
                        _tmpStartTime = _stmt.getText(_cursorIndexOfStartTime);
                    }
                    final String _tmpProgramImage;
                    if (_stmt.isNull(_cursorIndexOfProgramImage)) {
                        _tmpProgramImage = null;
                    } else {
                        _tmpProgramImage = _stmt.getText(_cursorIndexOfProgramImage);
                    }
                    // The constructor takes the eight text fields in column order. The `_id` value
                    // is not a constructor argument and is applied afterwards.
                    _item = new FavoriteProgramEntity(_tmpChannelCode,_tmpEndTime,_tmpOnAirDayCode,_tmpParentCode,_tmpProgramCode,_tmpProgramTitle,_tmpStartTime,_tmpProgramImage);
                    final int _tmpFavoriteOrder;
                    // `_id` is read as a long and narrowed to int, so only the low 32 bits reach
                    // the favorite order.
                    _tmpFavoriteOrder = (int) _stmt.getLong(_cursorIndexOfFavoriteOrder);
                    _item.setFavoriteOrder(_tmpFavoriteOrder);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Returns a list that holds at most one favorite, because the query ends with LIMIT 1. A null
     * program code binds NULL, which matches no row, so the list comes back empty.
     */
    @Override
    public List<FavoriteProgramEntity> findByProgramCode(final String programCode) {
        return (List<FavoriteProgramEntity>) DBUtil.performBlocking(__db, true, false, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT * FROM favorite_list WHERE program_code = ? LIMIT 1");
            try {
                int _argIndex = 1;
                if (programCode == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, programCode);
                }
                // This column lookup and the row mapping below are the same as in listAll.
                final int _cursorIndexOfChannelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_code");
                final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_time");
                final int _cursorIndexOfOnAirDayCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "on_air_day_code");
                final int _cursorIndexOfParentCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_code");
                final int _cursorIndexOfProgramCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_code");
                final int _cursorIndexOfProgramTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_title");
                final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_time");
                final int _cursorIndexOfProgramImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_image");
                final int _cursorIndexOfFavoriteOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final List<FavoriteProgramEntity> _result = new ArrayList<FavoriteProgramEntity>();
                // Because of LIMIT 1, this loop runs at most once.
                while (_stmt.step()) {
                    final FavoriteProgramEntity _item;
                    final String _tmpChannelCode;
                    if (_stmt.isNull(_cursorIndexOfChannelCode)) {
                        _tmpChannelCode = null;
                    } else {
                        _tmpChannelCode = _stmt.getText(_cursorIndexOfChannelCode);
                    }
                    final String _tmpEndTime;
                    if (_stmt.isNull(_cursorIndexOfEndTime)) {
                        _tmpEndTime = null;
                    } else {
                        _tmpEndTime = _stmt.getText(_cursorIndexOfEndTime);
                    }
                    final String _tmpOnAirDayCode;
                    if (_stmt.isNull(_cursorIndexOfOnAirDayCode)) {
                        _tmpOnAirDayCode = null;
                    } else {
                        _tmpOnAirDayCode = _stmt.getText(_cursorIndexOfOnAirDayCode);
                    }
                    final String _tmpParentCode;
                    if (_stmt.isNull(_cursorIndexOfParentCode)) {
                        _tmpParentCode = null;
                    } else {
                        _tmpParentCode = _stmt.getText(_cursorIndexOfParentCode);
                    }
                    final String _tmpProgramCode;
                    if (_stmt.isNull(_cursorIndexOfProgramCode)) {
                        _tmpProgramCode = null;
                    } else {
                        _tmpProgramCode = _stmt.getText(_cursorIndexOfProgramCode);
                    }
                    final String _tmpProgramTitle;
                    if (_stmt.isNull(_cursorIndexOfProgramTitle)) {
                        _tmpProgramTitle = null;
                    } else {
                        _tmpProgramTitle = _stmt.getText(_cursorIndexOfProgramTitle);
                    }
                    final String _tmpStartTime;
                    if (_stmt.isNull(_cursorIndexOfStartTime)) {
                        _tmpStartTime = null;
                    } else {
                        _tmpStartTime = _stmt.getText(_cursorIndexOfStartTime);
                    }
                    final String _tmpProgramImage;
                    if (_stmt.isNull(_cursorIndexOfProgramImage)) {
                        _tmpProgramImage = null;
                    } else {
                        _tmpProgramImage = _stmt.getText(_cursorIndexOfProgramImage);
                    }
                    _item = new FavoriteProgramEntity(_tmpChannelCode,_tmpEndTime,_tmpOnAirDayCode,_tmpParentCode,_tmpProgramCode,_tmpProgramTitle,_tmpStartTime,_tmpProgramImage);
                    final int _tmpFavoriteOrder;
                    _tmpFavoriteOrder = (int) _stmt.getLong(_cursorIndexOfFavoriteOrder);
                    _item.setFavoriteOrder(_tmpFavoriteOrder);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Inserts one favorite under OR ABORT and returns the row id the adapter reports. The lambda
     * boxes that id and the cast unboxes it. On a conflict the exception propagates and no id is
     * returned.
     */
    @Override
    public long insert(final FavoriteProgramEntity data) {
        return (Long) DBUtil.performBlocking(__db, false, true, connection -> __insertionAdapterOfFavoriteProgramEntity.insertAndReturnId((SQLiteConnection) connection, data));
    }

    /**
     * Deletes every favorite whose `_id` is in ids. The SQL text is built before the database call
     * because the number of placeholders depends only on the list size.
     */
    @Override
    public void deleteByIds(final List<Integer> ids) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM favorite_list WHERE _id IN (");
        // ids must not be null, since size is called on it directly. For [3, 8], two placeholders
        // are appended and the SQL becomes DELETE FROM favorite_list WHERE _id IN (?,?).
        final int _inputSize = ids.size();
        // An empty list produces IN (), which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        DBUtil.performBlocking(__db, false, true, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare(_sql);
            try {
                int _argIndex = 1;
                // The ids are bound in list order, so the n-th element fills the n-th placeholder;
                // for [3, 8], 3 goes to index 1 and 8 to index 2. A null element is bound as NULL
                // and matches no `_id`. Duplicate ids only repeat a value in the list.
                for (Integer _item : ids) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    // The index advances after every element, null or not, so the bind positions
                    // stay in step with the placeholders.
                    _argIndex++;
                }
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Returns LiveData backed by the invalidation tracker. The tracker reruns the query whenever
     * `favorite_list` is reported as changed, for example after insert, clear or either delete.
     * The false argument means the query is not wrapped in a transaction.
     */
    @Override
    public LiveData<List<FavoriteProgramEntity>> getAll() {
        return __db.getInvalidationTracker().createLiveData(new String[]{"favorite_list"}, false, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT * FROM favorite_list ");
            try {
                final int _cursorIndexOfChannelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_code");
                final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_time");
                final int _cursorIndexOfOnAirDayCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "on_air_day_code");
                final int _cursorIndexOfParentCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_code");
                final int _cursorIndexOfProgramCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_code");
                final int _cursorIndexOfProgramTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_title");
                final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_time");
                final int _cursorIndexOfProgramImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_image");
                final int _cursorIndexOfFavoriteOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final List<FavoriteProgramEntity> _result = new ArrayList<FavoriteProgramEntity>();
                // This loop and the mapping inside it are the same as in listAll, so all three
                // readers produce the same entities for the same rows.
                while (_stmt.step()) {
                    final FavoriteProgramEntity _item;
                    final String _tmpChannelCode;
                    if (_stmt.isNull(_cursorIndexOfChannelCode)) {
                        _tmpChannelCode = null;
                    } else {
                        _tmpChannelCode = _stmt.getText(_cursorIndexOfChannelCode);
                    }
                    final String _tmpEndTime;
                    if (_stmt.isNull(_cursorIndexOfEndTime)) {
                        _tmpEndTime = null;
                    } else {
                        _tmpEndTime = _stmt.getText(_cursorIndexOfEndTime);
                    }
                    final String _tmpOnAirDayCode;
                    if (_stmt.isNull(_cursorIndexOfOnAirDayCode)) {
                        _tmpOnAirDayCode = null;
                    } else {
                        _tmpOnAirDayCode = _stmt.getText(_cursorIndexOfOnAirDayCode);
                    }
                    final String _tmpParentCode;
                    if (_stmt.isNull(_cursorIndexOfParentCode)) {
                        _tmpParentCode = null;
                    } else {
                        _tmpParentCode = _stmt.getText(_cursorIndexOfParentCode);
                    }
                    final String _tmpProgramCode;
                    if (_stmt.isNull(_cursorIndexOfProgramCode)) {
                        _tmpProgramCode = null;
                    } else {
                        _tmpProgramCode = _stmt.getText(_cursorIndexOfProgramCode);
                    }
                    final String _tmpProgramTitle;
                    if (_stmt.isNull(_cursorIndexOfProgramTitle)) {
                        _tmpProgramTitle = null;
                    } else {
                        _tmpProgramTitle = _stmt.getText(_cursorIndexOfProgramTitle);
                    }
                    final String _tmpStartTime;
                    if (_stmt.isNull(_cursorIndexOfStartTime)) {
                        _tmpStartTime = null;
                    } else {
                        _tmpStartTime = _stmt.getText(_cursorIndexOfStartTime);
                    }
                    final String _tmpProgramImage;
                    if (_stmt.isNull(_cursorIndexOfProgramImage)) {
                        _tmpProgramImage = null;
                    } else {
                        _tmpProgramImage = _stmt.getText(_cursorIndexOfProgramImage);
                    }
                    _item = new FavoriteProgramEntity(_tmpChannelCode,_tmpEndTime,_tmpOnAirDayCode,_tmpParentCode,_tmpProgramCode,_tmpProgramTitle,_tmpStartTime,_tmpProgramImage);
                    final int _tmpFavoriteOrder;
                    _tmpFavoriteOrder = (int) _stmt.getLong(_cursorIndexOfFavoriteOrder);
                    // The `_id` column fills the favorite order, narrowed from long to int.
                    _item.setFavoriteOrder(_tmpFavoriteOrder);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
