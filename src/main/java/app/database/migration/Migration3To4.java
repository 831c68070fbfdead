/*
 * Room migration from version 3 to 4 that recreates my_play_list from scratch with a new column
 * set, discarding any rows it held.
 */
package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration3To4 extends Migration {
    Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 3 to 4");
        // Nothing is copied out before the drop, so saved play list entries do not survive this
        // step.
        database.execSQL("DROP TABLE IF EXISTS `my_play_list`");
        // After the drop the IF NOT EXISTS guard never skips creation; replay_from, replay_to and
        // played_time are the only nullable columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS my_play_list (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`essence_id` TEXT NOT NULL,`program_code` TEXT NOT NULL,`program_title` TEXT NOT NULL,`program_image` TEXT NOT NULL,`program_planned_date` INTEGER NOT NULL,`episode_id` TEXT NOT NULL,`service_alias` TEXT NOT NULL,`channel_code` TEXT NOT NULL,`media_url` TEXT NOT NULL,`people` TEXT NOT NULL,`storyline_short` TEXT NOT NULL,`duration` INTEGER NOT NULL,`replay_from` TEXT,`replay_to` TEXT,`played_time` INTEGER)");
    }
}
