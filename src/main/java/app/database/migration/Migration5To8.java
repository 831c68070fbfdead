package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import O0.b_2;

import U0.c_2;

import Y4.t_2;

public final class Migration5To8 extends b_2 {
    Migration5To8() {
        super(5, 8);
    }

    @Override
    public void b(c_2 database) {
        t_2.e(database, "database");
        // Only logs. Tables stay as they were until 8→9 rebuilds them.
        AppLog.INSTANCE.e(LogTag.DB, "migrate 5 to 8");
    }
}
