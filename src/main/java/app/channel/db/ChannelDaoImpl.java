package app.channel.db;

import K0.e_2;
import K0.f_2;
import K0.w_2;

import M0.j_2;

import Q0.i_2;

import T0.b_2;
import T0.d_2;

import androidx.lifecycle.A_2;

import app.tv.entity.HomeChannelEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the channel_list table. Every read builds HomeChannelEntity from the five
 * columns in the same way.
 */
public final class ChannelDaoImpl implements HistoryDao {
    private final w_2 database;

    private final f_2 insertionAdapter;

    private final e_2 updateAdapter;

    public ChannelDaoImpl(w_2 record) {
        this.database = record;
        this.insertionAdapter = new f_2() {
            // Untyped bind entry point, forwards to the typed binder below
            @Override
            protected void a(d_2 statement, Object entity) {
                bindEntity(statement, (HomeChannelEntity) entity);
            }

            @Override
            protected String b() {
                // On a constraint conflict SQLite aborts this statement and undoes its changes.
                // Placeholders 1 to 5 follow the column list, so bindEntity must bind the fields
                // in that order.
                return "INSERT OR ABORT INTO `channel_list` (`_id`,`channel_code`,`channel_name`,`rank`,`channel_order`) VALUES (?,?,?,?,?)";
            }

            protected void bindEntity(d_2 statement, HomeChannelEntity homeChannelEntity) {
                statement.k(1, homeChannelEntity.getRowId());
                // Null strings take a separate call. The read methods turn a NULL column back into
                // null.
                if (homeChannelEntity.getChannelCode() == null) {
                    statement.n(2);
                } else {
                    statement.P(2, homeChannelEntity.getChannelCode());
                }
                if (homeChannelEntity.getChannelName() == null) {
                    statement.n(3);
                } else {
                    statement.P(3, homeChannelEntity.getChannelName());
                }
                if (homeChannelEntity.getRank() == null) {
                    statement.n(4);
                } else {
                    statement.P(4, homeChannelEntity.getRank());
                }
                statement.k(5, homeChannelEntity.getOrder());
            }
        };
        this.updateAdapter = new e_2() {
            // Untyped bind entry point, forwards to the typed binder below
            @Override
            protected void a(d_2 statement, Object entity) {
                bindEntity(statement, (HomeChannelEntity) entity);
            }

            @Override
            protected String b() {
                // Placeholder 6 is the WHERE key and gets the same row id as placeholder 1, so a
                // row keeps its _id. OR REPLACE lets SQLite delete any other row that this update
                // would collide with on a unique constraint.
                return "UPDATE OR REPLACE `channel_list` SET `_id` = ?,`channel_code` = ?,`channel_name` = ?,`rank` = ?,`channel_order` = ? WHERE `_id` = ?";
            }

            protected void bindEntity(d_2 statement, HomeChannelEntity homeChannelEntity) {
                statement.k(1, homeChannelEntity.getRowId());
                if (homeChannelEntity.getChannelCode() == null) {
                    statement.n(2);
                } else {
                    statement.P(2, homeChannelEntity.getChannelCode());
                }
                if (homeChannelEntity.getChannelName() == null) {
                    statement.n(3);
                } else {
                    statement.P(3, homeChannelEntity.getChannelName());
                }
                if (homeChannelEntity.getRank() == null) {
                    statement.n(4);
                } else {
                    statement.P(4, homeChannelEntity.getRank());
                }
                statement.k(5, homeChannelEntity.getOrder());
                // This must stay the row id. Binding any other value here would update a different
                // row.
                statement.k(6, homeChannelEntity.getRowId());
            }
        };
    }

