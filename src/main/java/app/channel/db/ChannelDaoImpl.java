/*
 * Maps rows of the SQLite table channel_list to HomeChannelEntity objects and back, using Room's
 * connection-based API. The constructor builds two statement adapters, one inserting and one
 * updating, both binding the five columns in the same order. Blocking methods run their SQL
 * through DBUtil.performBlocking on the shared RoomDatabase. getConfig and getAll instead return a
 * Flow or LiveData that reruns the ordered SELECT whenever channel_list is invalidated. Every read
 * copies the columns field by field into a new entity, turning SQL NULL into a null String.
 */
package app.channel.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.lifecycle.LiveData;

import app.tv.entity.HomeChannelEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class ChannelDaoImpl implements HistoryDao {
    /**
     * Shared by both adapters and every query; it supplies connections, transactions and the
     * invalidation tracker that the observable reads depend on.
     */
    private final RoomDatabase database;

    /**
     * Built once and reused for every insertAll call. It prepares its INSERT text and binds each
     * entity in turn.
     */
    private final EntityInsertAdapter insertionAdapter;

    /**
     * Used by deleteByIds to rewrite each given entity's row, matched on _id.
     */
    private final EntityDeleteOrUpdateAdapter updateAdapter;

    public ChannelDaoImpl(RoomDatabase record) {
        this.database = record;
        this.insertionAdapter = new EntityInsertAdapter() {
            // Untyped bind entry point, forwards to the typed binder below
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bindEntity(statement, (HomeChannelEntity) entity);
            }

            @Override
            protected String createQuery() {
                // With OR ABORT, an entity whose _id already exists raises a constraint error
                // instead of overwriting the row, and that error leaves insertAll.
                return "INSERT OR ABORT INTO `channel_list` (`_id`,`channel_code`,`channel_name`,`rank`,`channel_order`) VALUES (?,?,?,?,?)";
            }

            // Parameter positions 1 to 5 follow the column list in the INSERT text, so reordering
            // either one silently shifts values into the wrong columns.
            protected void bindEntity(SQLiteStatement statement, HomeChannelEntity homeChannelEntity) {
                statement.bindLong(1, homeChannelEntity.getRowId());
                // The three text fields may be null. Each one needs an explicit bindNull because
                // bindText takes a non-null String.
                if (homeChannelEntity.getChannelCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, homeChannelEntity.getChannelCode());
                }
                if (homeChannelEntity.getChannelName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, homeChannelEntity.getChannelName());
                }
                if (homeChannelEntity.getRank() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, homeChannelEntity.getRank());
                }
                // The int order widens to long without loss. It is read back with an (int) cast.
                statement.bindLong(5, homeChannelEntity.getOrder());
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter() {
            // Untyped bind entry point, forwards to the typed binder below
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bindEntity(statement, (HomeChannelEntity) entity);
            }

            @Override
            protected String createQuery() {
                // OR REPLACE resolves a uniqueness conflict caused by the new values by deleting
                // the conflicting row. An entity whose _id matches no row changes nothing.
                return "UPDATE OR REPLACE `channel_list` SET `_id` = ?,`channel_code` = ?,`channel_name` = ?,`rank` = ?,`channel_order` = ? WHERE `_id` = ?";
            }

            protected void bindEntity(SQLiteStatement statement, HomeChannelEntity homeChannelEntity) {
                statement.bindLong(1, homeChannelEntity.getRowId());
                if (homeChannelEntity.getChannelCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, homeChannelEntity.getChannelCode());
                }
                if (homeChannelEntity.getChannelName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, homeChannelEntity.getChannelName());
                }
                if (homeChannelEntity.getRank() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, homeChannelEntity.getRank());
                }
                statement.bindLong(5, homeChannelEntity.getOrder());
                // Parameter 6 feeds the WHERE clause with the same rowId bound to position 1, so
                // _id is rewritten to its own value.
                statement.bindLong(6, homeChannelEntity.getRowId());
            }
        };
    }

    /**
     * Returns the raw, immutable, shared Collections.EMPTY_LIST. Callers must not add to it.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void clear() {
        // The flags ask for a writable connection (not read-only) inside a transaction, so the
        // delete commits as one unit.
        DBUtil.performBlocking(this.database, false, true, db -> {
            SQLiteStatement statement = db.prepare("DELETE FROM channel_list");
            // Closing in finally releases the prepared statement even when step throws.
            try {
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public Flow<List<HomeChannelEntity>> getConfig() {
        // The table array tells Room which invalidations should rerun the query. Each emission is
        // a fresh list sorted by channel_order.
        return FlowUtil.createFlow(this.database, false, new String[]{"channel_list"}, db -> {
            SQLiteStatement statement = db.prepare("SELECT * FROM channel_list ORDER BY channel_order");
            try {
                // Indices are looked up by name once before the loop, so the column order of
                // SELECT * does not matter. A missing column throws at this point instead of
                // misreading data.
                int _rowNo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
                int _channelCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_code");
                int _channelName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_name");
                int _rank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
                int _order = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_order");
                ArrayList<HomeChannelEntity> _result = new ArrayList<HomeChannelEntity>();
                while (statement.step()) {
                    // The (int) cast keeps only the low 32 bits. A stored _id of 4294967297, for
                    // example, becomes 1.
                    int rowId = (int) statement.getLong(_rowNo);
                    String channelCode;
                    if (statement.isNull(_channelCode)) {
                        channelCode = null;
                    } else {
                        channelCode = statement.getText(_channelCode);
                    }
                    String channelName;
                    if (statement.isNull(_channelName)) {
                        channelName = null;
                    } else {
                        channelName = statement.getText(_channelName);
                    }
                    String rank;
                    if (statement.isNull(_rank)) {
                        rank = null;
                    } else {
                        rank = statement.getText(_rank);
                    }
                    int order = (int) statement.getLong(_order);
                    // A table with no rows skips the loop and yields an empty list, never null.
                    _result.add(new HomeChannelEntity(rowId, channelCode, channelName, rank, order));
                }
                return _result;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public List<HomeChannelEntity> getItems() {
        // Read-only and without a transaction. The raw cast hands the ArrayList built below back
        // as the declared List type.
        return (List) DBUtil.performBlocking(this.database, true, false, db -> {
            SQLiteStatement statement = db.prepare("SELECT * FROM channel_list ORDER BY channel_order");
            try {
                int _rowNo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
                int _channelCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_code");
                int _channelName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_name");
                int _rank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
                int _order = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_order");
                ArrayList<HomeChannelEntity> _result = new ArrayList<HomeChannelEntity>();
                while (statement.step()) {
                    int rowId = (int) statement.getLong(_rowNo);
                    String channelCode;
                    if (statement.isNull(_channelCode)) {
                        channelCode = null;
                    } else {
                        channelCode = statement.getText(_channelCode);
                    }
                    String channelName;
                    if (statement.isNull(_channelName)) {
                        channelName = null;
                    } else {
                        channelName = statement.getText(_channelName);
                    }
                    String rank;
                    if (statement.isNull(_rank)) {
                        rank = null;
                    } else {
                        rank = statement.getText(_rank);
                    }
                    int order = (int) statement.getLong(_order);
                    _result.add(new HomeChannelEntity(rowId, channelCode, channelName, rank, order));
                }
                return _result;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void insertAll(List<HomeChannelEntity> homeChannelEntityList) {
        // Calling getClass throws a NullPointerException for a null list before any database work
        // starts.
        homeChannelEntityList.getClass();
        DBUtil.performBlocking(this.database, false, true, db -> {
            // The whole list is inserted inside one transaction. A duplicate _id in the middle
            // aborts with an exception, and that exception escapes the transaction block.
            this.insertionAdapter.insert(db, homeChannelEntityList);
            return null;
        });
    }

    @Override
    public List<HomeChannelEntity> getRecords() {
        return (List) DBUtil.performBlocking(this.database, true, false, db -> {
            // This query has no ORDER BY, unlike getConfig, getItems and getAll, so row order is
            // whatever SQLite yields and is not guaranteed.
            SQLiteStatement statement = db.prepare("SELECT * FROM channel_list");
            try {
                int _rowNo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
                int _channelCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_code");
                int _channelName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_name");
                int _rank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
                int _order = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_order");
                ArrayList<HomeChannelEntity> _result = new ArrayList<HomeChannelEntity>();
                while (statement.step()) {
                    int rowId = (int) statement.getLong(_rowNo);
                    String channelCode;
                    if (statement.isNull(_channelCode)) {
                        channelCode = null;
                    } else {
                        channelCode = statement.getText(_channelCode);
                    }
                    String channelName;
                    if (statement.isNull(_channelName)) {
                        channelName = null;
                    } else {
                        channelName = statement.getText(_channelName);
                    }
                    String rank;
                    if (statement.isNull(_rank)) {
                        rank = null;
                    } else {
                        rank = statement.getText(_rank);
                    }
                    int order = (int) statement.getLong(_order);
                    _result.add(new HomeChannelEntity(rowId, channelCode, channelName, rank, order));
                }
                return _result;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void deleteByIds(List<HomeChannelEntity> entityList) {
        // Fails fast with a NullPointerException on a null list, as in insertAll.
        entityList.getClass();
        DBUtil.performBlocking(this.database, false, true, db -> {
            // Runs the UPDATE OR REPLACE adapter once per entity in a single write transaction.
            // Rows are overwritten with the entity's values, not removed.
            this.updateAdapter.handleMultiple(db, entityList);
            return null;
        });
    }

    @Override
    public LiveData<List<HomeChannelEntity>> getAll() {
        String[] stringArray = new String[]{"channel_list"};
        // The LiveData recomputes on a background query whenever channel_list is invalidated, with
        // inTransaction set to false.
        return this.database.getInvalidationTracker().createLiveData(stringArray, false, db -> {
            SQLiteStatement stmt = db.prepare("SELECT * FROM channel_list ORDER BY channel_order");
            try {
                int _rowNo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "_id");
                int _channelCode = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "channel_code");
                int _channelName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "channel_name");
                int _rank = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rank");
                int _order = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "channel_order");
                ArrayList<HomeChannelEntity> _result = new ArrayList<HomeChannelEntity>();
                while (stmt.step()) {
                    int rowId = (int) stmt.getLong(_rowNo);
                    String channelCode;
                    if (stmt.isNull(_channelCode)) {
                        channelCode = null;
                    } else {
                        channelCode = stmt.getText(_channelCode);
                    }
                    String channelName;
                    if (stmt.isNull(_channelName)) {
                        channelName = null;
                    } else {
                        channelName = stmt.getText(_channelName);
                    }
                    String rank;
                    if (stmt.isNull(_rank)) {
                        rank = null;
                    } else {
                        rank = stmt.getText(_rank);
                    }
                    int order = (int) stmt.getLong(_order);
                    _result.add(new HomeChannelEntity(rowId, channelCode, channelName, rank, order));
                }

                // The list is freshly built on each recomputation, so observers never share a
                // mutable list with an earlier emission.
                return _result;
            } finally {
                stmt.close();
            }
        });
    }

}
