/*
 * Room migration from version 11 to 12 that replaces the two older schedule tables with a single
 * schedule table and two indexes on it. No rows are copied across, so the new table starts empty.
 */
package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration11To12 extends Migration {
    Migration11To12() {
        super(11, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 11 to 12");
        // IF EXISTS lets both drops succeed whether or not these tables are present.
        database.execSQL("DROP TABLE IF EXISTS `han_schedule`");
        database.execSQL("DROP TABLE IF EXISTS `main_schedule`");
        // This CREATE has no IF NOT EXISTS, so it throws if a table named schedule already exists;
        // id is a TEXT primary key, so each row needs a distinct string id.
        database.execSQL("CREATE TABLE schedule (\n    id TEXT NOT NULL PRIMARY KEY,\n\n    channel_code TEXT NOT NULL,\n    channel_label TEXT NOT NULL,\n    program_code TEXT NOT NULL,\n    parent_code TEXT NOT NULL,\n    room_code TEXT NOT NULL,\n    episode_id TEXT NOT NULL,\n    chat_code TEXT NOT NULL,\n\n    program_title TEXT NOT NULL,\n    program_desc TEXT NOT NULL,\n    program_images TEXT NOT NULL,\n    programming_date TEXT NOT NULL,\n    planned_day TEXT NOT NULL,\n    start_time INTEGER NOT NULL,\n    end_time INTEGER NOT NULL,\n    people TEXT NOT NULL,\n    on_air_day_code TEXT NOT NULL,\n    is_bora INTEGER NOT NULL,\n    is_select_song INTEGER NOT NULL,\n\n    home_url TEXT NOT NULL,\n    share_url TEXT NOT NULL,\n    is_detail INTEGER NOT NULL,\n\n    notice_post_header TEXT NOT NULL,\n    rerun_code TEXT NOT NULL,\n    is_block_overseas INTEGER NOT NULL,\n\n    sns_facebook TEXT NOT NULL,\n    sns_instagram TEXT NOT NULL,\n    sns_twitter TEXT NOT NULL\n);");
        // Supports lookups of schedule rows by channel_code.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_schedule_channel_code` ON `schedule` (`channel_code`)");
        // start_time leads this composite index, so SQLite can also use it for filters on
        // start_time alone, not only on both times.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_schedule_start_time_end_time` ON `schedule` (`start_time`, `end_time`)");
    }
}
