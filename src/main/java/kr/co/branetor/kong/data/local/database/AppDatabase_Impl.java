/*
 * Builds the Room database for five tables (alarm, my_play_list, channel_list, favorite_list,
 * schedule): it creates them, checks an existing database against the expected columns and indices
 * on open, clears their rows, and registers them for invalidation tracking. Each DAO getter
 * creates its implementation object on first request, using double-checked locking on the database
 * instance, and hands that object this database. The open delegate's createAllTables and
 * onValidateSchema, together with dropAllTables, clearAllTables and createInvalidationTracker,
 * each repeat the table list, so a schema change has to touch all of them. Type-converter
 * requirements are keyed by DAO interface and must pair with the implementation class that the
 * matching getter constructs.
 */
package kr.co.branetor.kong.data.local.database;

import androidx.room.InvalidationTracker;

import app.channel.db.AlarmDao;
import app.channel.db.AlarmDaoImpl;
import app.channel.db.ChannelDaoImpl;
import app.channel.db.FavoriteDao;
import app.channel.db.FavoriteDaoImpl;
import app.channel.db.HistoryDao;
import app.channel.db.PlayListDaoImpl;
import app.channel.db.ScheduleDao;
import app.channel.db.ScheduleDaoImpl;
import app.channel.db.ScheduleDataSource;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends AppDatabase and supplies the hooks Room calls when building and opening the database.
 * The getters and the open delegate use this instance both as the lock and as the database each
 * DAO is built with.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is volatile so that a thread reading it outside the lock sees either null or
     * a fully constructed instance. Each field is assigned at most once, and only under the lock,
     * when it is still null.
     */
    private volatile AlarmDao alarmDao;
    private volatile ScheduleDao scheduleDao;
    private volatile FavoriteDao favoriteDao;
    private volatile HistoryDao historyDao;
    /**
     * Holds the ScheduleDataSource built by scheduleDao(). The scheduleDao field holds the
     * ScheduleDao built by historyDao() instead, so keep the two apart when editing the getters.
     */
    private volatile ScheduleDataSource scheduleQueryDao;

    @Override
    public List createAutoMigrations(Map autoMigrationSpecsMap) {
        // Returns a fresh empty list on each call and never reads the map argument, so no
        // automatic migrations are supplied.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migration spec classes are required, which is consistent with
        // createAutoMigrations supplying none.
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        // A new map is built on each call, with five entries, one for each DAO getter below.
        Map typeConvertersMap = new HashMap();
        // Keys are DAO interfaces and values come from the implementing class's empty converter
        // list. The pairings do not follow the names (ScheduleDataSource with ScheduleDaoImpl,
        // ScheduleDao with PlayListDaoImpl, HistoryDao with ChannelDaoImpl), and they must match
        // the classes the getters construct.
        typeConvertersMap.put(ScheduleDataSource.class, ScheduleDaoImpl.getRequiredConverters());
        typeConvertersMap.put(ScheduleDao.class, PlayListDaoImpl.getRequiredConverters());
        typeConvertersMap.put(HistoryDao.class, ChannelDaoImpl.getEmptyList());
        typeConvertersMap.put(FavoriteDao.class, FavoriteDaoImpl.getRequiredConverters());
        typeConvertersMap.put(AlarmDao.class, AlarmDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override
    public AlarmDao alarmDao() {
        // Fast path: once the field is set, it is returned without taking the lock.
        if (this.alarmDao != null) {
            return this.alarmDao;
        }
        // Locks on the database instance, which is the same monitor the other four getters use, so
        // only one DAO is built at a time across all of them.
        synchronized (this) {
            // The field is checked again under the lock because another thread may have built the
            // DAO between the unlocked check and entering this block. Without the recheck, two
            // instances could be created and one would overwrite the other.
            if (this.alarmDao == null) {
                // The DAO is given this database, so its queries run through the instance that
                // owns it.
                this.alarmDao = new AlarmDaoImpl(this);
            }
            AlarmDao localAlarmDao = this.alarmDao;
            return localAlarmDao;
        }
    }

    @Override
    public ScheduleDao historyDao() {
        // Despite its name, this getter caches and returns the ScheduleDao held in the scheduleDao
        // field, using the same double-checked locking as alarmDao().
        if (this.scheduleDao != null) {
            return this.scheduleDao;
        }
        synchronized (this) {
            if (this.scheduleDao == null) {
                // PlayListDaoImpl backs ScheduleDao, so this must stay in line with the
                // ScheduleDao entry in getRequiredTypeConverters.
                this.scheduleDao = new PlayListDaoImpl(this);
            }
            ScheduleDao localScheduleDao = this.scheduleDao;
            return localScheduleDao;
        }
    }

    @Override
    public FavoriteDao favoriteDao() {
        // Same lazy, locked creation as alarmDao(), keeping a single FavoriteDaoImpl in the
        // favoriteDao field.
        if (this.favoriteDao != null) {
            return this.favoriteDao;
        }
        synchronized (this) {
            if (this.favoriteDao == null) {
                this.favoriteDao = new FavoriteDaoImpl(this);
            }
            FavoriteDao localFavoriteDao = this.favoriteDao;
            return localFavoriteDao;
        }
    }

    @Override
    public HistoryDao channelDao() {
        // channelDao() fills and returns the historyDao field, so a caller asking for the channel
        // DAO receives an object typed as HistoryDao.
        if (this.historyDao != null) {
            return this.historyDao;
        }
        synchronized (this) {
            if (this.historyDao == null) {
                // ChannelDaoImpl backs HistoryDao, so this must stay in line with the HistoryDao
                // entry in getRequiredTypeConverters.
                this.historyDao = new ChannelDaoImpl(this);
            }
            HistoryDao localHistoryDao = this.historyDao;
            return localHistoryDao;
        }
    }

    @Override
    public ScheduleDataSource scheduleDao() {
        // scheduleDao() returns the ScheduleDataSource held in scheduleQueryDao, not the
        // ScheduleDao stored in the field of the same name. That ScheduleDao comes from
        // historyDao().
        if (this.scheduleQueryDao != null) {
            return this.scheduleQueryDao;
        }
        synchronized (this) {
            if (this.scheduleQueryDao == null) {
                // ScheduleDaoImpl backs ScheduleDataSource, not ScheduleDao, so this must stay in
                // line with the ScheduleDataSource entry in getRequiredTypeConverters.
                this.scheduleQueryDao = new ScheduleDaoImpl(this);
            }
            ScheduleDataSource localScheduleQueryDao = this.scheduleQueryDao;
            return localScheduleQueryDao;
        }
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 12 with its identity hash and legacy hash
        return new RoomOpenDelegate(12, "cd3dc9e700fe71593369efe8a84c9859", "b090266877c3ee1897cc0c638f2f36f6") {
            // IF NOT EXISTS on every statement lets this run on a connection where some tables
            // already exist without raising an error. It neither alters nor inspects an existing
            // table; onValidateSchema does the comparison.
            @Override
            public void createAllTables(SQLiteConnection _db) {
                // Each CREATE statement must stay in step with the expected columns built in
                // onValidateSchema, with the same names, types and nullability. In my_play_list only
                // program_subtitle, replay_from, replay_to and played_time may be null, and those
                // are the only entries whose third argument is false there.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `alarm` (`alarm_code` INTEGER NOT NULL, `am_pm` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // _id sits near the end of this column list yet is still the AUTOINCREMENT key.
                // The expected columns are held in a map keyed by name, so the column's position
                // in this statement does not affect validation.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `my_play_list` (`essence_id` TEXT NOT NULL, `program_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `program_subtitle` TEXT, `program_image` TEXT NOT NULL, `program_planned_date` INTEGER NOT NULL, `episode_id` TEXT NOT NULL, `service_alias` TEXT NOT NULL, `channel_code` TEXT NOT NULL, `media_url` TEXT NOT NULL, `people` TEXT NOT NULL, `storyline_short` TEXT NOT NULL, `duration` INTEGER NOT NULL, `replay_from` TEXT, `replay_to` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `played_time` INTEGER)");
                // Unlike the other integer-keyed tables, channel_list declares _id as plain
                // INTEGER with a separate PRIMARY KEY clause and no AUTOINCREMENT. SQLite may
                // therefore reuse the id of a deleted highest row.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `channel_list` (`_id` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `channel_name` TEXT NOT NULL, `rank` TEXT NOT NULL, `channel_order` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // favorite_list stores start_time and end_time as TEXT, while schedule stores
                // columns of the same names as INTEGER.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `favorite_list` (`channel_code` TEXT NOT NULL, `end_time` TEXT NOT NULL, `on_air_day_code` TEXT NOT NULL, `parent_code` TEXT NOT NULL, `program_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `start_time` TEXT NOT NULL, `program_image` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // schedule is keyed by the TEXT id column rather than an integer _id, so inserting
                // a row whose id already exists violates the primary key. All 28 columns are NOT
                // NULL.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `schedule` (`id` TEXT NOT NULL, `channel_code` TEXT NOT NULL, `channel_label` TEXT NOT NULL, `program_code` TEXT NOT NULL, `parent_code` TEXT NOT NULL, `room_code` TEXT NOT NULL, `episode_id` TEXT NOT NULL, `chat_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `program_desc` TEXT NOT NULL, `program_images` TEXT NOT NULL, `programming_date` TEXT NOT NULL, `planned_day` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `people` TEXT NOT NULL, `on_air_day_code` TEXT NOT NULL, `is_bora` INTEGER NOT NULL, `is_select_song` INTEGER NOT NULL, `home_url` TEXT NOT NULL, `share_url` TEXT NOT NULL, `is_detail` INTEGER NOT NULL, `notice_post_header` TEXT NOT NULL, `rerun_code` TEXT NOT NULL, `is_block_overseas` INTEGER NOT NULL, `sns_facebook` TEXT NOT NULL, `sns_instagram` TEXT NOT NULL, `sns_twitter` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Index names, columns and column order must match the entries built for the
                // schedule check in onValidateSchema. In the composite index start_time comes before end_time,
                // and both entries there are flagged false with ASC ordering.
                SQLite.execSQL(_db, "CREATE INDEX IF NOT EXISTS `index_schedule_channel_code` ON `schedule` (`channel_code`)");
                // In a composite index SQLite can use the leftmost columns, so this index can
                // serve lookups on start_time alone or on start_time with end_time.
                SQLite.execSQL(_db, "CREATE INDEX IF NOT EXISTS `index_schedule_start_time_end_time` ON `schedule` (`start_time`, `end_time`)");
                // room_master_table is created here but is absent from dropAllTables,
                // clearAllTables and the tracker's table list, so the stored identity hash
                // survives all three.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must equal the first hash passed to the RoomOpenDelegate
                // constructor above. INSERT OR REPLACE on the fixed id 42 keeps this to a single row, which
                // each run of this method overwrites.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd3dc9e700fe71593369efe8a84c9859')");
            }

            @Override
            public void dropAllTables(SQLiteConnection _db) {
                // Drops the five app tables. SQLite removes a table's indices along with it, so
                // the two schedule indices need no separate DROP INDEX. No table declares foreign
                // keys, so the order of these drops is not constrained by references.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `alarm`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `my_play_list`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `channel_list`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `favorite_list`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `schedule`");
            }

            @Override
            public void onCreate(SQLiteConnection _db) {
            }

            @Override
            public void onOpen(SQLiteConnection _db) {
                // Hands the opened database to the outer instance's invalidation tracker.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection _db) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection _db) {
                // Removes any FTS sync triggers before migration steps run; none of the CREATE
                // statements above defines an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each table's expected columns and indices with the ones found in the database
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _db) {
                // The initial capacity equals the table's column count (9 here, then 17, 5, 9 and
                // 28 below); it only sizes the map and does not cap it. Each Column is given the
                // name, SQL type, not-null flag, primary-key position (1 for the key, 0 otherwise)
                // and a null default value.
                Map _columnsAlarm = new HashMap(9);
                _columnsAlarm.put("alarm_code", new TableInfo.Column("alarm_code", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("am_pm", new TableInfo.Column("am_pm", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, 1));
                _columnsAlarm.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("week", new TableInfo.Column("week", "INTEGER", true, 0, null, 1));
                // _id is the only alarm column with primary-key position 1, matching the INTEGER
                // PRIMARY KEY AUTOINCREMENT in the CREATE statement.
                _columnsAlarm.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                Set _foreignKeysAlarm = new HashSet(0);
                Set _indicesAlarm = new HashSet(0);
                TableInfo _infoAlarm = new TableInfo("alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
                // Reads the table's actual columns, foreign keys and indices from the open
                // connection so that both sides are described the same way.
                TableInfo _existingAlarm = TableInfo.read(_db, "alarm");
                // Validation returns on the first mismatch, so a failing alarm table stops it
                // before my_play_list or any later table is read. The message names the table and
                // its entity class, then gives both descriptions.
                if (!_infoAlarm.equals(_existingAlarm)) {
                    return new RoomOpenDelegate.ValidationResult(false, "alarm(kr.co.branetor.kong.data.local.database.entity.AlarmEntity).\n Expected:\n" + _infoAlarm + "\n Found:\n" + _existingAlarm);
                }
                // 17 entries, one for each column in my_play_list's CREATE statement.
                Map _columnsMyPlayList = new HashMap(17);
                _columnsMyPlayList.put("essence_id", new TableInfo.Column("essence_id", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("program_code", new TableInfo.Column("program_code", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("program_title", new TableInfo.Column("program_title", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("program_subtitle", new TableInfo.Column("program_subtitle", "TEXT", false, 0, null, 1));
                _columnsMyPlayList.put("program_image", new TableInfo.Column("program_image", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("program_planned_date", new TableInfo.Column("program_planned_date", "INTEGER", true, 0, null, 1));
                _columnsMyPlayList.put("episode_id", new TableInfo.Column("episode_id", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("service_alias", new TableInfo.Column("service_alias", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("media_url", new TableInfo.Column("media_url", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("people", new TableInfo.Column("people", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("storyline_short", new TableInfo.Column("storyline_short", "TEXT", true, 0, null, 1));
                _columnsMyPlayList.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsMyPlayList.put("replay_from", new TableInfo.Column("replay_from", "TEXT", false, 0, null, 1));
                _columnsMyPlayList.put("replay_to", new TableInfo.Column("replay_to", "TEXT", false, 0, null, 1));
                _columnsMyPlayList.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsMyPlayList.put("played_time", new TableInfo.Column("played_time", "INTEGER", false, 0, null, 1));
                Set _foreignKeysMyPlayList = new HashSet(0);
                Set _indicesMyPlayList = new HashSet(0);
                TableInfo _infoMyPlayList = new TableInfo("my_play_list", _columnsMyPlayList, _foreignKeysMyPlayList, _indicesMyPlayList);
                TableInfo _existingMyPlayList = TableInfo.read(_db, "my_play_list");
                // For example, if played_time were stored as INTEGER NOT NULL, its not-null flag
                // would differ from the false given above. my_play_list would fail here, and
                // channel_list, favorite_list and schedule would never be checked.
                if (!_infoMyPlayList.equals(_existingMyPlayList)) {
                    return new RoomOpenDelegate.ValidationResult(false, "my_play_list(kr.co.branetor.kong.data.local.database.entity.AODEntity).\n Expected:\n" + _infoMyPlayList + "\n Found:\n" + _existingMyPlayList);
                }
                Map _columnsChannelList = new HashMap(5);
                // This _id gets primary-key position 1 just like the AUTOINCREMENT keys in the
                // other tables. Column describes only name, type, nullability, key position and
                // default, so the check cannot tell channel_list's plain key from an AUTOINCREMENT
                // one.
                _columnsChannelList.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsChannelList.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, 1));
                _columnsChannelList.put("channel_name", new TableInfo.Column("channel_name", "TEXT", true, 0, null, 1));
                _columnsChannelList.put("rank", new TableInfo.Column("rank", "TEXT", true, 0, null, 1));
                _columnsChannelList.put("channel_order", new TableInfo.Column("channel_order", "INTEGER", true, 0, null, 1));
                Set _foreignKeysChannelList = new HashSet(0);
                Set _indicesChannelList = new HashSet(0);
                TableInfo _infoChannelList = new TableInfo("channel_list", _columnsChannelList, _foreignKeysChannelList, _indicesChannelList);
                TableInfo _existingChannelList = TableInfo.read(_db, "channel_list");
                if (!_infoChannelList.equals(_existingChannelList)) {
                    return new RoomOpenDelegate.ValidationResult(false, "channel_list(kr.co.branetor.kong.data.local.database.entity.HomeChannelEntity).\n Expected:\n" + _infoChannelList + "\n Found:\n" + _existingChannelList);
                }
                Map _columnsFavoriteList = new HashMap(9);
                _columnsFavoriteList.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, 1));
                // TEXT is expected here for end_time, and for start_time below, matching
                // favorite_list's CREATE statement; the INTEGER columns with these names belong to
                // schedule.
                _columnsFavoriteList.put("end_time", new TableInfo.Column("end_time", "TEXT", true, 0, null, 1));
                _columnsFavoriteList.put("on_air_day_code", new TableInfo.Column("on_air_day_code", "TEXT", true, 0, null, 1));
                _columnsFavoriteList.put("parent_code", new TableInfo.Column("parent_code", "TEXT", true, 0, null, 1));
                _columnsFavoriteList.put("program_code", new TableInfo.Column("program_code", "TEXT", true, 0, null, 1));
                _columnsFavoriteList.put("program_title", new TableInfo.Column("program_title", "TEXT", true, 0, null, 1));
                _columnsFavoriteList.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, 1));
                _columnsFavoriteList.put("program_image", new TableInfo.Column("program_image", "TEXT", true, 0, null, 1));
                _columnsFavoriteList.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                Set _foreignKeysFavoriteList = new HashSet(0);
                Set _indicesFavoriteList = new HashSet(0);
                TableInfo _infoFavoriteList = new TableInfo("favorite_list", _columnsFavoriteList, _foreignKeysFavoriteList, _indicesFavoriteList);
                TableInfo _existingFavoriteList = TableInfo.read(_db, "favorite_list");
                if (!_infoFavoriteList.equals(_existingFavoriteList)) {
                    return new RoomOpenDelegate.ValidationResult(false, "favorite_list(kr.co.branetor.kong.data.local.database.entity.FavoriteProgramEntity).\n Expected:\n" + _infoFavoriteList + "\n Found:\n" + _existingFavoriteList);
                }
                Map _columnsSchedule = new HashMap(28);
                // The TEXT id column is schedule's only primary-key column, at position 1.
                _columnsSchedule.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsSchedule.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("channel_label", new TableInfo.Column("channel_label", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("program_code", new TableInfo.Column("program_code", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("parent_code", new TableInfo.Column("parent_code", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("room_code", new TableInfo.Column("room_code", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("episode_id", new TableInfo.Column("episode_id", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("chat_code", new TableInfo.Column("chat_code", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("program_title", new TableInfo.Column("program_title", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("program_desc", new TableInfo.Column("program_desc", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("program_images", new TableInfo.Column("program_images", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("programming_date", new TableInfo.Column("programming_date", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("planned_day", new TableInfo.Column("planned_day", "TEXT", true, 0, null, 1));
                // start_time and end_time are expected as INTEGER. The index entries below list
                // only column names and orders, so a type change touches these two entries and the
                // CREATE statement.
                _columnsSchedule.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                _columnsSchedule.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
                _columnsSchedule.put("people", new TableInfo.Column("people", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("on_air_day_code", new TableInfo.Column("on_air_day_code", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("is_bora", new TableInfo.Column("is_bora", "INTEGER", true, 0, null, 1));
                _columnsSchedule.put("is_select_song", new TableInfo.Column("is_select_song", "INTEGER", true, 0, null, 1));
                _columnsSchedule.put("home_url", new TableInfo.Column("home_url", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("share_url", new TableInfo.Column("share_url", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("is_detail", new TableInfo.Column("is_detail", "INTEGER", true, 0, null, 1));
                _columnsSchedule.put("notice_post_header", new TableInfo.Column("notice_post_header", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("rerun_code", new TableInfo.Column("rerun_code", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("is_block_overseas", new TableInfo.Column("is_block_overseas", "INTEGER", true, 0, null, 1));
                _columnsSchedule.put("sns_facebook", new TableInfo.Column("sns_facebook", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("sns_instagram", new TableInfo.Column("sns_instagram", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("sns_twitter", new TableInfo.Column("sns_twitter", "TEXT", true, 0, null, 1));
                Set _foreignKeysSchedule = new HashSet(0);
                // schedule is the only table with indices, and the two entries here must mirror
                // the CREATE INDEX statements in createAllTables.
                Set _indicesSchedule = new HashSet(2);
                // Each Index is given its name, a unique flag (false, so duplicate values are
                // allowed), its column list, and one sort order per column.
                _indicesSchedule.add(new TableInfo.Index("index_schedule_channel_code", false, Arrays.asList("channel_code"), Arrays.asList("ASC")));
                _indicesSchedule.add(new TableInfo.Index("index_schedule_start_time_end_time", false, Arrays.asList("start_time", "end_time"), Arrays.asList("ASC", "ASC")));
                TableInfo _infoSchedule = new TableInfo("schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
                TableInfo _existingSchedule = TableInfo.read(_db, "schedule");
                if (!_infoSchedule.equals(_existingSchedule)) {
                    return new RoomOpenDelegate.ValidationResult(false, "schedule(kr.co.branetor.kong.data.local.database.entity.ScheduleEntity).\n Expected:\n" + _infoSchedule + "\n Found:\n" + _existingSchedule);
                }
                // This is reached only when all five tables match what createAllTables creates.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of the five tables while keeping the tables themselves;
        // room_master_table is not listed, so the identity hash stays. The false argument lines up
        // with every table declaring no foreign keys.
        super.performClear(false, "alarm", "my_play_list", "channel_list", "favorite_list", "schedule");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map shadowTablesMap = new HashMap(0);
        Map viewTables = new HashMap(0);
        // This list must name every table created in createAllTables, because a table left out is not tracked
        // for invalidation. No shadow tables or views are declared.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "alarm", "my_play_list", "channel_list", "favorite_list", "schedule");
    }
}
