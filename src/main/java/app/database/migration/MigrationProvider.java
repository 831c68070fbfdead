/*
 * Supplies all Room migration steps as one array, built on first request and returned as the same
 * instance on every later call.
 */
package app.database.migration;

import androidx.room.migration.Migration;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class MigrationProvider {
    /**
     * LazyKt.lazy without a mode initializes under a lock, so concurrent first calls still build
     * the array once.
     */
    private static final Lazy migrations = LazyKt.lazy(MigrationProvider::buildMigrations);

    private static final Migration[] buildMigrations() {
        return new Migration[]{new Migration1To2(), new Migration2To3(), new Migration3To4(), new Migration4To9(), new Migration5To8(), new Migration6To8(), new Migration7To8(), new Migration8To9(), new Migration9To10(), new Migration10To11(), new Migration11To12()};
    }

    public static final Migration[] getMigrations() {
        return (Migration[]) migrations.getValue();
    }
}
