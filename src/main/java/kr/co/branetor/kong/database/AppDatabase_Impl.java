/*
 * Builds, checks and serves the SQLite schema behind the app's Room database: six tables, plus one
 * data-access object for each group of tables. createOpenHelper wraps a RoomOpenHelper delegate in
 * a SupportSQLiteOpenHelper. The delegate creates the tables on a fresh file, drops them on a
 * destructive migration, and on every open compares each live table with an expected TableInfo.
 * createInvalidationTracker registers the same six table names, so observers can learn which
 * tables were written. The DAO getters build each implementation lazily, once per database
 * instance, using double-checked locking over volatile fields, and pass this object to every DAO.
 */
package kr.co.branetor.kong.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AlarmDao;
import dao.AlarmDao_Impl;
import dao.AlarmListDao;
import dao.AlarmListDao_Impl;
import dao.FavoriteDao;
import dao.FavoriteDao_Impl;
import dao.HanScheduleDao;
import dao.HanScheduleDao_Impl;
import dao.HomeChannelDao;
import dao.HomeChannelDao_Impl;
import dao.ScheduleDao;
import dao.ScheduleDao_Impl;

/**
 * Concrete AppDatabase whose abstract DAO getters are served from the cached fields below. The
 * table names in createAllTables, dropAllTables, onValidateSchema and createInvalidationTracker
 * must stay in step with each other, because each list is written out separately.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its getter first runs and is never reset afterwards. It is
  // volatile so that the unlocked fast-path read in the getter sees either null or a fully
  // constructed object published by another thread inside the synchronized block.
  private volatile HanScheduleDao _hanScheduleDao;

  private volatile HomeChannelDao _homeChannelDao;

  // Read and filled only by getAlarmDao, which returns this AlarmListDao.
  private volatile AlarmListDao _alarmListDao;

  private volatile ScheduleDao _scheduleDao;

  private volatile FavoriteDao _favoriteDao;

  // Read and filled only by getFavoriteDao2, which returns this AlarmDao.
  private volatile AlarmDao _alarmDao;

  // Room's base class calls this once while the database initializes, so the helper returned here
  // is the single path to the file. The file is not opened yet; the callbacks below run only when
  // the helper first opens the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 10 given to the Delegate is the schema version. RoomOpenHelper compares it with the
    // file's stored user version to choose between creating the file, running the migrations from
    // the configuration, or rebuilding through dropAllTables and createAllTables. The first string
    // passed after the delegate must equal the hash written into room_master_table below;
    // otherwise the identity check on open fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run on a file where a table already exists without throwing.
        // Every column's name, type, NOT NULL flag and key position must match the TableInfo built
        // in onValidateSchema, or the next open reports a mismatch. AUTOINCREMENT on _id stops
        // SQLite from handing out the id of a deleted row again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`alarm_code` INTEGER NOT NULL, `am_pm` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // replay_from, replay_to and played_time are the only columns here that may be null, which
        // matches the false notNull flags given for them during validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_play_list` (`essence_id` TEXT NOT NULL, `program_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `program_image` TEXT NOT NULL, `program_planned_date` INTEGER NOT NULL, `episode_id` TEXT NOT NULL, `service_alias` TEXT NOT NULL, `channel_code` TEXT NOT NULL, `media_url` TEXT NOT NULL, `people` TEXT NOT NULL, `storyline_short` TEXT NOT NULL, `duration` INTEGER NOT NULL, `replay_from` TEXT, `replay_to` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `played_time` INTEGER)");
        // Unlike alarm, _id here has no AUTOINCREMENT. It is still an alias for the rowid, so
        // SQLite may reuse the largest id after that row has been deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_list` (`_id` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `channel_name` TEXT NOT NULL, `rank` TEXT NOT NULL, `channel_order` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_list` (`channel_code` TEXT NOT NULL, `end_time` TEXT NOT NULL, `on_air_day_code` TEXT NOT NULL, `parent_code` TEXT NOT NULL, `program_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `start_time` TEXT NOT NULL, `program_image` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // han_schedule and main_schedule have identical column lists, and only _id is NOT NULL.
        // Every other column is nullable TEXT, so readers must handle null in each field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `han_schedule` (`_id` INTEGER NOT NULL, `channel_code` TEXT, `program_code` TEXT, `program_title` TEXT, `start_time` TEXT, `end_time` TEXT, `people_mapping` TEXT, `program_desc` TEXT, `target_url` TEXT, `urgent_schedule` TEXT, `relation_image_type` TEXT, `relation_image` TEXT, `block_overseas` TEXT, `home_url` TEXT, `is_detail` TEXT, `keyword_dj` TEXT, `keyword_pd` TEXT, `keyword_writer` TEXT, `notice_post_header` TEXT, `on_air_day_code` TEXT, `parent_code` TEXT, `programming_date` TEXT, `radio_open_studio_yn` TEXT, `room_code` TEXT, `radio_open_studio_start_time` TEXT, `radio_open_studio_end_time` TEXT, `sns_fb` TEXT, `sns_is` TEXT, `sns_tw` TEXT, `storyline_short` TEXT, `planned_day` TEXT, `is_select_song` TEXT, `rerun_code` TEXT, `episode_id` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `main_schedule` (`_id` INTEGER NOT NULL, `channel_code` TEXT, `program_code` TEXT, `program_title` TEXT, `start_time` TEXT, `end_time` TEXT, `people_mapping` TEXT, `program_desc` TEXT, `target_url` TEXT, `urgent_schedule` TEXT, `relation_image_type` TEXT, `relation_image` TEXT, `block_overseas` TEXT, `home_url` TEXT, `is_detail` TEXT, `keyword_dj` TEXT, `keyword_pd` TEXT, `keyword_writer` TEXT, `notice_post_header` TEXT, `on_air_day_code` TEXT, `parent_code` TEXT, `programming_date` TEXT, `radio_open_studio_yn` TEXT, `room_code` TEXT, `radio_open_studio_start_time` TEXT, `radio_open_studio_end_time` TEXT, `sns_fb` TEXT, `sns_is` TEXT, `sns_tw` TEXT, `storyline_short` TEXT, `planned_day` TEXT, `is_select_song` TEXT, `rerun_code` TEXT, `episode_id` TEXT, PRIMARY KEY(`_id`))");
        // room_master_table is left out of dropAllTables and of the invalidation tracker. It holds
        // the identity hash that RoomOpenHelper reads back on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, even when this runs again
        // after a destructive rebuild. The string must stay identical to the identity hash passed
        // to the RoomOpenHelper constructor.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fe87c3a9cd246d29b3f0b0eb577ce65')");
      }

      // Used for destructive migration. It removes only the six entity tables, and RoomOpenHelper
      // then calls createAllTables, so all stored rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `alarm`");
        _db.execSQL("DROP TABLE IF EXISTS `my_play_list`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_list`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite_list`");
        _db.execSQL("DROP TABLE IF EXISTS `han_schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `main_schedule`");
        // mCallbacks is null when no callback was added to the database builder, so the loop is
        // skipped. The index loop visits callbacks in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a newly created file. Its only job is to forward the event
      // to each registered callback.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after validation has passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the tracker setup and any callback that goes back into
        // this database see the open handle.
        mDatabase = _db;
        // The invalidation tracker is set up before user onOpen callbacks run, so it is ready by
        // the time they execute.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration. It removes Room's FTS content-sync triggers so that migration
      // SQL can alter or drop tables without those triggers getting in the way.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because this schema declares no FTS tables or views that would need rebuilding
      // after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks tables in the same order they are created and returns at the first mismatch, so at
      // most one table is reported per failure. RoomOpenHelper turns a false result into an
      // IllegalStateException carrying the message, which stops the database from opening.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial capacity matches the column count. The TableInfo.Column arguments are:
        // name, type affinity, notNull, position in the primary key (0 means not part of it),
        // default value (none here), and where the definition came from.
        final HashMap<String, TableInfo.Column> _columnsAlarm = new HashMap<String, TableInfo.Column>(9);
        _columnsAlarm.put("alarm_code", new TableInfo.Column("alarm_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("am_pm", new TableInfo.Column("am_pm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("week", new TableInfo.Column("week", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true with position 1 means _id is NOT NULL and is the first and only primary-key column.
        // This matches PRIMARY KEY on a single column in the CREATE statement.
        _columnsAlarm.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The foreign-key and index sets are empty, so the live table must have none either. An
        // index added in SQL without also being added here would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarm = new TableInfo("alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
        final TableInfo _existingAlarm = TableInfo.read(_db, "alarm");
        // TableInfo equality compares the table name, the columns keyed by name, the foreign keys
        // and the indices. The order in which columns are put into the map therefore does not
        // matter.
        if (! _infoAlarm.equals(_existingAlarm)) {
          // The message names the table and its entity class, then prints the expected and found
          // definitions one after the other so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "alarm(kr.co.branetor.kong.database.data.Alarm).\n"
                  + " Expected:\n" + _infoAlarm + "\n"
                  + " Found:\n" + _existingAlarm);
        }
        // 16 columns. The map is keyed by name, so this put order differs from the CREATE
        // statement only in being a separate list; both must change together.
        final HashMap<String, TableInfo.Column> _columnsMyPlayList = new HashMap<String, TableInfo.Column>(16);
        _columnsMyPlayList.put("essence_id", new TableInfo.Column("essence_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("program_code", new TableInfo.Column("program_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("program_title", new TableInfo.Column("program_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("program_image", new TableInfo.Column("program_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("program_planned_date", new TableInfo.Column("program_planned_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("episode_id", new TableInfo.Column("episode_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("service_alias", new TableInfo.Column("service_alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("media_url", new TableInfo.Column("media_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("people", new TableInfo.Column("people", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("storyline_short", new TableInfo.Column("storyline_short", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false here corresponds to the absence of NOT NULL on replay_from in the CREATE
        // statement. Flipping only one side fails validation on the next open.
        _columnsMyPlayList.put("replay_from", new TableInfo.Column("replay_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("replay_to", new TableInfo.Column("replay_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPlayList.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // played_time is the last column in the CREATE statement and is also nullable. It sits
        // after _id there, which is harmless because matching is by name.
        _columnsMyPlayList.put("played_time", new TableInfo.Column("played_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyPlayList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyPlayList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyPlayList = new TableInfo("my_play_list", _columnsMyPlayList, _foreignKeysMyPlayList, _indicesMyPlayList);
        final TableInfo _existingMyPlayList = TableInfo.read(_db, "my_play_list");
        if (! _infoMyPlayList.equals(_existingMyPlayList)) {
          return new RoomOpenHelper.ValidationResult(false, "my_play_list(kr.co.branetor.kong.database.data.AOD).\n"
                  + " Expected:\n" + _infoMyPlayList + "\n"
                  + " Found:\n" + _existingMyPlayList);
        }
        // channel_list expects five columns with _id as the sole key column, declared without
        // AUTOINCREMENT, and no defaults.
        final HashMap<String, TableInfo.Column> _columnsChannelList = new HashMap<String, TableInfo.Column>(5);
        _columnsChannelList.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelList.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelList.put("channel_name", new TableInfo.Column("channel_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelList.put("rank", new TableInfo.Column("rank", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelList.put("channel_order", new TableInfo.Column("channel_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelList = new TableInfo("channel_list", _columnsChannelList, _foreignKeysChannelList, _indicesChannelList);
        final TableInfo _existingChannelList = TableInfo.read(_db, "channel_list");
        if (! _infoChannelList.equals(_existingChannelList)) {
          return new RoomOpenHelper.ValidationResult(false, "channel_list(kr.co.branetor.kong.database.data.HomeChannel).\n"
                  + " Expected:\n" + _infoChannelList + "\n"
                  + " Found:\n" + _existingChannelList);
        }
        // favorite_list: all nine columns are NOT NULL. A row can only be inserted with every text
        // field set, even if only to an empty value.
        final HashMap<String, TableInfo.Column> _columnsFavoriteList = new HashMap<String, TableInfo.Column>(9);
        _columnsFavoriteList.put("channel_code", new TableInfo.Column("channel_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteList.put("end_time", new TableInfo.Column("end_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteList.put("on_air_day_code", new TableInfo.Column("on_air_day_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteList.put("parent_code", new TableInfo.Column("parent_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteList.put("program_code", new TableInfo.Column("program_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteList.put("program_title", new TableInfo.Column("program_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteList.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteList.put("program_image", new TableInfo.Column("program_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteList.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteList = new TableInfo("favorite_list", _columnsFavoriteList, _foreignKeysFavoriteList, _indicesFavoriteList);
        final TableInfo _existingFavoriteList = TableInfo.read(_db, "favorite_list");
        if (! _infoFavoriteList.equals(_existingFavoriteList)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_list(kr.co.branetor.kong.database.data.FavoriteProgram).\n"
                  + " Expected:\n" + _infoFavoriteList + "\n"
                  + " Found:\n" + _existingFavoriteList);
        }
        // 34 columns, and _id is the only one with notNull true. Any column added to the entity
        // needs a matching put here and a matching entry in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsHanSchedule = new HashMap<String, TableInfo.Column>(34);
        _columnsHanSchedule.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("channel_code", new TableInfo.Column("channel_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("program_code", new TableInfo.Column("program_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("program_title", new TableInfo.Column("program_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("people_mapping", new TableInfo.Column("people_mapping", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("program_desc", new TableInfo.Column("program_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("target_url", new TableInfo.Column("target_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("urgent_schedule", new TableInfo.Column("urgent_schedule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("relation_image_type", new TableInfo.Column("relation_image_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("relation_image", new TableInfo.Column("relation_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("block_overseas", new TableInfo.Column("block_overseas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("home_url", new TableInfo.Column("home_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("is_detail", new TableInfo.Column("is_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("keyword_dj", new TableInfo.Column("keyword_dj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("keyword_pd", new TableInfo.Column("keyword_pd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("keyword_writer", new TableInfo.Column("keyword_writer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("notice_post_header", new TableInfo.Column("notice_post_header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("on_air_day_code", new TableInfo.Column("on_air_day_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("parent_code", new TableInfo.Column("parent_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("programming_date", new TableInfo.Column("programming_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("radio_open_studio_yn", new TableInfo.Column("radio_open_studio_yn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("room_code", new TableInfo.Column("room_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("radio_open_studio_start_time", new TableInfo.Column("radio_open_studio_start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("radio_open_studio_end_time", new TableInfo.Column("radio_open_studio_end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("sns_fb", new TableInfo.Column("sns_fb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("sns_is", new TableInfo.Column("sns_is", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("sns_tw", new TableInfo.Column("sns_tw", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("storyline_short", new TableInfo.Column("storyline_short", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("planned_day", new TableInfo.Column("planned_day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("is_select_song", new TableInfo.Column("is_select_song", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("rerun_code", new TableInfo.Column("rerun_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanSchedule.put("episode_id", new TableInfo.Column("episode_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHanSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHanSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHanSchedule = new TableInfo("han_schedule", _columnsHanSchedule, _foreignKeysHanSchedule, _indicesHanSchedule);
        final TableInfo _existingHanSchedule = TableInfo.read(_db, "han_schedule");
        if (! _infoHanSchedule.equals(_existingHanSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "han_schedule(kr.co.branetor.kong.database.data.HanSchedule).\n"
                  + " Expected:\n" + _infoHanSchedule + "\n"
                  + " Found:\n" + _existingHanSchedule);
        }
        // This list mirrors han_schedule column for column, but it is checked against the
        // main_schedule table name. A change to one entity only has to be repeated here if the
        // other entity changes the same way.
        final HashMap<String, TableInfo.Column> _columnsMainSchedule = new HashMap<String, TableInfo.Column>(34);
        _columnsMainSchedule.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("channel_code", new TableInfo.Column("channel_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("program_code", new TableInfo.Column("program_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("program_title", new TableInfo.Column("program_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("people_mapping", new TableInfo.Column("people_mapping", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("program_desc", new TableInfo.Column("program_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("target_url", new TableInfo.Column("target_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("urgent_schedule", new TableInfo.Column("urgent_schedule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("relation_image_type", new TableInfo.Column("relation_image_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("relation_image", new TableInfo.Column("relation_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("block_overseas", new TableInfo.Column("block_overseas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("home_url", new TableInfo.Column("home_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("is_detail", new TableInfo.Column("is_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("keyword_dj", new TableInfo.Column("keyword_dj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("keyword_pd", new TableInfo.Column("keyword_pd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("keyword_writer", new TableInfo.Column("keyword_writer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("notice_post_header", new TableInfo.Column("notice_post_header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("on_air_day_code", new TableInfo.Column("on_air_day_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("parent_code", new TableInfo.Column("parent_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("programming_date", new TableInfo.Column("programming_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("radio_open_studio_yn", new TableInfo.Column("radio_open_studio_yn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("room_code", new TableInfo.Column("room_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("radio_open_studio_start_time", new TableInfo.Column("radio_open_studio_start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("radio_open_studio_end_time", new TableInfo.Column("radio_open_studio_end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("sns_fb", new TableInfo.Column("sns_fb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("sns_is", new TableInfo.Column("sns_is", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("sns_tw", new TableInfo.Column("sns_tw", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("storyline_short", new TableInfo.Column("storyline_short", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("planned_day", new TableInfo.Column("planned_day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("is_select_song", new TableInfo.Column("is_select_song", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("rerun_code", new TableInfo.Column("rerun_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainSchedule.put("episode_id", new TableInfo.Column("episode_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMainSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMainSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMainSchedule = new TableInfo("main_schedule", _columnsMainSchedule, _foreignKeysMainSchedule, _indicesMainSchedule);
        final TableInfo _existingMainSchedule = TableInfo.read(_db, "main_schedule");
        if (! _infoMainSchedule.equals(_existingMainSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "main_schedule(kr.co.branetor.kong.database.data.Schedule).\n"
                  + " Expected:\n" + _infoMainSchedule + "\n"
                  + " Found:\n" + _existingMainSchedule);
        }
        // Reached only when all six tables matched. The null message is unused on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6fe87c3a9cd246d29b3f0b0eb577ce65", "a34638579c5f223752fd80d250cb4cea");
    // When configuration.name is null, the framework helper opens an in-memory database instead of
    // a file. The callback built above is attached here, so every open goes through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the helper can be replaced by whatever factory
    // the builder was given. The schema callbacks still run through _openCallback in either case.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // There are no FTS shadow tables and no views, so both maps are empty. The six table names must
  // match those created above, or writes to a missing name would not notify observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "alarm","my_play_list","channel_list","favorite_list","han_schedule","main_schedule");
  }

  // Maps each DAO interface to the converter classes its implementation declares. Room checks
  // these against the converters supplied to the builder when the database is initialized.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HanScheduleDao.class, HanScheduleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeChannelDao.class, HomeChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlarmListDao.class, AlarmListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScheduleDao.class, ScheduleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlarmDao.class, AlarmDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // An empty set means no auto-migration spec class has to be supplied to the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // There are no automatic migrations. Upgrades from earlier versions rely on migrations
  // registered with the builder, or on the destructive rebuild when that is allowed.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  // Fast path: once the field is set, it is returned without locking. Slow path: the lock on this
  // is taken and the field is checked again. If two threads both see null, the first builds the
  // DAO and the second finds it already set, so exactly one instance exists.
  @Override
  public HanScheduleDao getHanScheduleDao() {
    if (_hanScheduleDao != null) {
      return _hanScheduleDao;
    } else {
      synchronized(this) {
        if(_hanScheduleDao == null) {
          _hanScheduleDao = new HanScheduleDao_Impl(this);
        }
        return _hanScheduleDao;
      }
    }
  }

  // Same double-checked pattern, caching a HomeChannelDao_Impl bound to this database.
  @Override
  public HomeChannelDao getHomeChannelDao() {
    if (_homeChannelDao != null) {
      return _homeChannelDao;
    } else {
      synchronized(this) {
        if(_homeChannelDao == null) {
          _homeChannelDao = new HomeChannelDao_Impl(this);
        }
        return _homeChannelDao;
      }
    }
  }

  // Despite the getter's name, this returns the AlarmListDao held in _alarmListDao and builds an
  // AlarmListDao_Impl on first use.
  @Override
  public AlarmListDao getAlarmDao() {
    if (_alarmListDao != null) {
      return _alarmListDao;
    } else {
      synchronized(this) {
        if(_alarmListDao == null) {
          _alarmListDao = new AlarmListDao_Impl(this);
        }
        return _alarmListDao;
      }
    }
  }

  // Same pattern for the ScheduleDao, built once and then returned from the volatile field without
  // locking.
  @Override
  public ScheduleDao getScheduleDao() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }

  // Same pattern for the FavoriteDao. Each getter locks on this, so a first call to any getter
  // briefly blocks first calls to the others.
  @Override
  public FavoriteDao getFavoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  // This returns the AlarmDao held in _alarmDao, which is a different object from the AlarmListDao
  // that getAlarmDao returns, and builds an AlarmDao_Impl on first use.
  @Override
  public AlarmDao getFavoriteDao2() {
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
        if(_alarmDao == null) {
          _alarmDao = new AlarmDao_Impl(this);
        }
        return _alarmDao;
      }
    }
  }
}
