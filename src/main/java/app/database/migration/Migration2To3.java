/*
 * Room migration from version 2 to 3 that rebuilds the alarm table so alarm_code becomes an
 * INTEGER column, copying every row through a temporary alarm_new table.
 */
package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration2To3 extends Migration {
    Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 2 to 3");
        // SQLite cannot change a column's type in place, so the new shape is built under another
        // name first.
        database.execSQL("CREATE TABLE IF NOT EXISTS `alarm_new` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alarm_code` INTEGER NOT NULL, `am_pm` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL)");
        // A value made only of digits is cast, so '123' becomes 123; any value holding a
        // non-digit, such as '12a' or '-5', takes the row's _id instead.
        database.execSQL("INSERT INTO `alarm_new` (`_id`, `alarm_code`, `am_pm`, `channel_code`, `day`, `hour`, `minute`, `month`, `week`) SELECT `_id`, CASE WHEN alarm_code GLOB '*[^0-9]*' THEN _id ELSE CAST(alarm_code AS INTEGER) END, `am_pm`, `channel_code`, `day`, `hour`, `minute`, `month`, `week` FROM `alarm`");
        database.execSQL("DROP TABLE `alarm`");
        // The drop must come first, since the rename would fail while a table named alarm still
        // exists.
        database.execSQL("ALTER TABLE `alarm_new` RENAME TO `alarm`");
    }
}
