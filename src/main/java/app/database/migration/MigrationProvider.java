package app.database.migration;

import H4.l_2;
import H4.m_2;

import O0.b_2;

public abstract class MigrationProvider {
    private static final l_2 migrations = m_2.b(MigrationProvider::buildMigrations);

    /**
     * Version spans overlap: 4→9 skips 5 to 8, while 5→8, 6→8, 7→8 and 8→9 also exist. Any new
     * migration must be added to this array.
     */
    private static final b_2[] buildMigrations() {
        return new b_2[]{new Migration1To2(), new Migration2To3(), new Migration3To4(), new Migration4To9(), new Migration5To8(), new Migration6To8(), new Migration7To8(), new Migration8To9(), new Migration9To10(), new Migration10To11(), new Migration11To12()};
    }

    public static final b_2[] getMigrations() {
        return (b_2[]) migrations.getValue();
    }
}
