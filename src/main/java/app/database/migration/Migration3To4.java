package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import O0.b_2;

import U0.c_2;

import Y4.t_2;

public final class Migration3To4 extends b_2 {
    Migration3To4() {
        super(3, 4);
    }

    @Override
    public void b(c_2 database) {
        t_2.e(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 3 to 4");
        // Drops the table outright, so any saved playlist rows are discarded. Only replay_from,
        // replay_to and played_time may be NULL.
        database.z("DROP TABLE IF EXISTS `my_play_list`");
        database.z("CREATE TABLE IF NOT EXISTS my_play_list (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`essence_id` TEXT NOT NULL,`program_code` TEXT NOT NULL,`program_title` TEXT NOT NULL,`program_image` TEXT NOT NULL,`program_planned_date` INTEGER NOT NULL,`episode_id` TEXT NOT NULL,`service_alias` TEXT NOT NULL,`channel_code` TEXT NOT NULL,`media_url` TEXT NOT NULL,`people` TEXT NOT NULL,`storyline_short` TEXT NOT NULL,`duration` INTEGER NOT NULL,`replay_from` TEXT,`replay_to` TEXT,`played_time` INTEGER)");
    }
}
