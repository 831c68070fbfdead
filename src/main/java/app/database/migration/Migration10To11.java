package app.database.migration;

import app.logging.AppLog;
import app.logging.LogTag;

import O0.b_2;

import U0.c_2;

import Y4.t_2;

public final class Migration10To11 extends b_2 {
    Migration10To11() {
        super(10, 11);
    }

    @Override
    public void b(c_2 database) {
        t_2.e(database, "database");
        AppLog.INSTANCE.e(LogTag.DB, "migrate 10 to 11");
        // The column is nullable with no default, so existing rows get NULL.
        database.z("ALTER table my_play_list add column program_subtitle TEXT");
    }
}
