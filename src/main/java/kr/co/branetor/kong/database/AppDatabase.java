/*
 * Room database that hands out six DAOs through abstract getters Room implements; the nested
 * Companion builds it once from the file kong.sqlite with the listed migrations and caches it in a
 * static field, so every caller of getDatabase shares one instance.
 */
package kr.co.branetor.kong.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import dao.AlarmDao;
import dao.ChannelDao;
import dao.FavoriteDao;
import dao.HomeChannelDao;
import dao.NoticeDao;
import dao.SearchDao;

import migration.MigrationList;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    public static final Companion Companion = new Companion();

    public abstract FavoriteDao getFavoriteDao();

    public abstract HomeChannelDao getHomeChannelDao();

    public abstract NoticeDao getNoticeDao();

    public abstract AlarmDao getAlarmDao();

    public abstract ChannelDao getChannelDao();

    public abstract SearchDao getSearchDao();

    public static final class Companion {
        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {}

        // Builds the shared database on first use and returns the cached instance afterwards.
        public final synchronized AppDatabase getDatabase(Context context) {
            if (instance == null) {
                synchronized (AppDatabase.class) {
                    RoomDatabase.Builder<AppDatabase> builder =
                        Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "kong.sqlite"
                        );
                    // Room applies these to upgrade an older kong.sqlite to the current schema
                    // when it opens the file.
                    Migration[] migrations = MigrationList.getMigrations();
                    instance = builder
                            .addMigrations(migrations)
                            .build();
                }
            }
            return instance;
        }
    }
}
