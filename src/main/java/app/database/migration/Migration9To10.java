/*
 * Room migration from version 9 to 10 that drops the config table and creates nothing in its
 * place.
 */
package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration9To10 extends Migration {
    Migration9To10() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 9 to 10");
        // IF EXISTS keeps this from failing when config is already absent.
        database.execSQL("DROP TABLE IF EXISTS `config`");
    }
}
