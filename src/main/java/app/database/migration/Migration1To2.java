/*
 * Room migration from version 1 to 2 adding a program_image column to favorite_list.
 */
package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration1To2 extends Migration {
    Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 1 to 2");
        // SQLite only accepts a NOT NULL column added by ALTER TABLE when it carries a non-null
        // default, so existing rows all receive ''.
        database.execSQL("ALTER table favorite_list add column program_image TEXT NOT NULL DEFAULT ''");
    }
}
