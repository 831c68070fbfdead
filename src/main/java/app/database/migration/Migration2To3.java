package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import O0.b_2;

import U0.c_2;

import Y4.t_2;

public final class Migration2To3 extends b_2 {
    Migration2To3() {
        super(2, 3);
    }

    @Override
    public void b(c_2 database) {
        t_2.e(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 2 to 3");
        // SQLite cannot change a column type in place, so the table is rebuilt: create, copy, drop
        // old, rename.
        database.z("CREATE TABLE IF NOT EXISTS `alarm_new` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alarm_code` INTEGER NOT NULL, `am_pm` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL)");
        // Codes with any non-digit fall back to the row's _id, and all other codes are cast.
        // Example: '42' becomes 42, 'A7' becomes that row's _id.
        database.z("INSERT INTO `alarm_new` (`_id`, `alarm_code`, `am_pm`, `channel_code`, `day`, `hour`, `minute`, `month`, `week`) SELECT `_id`, CASE WHEN alarm_code GLOB '*[^0-9]*' THEN _id ELSE CAST(alarm_code AS INTEGER) END, `am_pm`, `channel_code`, `day`, `hour`, `minute`, `month`, `week` FROM `alarm`");
        database.z("DROP TABLE `alarm`");
        database.z("ALTER TABLE `alarm_new` RENAME TO `alarm`");
    }
}
