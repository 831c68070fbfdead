package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import O0.b_2;

import U0.c_2;

import Y4.t_2;

public final class Migration1To2 extends b_2 {
    Migration1To2() {
        super(1, 2);
    }

    @Override
    public void b(c_2 database) {
        t_2.e(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 1 to 2");
        // SQLite needs a default to add a NOT NULL column, and existing rows take that default.
        database.z("ALTER table favorite_list add column program_image TEXT NOT NULL DEFAULT ''");
    }
}
