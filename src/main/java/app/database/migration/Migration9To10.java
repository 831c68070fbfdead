package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import O0.b_2;

import U0.c_2;

import Y4.t_2;

public final class Migration9To10 extends b_2 {
    Migration9To10() {
        super(9, 10);
    }

    @Override
    public void b(c_2 database) {
        t_2.e(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 9 to 10");
        // config is dropped with its data and not recreated. IF EXISTS covers databases that lack
        // it.
        database.z("DROP TABLE IF EXISTS `config`");
    }
}
