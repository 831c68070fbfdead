/*
 * Room migration from version 4 to 9 that runs no SQL. It is the only registered step leaving
 * version 4, so such databases never pass through Migration8To9's rebuild.
 */
package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration4To9 extends Migration {
    Migration4To9() {
        super(4, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 4 to 9");
    }
}