    /**
     * Collections.EMPTY_LIST is one shared immutable list. Calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void clear() {
        Q0.a_2.c(this.database, false, true, db -> {
            d_2 statement = db.F0("DELETE FROM channel_list");
            // The statement is closed in finally, so it is released even when the delete throws.
            try {
                statement.C0();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public n5.e_2 getConfig() {
        return j_2.a(this.database, false, new String[]{"channel_list"}, db -> {
            // Rows are sorted by channel_order. Rows that share a channel_order come back in no
            // fixed order.
            d_2 statement = db.F0("SELECT * FROM channel_list ORDER BY channel_order");
            try {
                // Column positions are looked up by name once, before the loop, so the loop does
                // not depend on the order in which SELECT * returns columns.
                int _rowNo = i_2.c(statement, "_id");
                int _channelCode = i_2.c(statement, "channel_code");
                int _channelName = i_2.c(statement, "channel_name");
                int _rank = i_2.c(statement, "rank");
                int _order = i_2.c(statement, "channel_order");
                ArrayList<HomeChannelEntity> _result = new ArrayList<HomeChannelEntity>();
                while (statement.C0()) {
                    // The cast keeps only the low 32 bits, so a stored 4294967297 becomes 1.
                    int rowId = (int) statement.getLong(_rowNo);
                    String channelCode;
                    // isNull is checked first so that a NULL column stays null instead of being
                    // read as text.
                    if (statement.isNull(_channelCode)) {
                        channelCode = null;
                    } else {
                        channelCode = statement.f0(_channelCode);
                    }
                    String channelName;
                    if (statement.isNull(_channelName)) {
                        channelName = null;
                    } else {
                        channelName = statement.f0(_channelName);
                    }
                    String rank;
                    if (statement.isNull(_rank)) {
                        rank = null;
                    } else {
                        rank = statement.f0(_rank);
                    }
                    int order = (int) statement.getLong(_order);
                    _result.add(new HomeChannelEntity(rowId, channelCode, channelName, rank, order));
                }
                // An empty table yields an empty list, never null.
                return _result;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public List getItems() {
        return (List) Q0.a_2.c(this.database, true, false, db -> {
            d_2 statement = db.F0("SELECT * FROM channel_list ORDER BY channel_order");
            try {
                int _rowNo = i_2.c(statement, "_id");
                int _channelCode = i_2.c(statement, "channel_code");
                int _channelName = i_2.c(statement, "channel_name");
                int _rank = i_2.c(statement, "rank");
                int _order = i_2.c(statement, "channel_order");
                ArrayList<HomeChannelEntity> _result = new ArrayList<HomeChannelEntity>();
                while (statement.C0()) {
                    int rowId = (int) statement.getLong(_rowNo);
                    String channelCode;
                    if (statement.isNull(_channelCode)) {
                        channelCode = null;
                    } else {
                        channelCode = statement.f0(_channelCode);
                    }
                    String channelName;
                    if (statement.isNull(_channelName)) {
                        channelName = null;
                    } else {
                        channelName = statement.f0(_channelName);
                    }
                    String rank;
                    if (statement.isNull(_rank)) {
                        rank = null;
                    } else {
                        rank = statement.f0(_rank);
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
    public void insertAll(List homeChannelEntityList) {
        // This throws NullPointerException on a null list before any database work starts.
        homeChannelEntityList.getClass();
        Q0.a_2.c(this.database, false, true, db -> {
            this.insertionAdapter.c(db, homeChannelEntityList);
            return null;
        });
    }

    @Override
    public List getRecords() {
        return (List) Q0.a_2.c(this.database, true, false, db -> {
            // There is no ORDER BY here, so rows come back in no guaranteed order, unlike the
            // other reads.
            d_2 statement = db.F0("SELECT * FROM channel_list");
            try {
                int _rowNo = i_2.c(statement, "_id");
                int _channelCode = i_2.c(statement, "channel_code");
                int _channelName = i_2.c(statement, "channel_name");
                int _rank = i_2.c(statement, "rank");
                int _order = i_2.c(statement, "channel_order");
                ArrayList<HomeChannelEntity> _result = new ArrayList<HomeChannelEntity>();
                while (statement.C0()) {
                    int rowId = (int) statement.getLong(_rowNo);
                    String channelCode;
                    if (statement.isNull(_channelCode)) {
                        channelCode = null;
                    } else {
                        channelCode = statement.f0(_channelCode);
                    }
                    String channelName;
                    if (statement.isNull(_channelName)) {
                        channelName = null;
                    } else {
                        channelName = statement.f0(_channelName);
                    }
                    String rank;
                    if (statement.isNull(_rank)) {
                        rank = null;
                    } else {
                        rank = statement.f0(_rank);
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
    public void deleteByIds(List entityList) {
        // This is the same null check as in insertAll.
        entityList.getClass();
        Q0.a_2.c(this.database, false, true, db -> {
            // Each entity rewrites the row that has its _id. An entity whose _id matches no row
            // changes nothing.
            this.updateAdapter.d(db, entityList);
            return null;
        });
    }

    @Override
    public A_2 getAll() {
        String[] stringArray = new String[]{"channel_list"};
        return this.database.x().m(stringArray, false, db -> {
            // This uses the same row mapping and channel_order sort as getItems.
            d_2 stmt = db.F0("SELECT * FROM channel_list ORDER BY channel_order");
            try {
                int _rowNo = i_2.c(stmt, "_id");
                int _channelCode = i_2.c(stmt, "channel_code");
                int _channelName = i_2.c(stmt, "channel_name");
                int _rank = i_2.c(stmt, "rank");
                int _order = i_2.c(stmt, "channel_order");
                ArrayList<HomeChannelEntity> _result = new ArrayList<HomeChannelEntity>();
                while (stmt.C0()) {
                    int rowId = (int) stmt.getLong(_rowNo);
                    String channelCode;
                    if (stmt.isNull(_channelCode)) {
                        channelCode = null;
                    } else {
                        channelCode = stmt.f0(_channelCode);
                    }
                    String channelName;
                    if (stmt.isNull(_channelName)) {
                        channelName = null;
                    } else {
                        channelName = stmt.f0(_channelName);
                    }
                    String rank;
                    if (stmt.isNull(_rank)) {
                        rank = null;
                    } else {
                        rank = stmt.f0(_rank);
                    }
                    int order = (int) stmt.getLong(_order);
                    _result.add(new HomeChannelEntity(rowId, channelCode, channelName, rank, order));
                }

                return _result;
            } finally {
                stmt.close();
            }
        });
    }

}
