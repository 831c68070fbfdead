/*
 * Room migration from version 8 to 9 that throws away the whole schema and builds it again: seven
 * tables are dropped, the same seven are created empty in their version 9 shape, and the stored
 * preferences are cleared at the end. No rows are copied, so alarms, play list entries, channels,
 * favorites, schedules and config values from before the upgrade are all lost. Databases at
 * versions 5, 6 and 7 arrive here through the no-op steps, while version 4 goes straight to 9 and
 * bypasses this rebuild.
 */
package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

import kr.co.branetor.kong.KongApp;

public final class Migration8To9 extends Migration {
    Migration8To9() {
        super(8, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Rejects a null database before any SQL runs.
        Intrinsics.checkNotNullParameter(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 8 to 9, all delete and all create");
        // All drops run before any create, and IF EXISTS keeps each drop from failing if that
        // table is absent.
        database.execSQL("DROP TABLE IF EXISTS `alarm`");
        database.execSQL("DROP TABLE IF EXISTS `my_play_list`");
        database.execSQL("DROP TABLE IF EXISTS `channel_list`");
        database.execSQL("DROP TABLE IF EXISTS `favorite_list`");
        database.execSQL("DROP TABLE IF EXISTS `han_schedule`");
        database.execSQL("DROP TABLE IF EXISTS `main_schedule`");
        database.execSQL("DROP TABLE IF EXISTS `config`");
        // Same columns as the alarm table built by Migration2To3, listed in another order; _id
        // stays the autoincrement key.
        database.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`alarm_code` INTEGER NOT NULL, `am_pm` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Same column set that Migration3To4 built, with _id moved; Migration10To11 later adds
        // program_subtitle to this table.
        database.execSQL("CREATE TABLE IF NOT EXISTS `my_play_list` (`essence_id` TEXT NOT NULL, `program_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `program_image` TEXT NOT NULL, `program_planned_date` INTEGER NOT NULL, `episode_id` TEXT NOT NULL, `service_alias` TEXT NOT NULL, `channel_code` TEXT NOT NULL, `media_url` TEXT NOT NULL, `people` TEXT NOT NULL, `storyline_short` TEXT NOT NULL, `duration` INTEGER NOT NULL, `replay_from` TEXT, `replay_to` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `played_time` INTEGER)");
        // Unlike alarm and my_play_list, _id here has no AUTOINCREMENT, so SQLite may hand out the
        // id of a deleted last row again.
        database.execSQL("CREATE TABLE IF NOT EXISTS `channel_list` (`_id` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `channel_name` TEXT NOT NULL, `rank` TEXT NOT NULL, `channel_order` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Keeps the program_image column Migration1To2 added, and stores start_time and end_time
        // as TEXT rather than integers.
        database.execSQL("CREATE TABLE IF NOT EXISTS `favorite_list` (`channel_code` TEXT NOT NULL, `end_time` TEXT NOT NULL, `on_air_day_code` TEXT NOT NULL, `parent_code` TEXT NOT NULL, `program_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `start_time` TEXT NOT NULL, `program_image` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Every column except _id is nullable TEXT, and main_schedule below repeats this exact
        // column list; Migration11To12 later drops both in favour of one schedule table.
        database.execSQL("CREATE TABLE IF NOT EXISTS `han_schedule` (`_id` INTEGER NOT NULL, `channel_code` TEXT, `program_code` TEXT, `program_title` TEXT, `start_time` TEXT, `end_time` TEXT, `people_mapping` TEXT, `program_desc` TEXT, `target_url` TEXT, `urgent_schedule` TEXT, `relation_image_type` TEXT, `relation_image` TEXT, `block_overseas` TEXT, `home_url` TEXT, `is_detail` TEXT, `keyword_dj` TEXT, `keyword_pd` TEXT, `keyword_writer` TEXT, `notice_post_header` TEXT, `on_air_day_code` TEXT, `parent_code` TEXT, `programming_date` TEXT, `radio_open_studio_yn` TEXT, `room_code` TEXT, `radio_open_studio_start_time` TEXT, `radio_open_studio_end_time` TEXT, `sns_fb` TEXT, `sns_is` TEXT, `sns_tw` TEXT, `storyline_short` TEXT, `planned_day` TEXT, `is_select_song` TEXT, `rerun_code` TEXT, `episode_id` TEXT, PRIMARY KEY(`_id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `main_schedule` (`_id` INTEGER NOT NULL, `channel_code` TEXT, `program_code` TEXT, `program_title` TEXT, `start_time` TEXT, `end_time` TEXT, `people_mapping` TEXT, `program_desc` TEXT, `target_url` TEXT, `urgent_schedule` TEXT, `relation_image_type` TEXT, `relation_image` TEXT, `block_overseas` TEXT, `home_url` TEXT, `is_detail` TEXT, `keyword_dj` TEXT, `keyword_pd` TEXT, `keyword_writer` TEXT, `notice_post_header` TEXT, `on_air_day_code` TEXT, `parent_code` TEXT, `programming_date` TEXT, `radio_open_studio_yn` TEXT, `room_code` TEXT, `radio_open_studio_start_time` TEXT, `radio_open_studio_end_time` TEXT, `sns_fb` TEXT, `sns_is` TEXT, `sns_tw` TEXT, `storyline_short` TEXT, `planned_day` TEXT, `is_select_song` TEXT, `rerun_code` TEXT, `episode_id` TEXT, PRIMARY KEY(`_id`))");
        // Migration9To10 drops this config table again in the very next step.
        database.execSQL("CREATE TABLE IF NOT EXISTS `config` (`_id` INTEGER NOT NULL, `last_version_code` TEXT NOT NULL, `last_version_date` TEXT NOT NULL, `app_update_url` TEXT NOT NULL, `intro_popup_url` TEXT NOT NULL, `admin_email` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // Also clears the stored preferences, so state kept there resets along with the tables. It
        // runs last, so an exception from any statement above means it is never reached.
        KongApp.Companion.getPrefs().clear2();
    }
}
