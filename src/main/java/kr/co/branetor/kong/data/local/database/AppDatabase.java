/*
 * Defines a Room database with five DAO accessors and keeps one shared instance in a static field.
 * getDatabase, called statically or through Companion, builds that instance on the first call with
 * the migrations from MigrationProvider and the file "kong.sqlite". It stores the instance and
 * logs the schema version, and later calls return the stored instance.
 */
package kr.co.branetor.kong.data.local.database;

import app.channel.db.AlarmDao;
import app.channel.db.FavoriteDao;
import app.channel.db.HistoryDao;
import app.channel.db.ScheduleDao;
import app.channel.db.ScheduleDataSource;

import app.database.migration.MigrationProvider;
import app.logging.AppLog;
import app.logging.LogTag;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import kotlin.jvm.internal.Reflection;

import java.util.Arrays;

public abstract class AppDatabase extends RoomDatabase {

    // channel_list
    public abstract HistoryDao channelDao();

    public abstract AlarmDao alarmDao();

    // schedule
    public abstract ScheduleDataSource scheduleDao();

    public abstract FavoriteDao favoriteDao();

    // my_play_list (play history)
    public abstract ScheduleDao historyDao();
  /**
   * Null until the first getDatabase or setInstance call; getInstance returns it as is, so it may
   * return null.
   */
  private static AppDatabase instance = null;
  public static final Companion companion = new Companion();

  public static final AppDatabase getInstance() {
      return instance;
  }

  public static final void setInstance(AppDatabase database) {
      instance = database;
  }

  public static AppDatabase getDatabase(Context context) {
      return companion.getDatabase(context);
  }

public static final class Companion {
    private Companion() {
    }

    /**
     * The method lock on the single Companion object serializes callers, so two threads cannot
     * both see null and each build a database.
     */
    public final synchronized AppDatabase getDatabase(Context context) {
        AppDatabase databaseInstance = getInstance();
        if (databaseInstance == null) {
            synchronized (Reflection.getOrCreateKotlinClass(AppDatabase.class)) {
                // The stored singleton keeps the application context, not the possibly short-lived
                // context passed in.
                Context applicationContext = context.getApplicationContext();
                Migration[] migrations = MigrationProvider.getMigrations();
                databaseInstance = (AppDatabase) Room.databaseBuilder(applicationContext, AppDatabase.class, "kong.sqlite")
                        .addMigrations(Arrays.copyOf(migrations, migrations.length))
                        .build();
                setInstance(databaseInstance);
                AppLog appLog = AppLog.INSTANCE;
                LogTag logTag = LogTag.DB;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("instance 생성 완료. DB version = ");
                SupportSQLiteOpenHelper openHelper = databaseInstance.getOpenHelper();
                // getWritableDatabase opens the file now rather than at the first query, so any
                // migration runs here, inside the locks.
                sb2.append(openHelper.getWritableDatabase().getVersion());
                appLog.info(logTag, sb2.toString());
            }
        }
        return databaseInstance;
    }
}
}
