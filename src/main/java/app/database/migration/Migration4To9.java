package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import O0.b_2;

import U0.c_2;

import Y4.t_2;

public final class Migration4To9 extends b_2 {
    Migration4To9() {
        super(4, 9);
    }

    @Override
    public void b(c_2 database) {
        t_2.e(database, "database");
        // Only logs. No SQL runs, so the schema reaches 9 unchanged.
        AppLog.INSTANCE.e(LogTag.DB, "migrate 4 to 9");
    }
}
