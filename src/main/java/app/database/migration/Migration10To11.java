/*
 * Room migration from schema version 10 to 11 that adds one nullable text column to my_play_list
 * and leaves existing rows' data in place.
 */
package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration10To11 extends Migration {
    Migration10To11() {
        super(10, 11);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 10 to 11");
        // No default is given, so every existing row reads NULL in program_subtitle.
        database.execSQL("ALTER table my_play_list add column program_subtitle TEXT");
    }
}
