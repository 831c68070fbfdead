/*
 * Builds SQLite files in the shapes left by app versions 1, 8 and 11, then opens each as the app
 * does, so Room runs the migrations to version 12. Each test then reads the migrated tables
 * through the DAOs, via MainScreen.db off the main thread, and checks which rows were kept,
 * changed or dropped. openOld must come first in each test, because it discards the cached
 * AppDatabase and any earlier kong.sqlite. history is the one read that waits on LiveData.
 */
package kr.co.branetor.kong.database

import android.database.sqlite.SQLiteDatabase
import app.tv.entity.AodEntity
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.home.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app finds a kong.sqlite left by an older version: AppDatabase.getDatabase (what KongApp.onCreate
 * calls) opens it at 12 through MigrationProvider's migrations, keeping the rows each migration keeps.
 * Each old file is built with that version's SQL, as the migrations (and the v10 schema) show it.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest {
    /**
     * The Robolectric application, whose database directory is where AppDatabase.getDatabase looks
     * for kong.sqlite.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Leaves the file of [version] built by [sql] where the app keeps its database, then opens it as the app does. */
    private fun openOld(version: Int, vararg sql: String): AppDatabase {
        // Clearing the cached instance makes getDatabase build a new Room database over the file
        // written below; otherwise an instance already opened in this process would be returned
        // without migrating anything.
        AppDatabase.setInstance(null)
        // deleteDatabase also removes the file's journal files, so the CREATE TABLE statements
        // below never meet tables from an earlier test.
        app.deleteDatabase("kong.sqlite")
        // The file is written with the platform SQLite API, not Room, so only the given SQL shapes
        // it; use closes it before Room opens the same path.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("kong.sqlite"), null).use { db ->
            sql.forEach(db::execSQL)
            // This sets SQLite's user_version, which Room reads as the file's schema version to
            // choose the migration path up to 12.
            db.version = version
        }
        // Room opens the file lazily; reading readableDatabase.version forces the open, so a
        // failing migration throws here, and 12 confirms the path reached the current schema.
        val db = AppDatabase.getDatabase(app)
        assertEquals(12, db.openHelper.readableDatabase.version)
        return db
    }

    private fun history(db: AppDatabase): List<AodEntity> {
        var rows: List<AodEntity>? = null
        // getAll returns LiveData, not a list, so its value arrives only through an observer.
        val live = db.historyDao().getAll()
        // observeForever needs no lifecycle owner; the first list Room delivers sets rows.
        live.observeForever { rows = it }
        // Room runs the query off the main thread and posts the result back, so the test pumps
        // until that first value lands.
        AppDriver.runUntil("play history") { rows != null }
        return rows!!
    }

    @Test
    fun version1KeepsAlarmsFavoritesAndChannelsAndDropsTheOldPlayList() {
        // In version 1, alarm_code is TEXT, which the 2→3 step converts, and my_play_list has only
        // three columns, which the 3→4 step replaces.
        val db = openOld(1,
            "CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, alarm_code TEXT NOT NULL, am_pm INTEGER NOT NULL, channel_code TEXT NOT NULL, day INTEGER NOT NULL, hour INTEGER NOT NULL, minute INTEGER NOT NULL, month INTEGER NOT NULL, week INTEGER NOT NULL)",
            "CREATE TABLE favorite_list (channel_code TEXT NOT NULL, end_time TEXT NOT NULL, on_air_day_code TEXT NOT NULL, parent_code TEXT NOT NULL, program_code TEXT NOT NULL, program_title TEXT NOT NULL, start_time TEXT NOT NULL, _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE channel_list (_id INTEGER NOT NULL, channel_code TEXT NOT NULL, channel_name TEXT NOT NULL, rank TEXT NOT NULL, channel_order INTEGER NOT NULL, PRIMARY KEY(_id))",
            "CREATE TABLE my_play_list (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, essence_id TEXT NOT NULL, program_title TEXT NOT NULL)",
            "INSERT INTO alarm VALUES (3, '7304', 0, '24', 0, 7, 30, 0, 4), (9, 'A7', 1, '22', 0, 6, 5, 0, 2)",
            "INSERT INTO favorite_list VALUES ('22', '1000', '1111100', 'P22', 'R2201', 'Morning', '0900', 1)",
            "INSERT INTO channel_list VALUES (1, '24', 'ClassicFM', '1', 1), (2, '21', '1Radio', '2', 2)",
            "INSERT INTO my_play_list VALUES (1, 'E1', 'Old episode')",
        )
        // 2→3: a numeric code is kept as a number, any other code becomes the row's _id.
        val alarms = MainScreen.db { it.alarmDao().getAll() }.associate { it.notifyId to (it.alarmCode to it.channelCode) }
        // Worked case: alarm 3 has code '7304', which is numeric, so it stays 7304; alarm 9 has
        // 'A7', which is not, so it becomes its _id, 9. The map keys show that notifyId carries
        // the _id values 3 and 9.
        assertEquals(mapOf(3 to (7304 to "24"), 9 to (9 to "22")), alarms)
        // 1→2: favourites get an empty program image.
        val favorite = MainScreen.db { it.favoriteDao().listAll() }.single()
        assertEquals("R2201" to "", favorite.programCode to favorite.programImage)
        // Both channel rows survive, listed in the order getItems returns, 24 then 21.
        assertEquals(listOf("24", "21"), MainScreen.db { it.channelDao().getItems() }.map { it.channelCode })
        // 3→4: the play list is made anew, empty.
        assertEquals(0, MainScreen.db { it.historyDao().getCount() })
    }

    @Test
    fun version8IsRebuiltEmptyAndItsSettingsCleared() {
        // A stored channel is set before the open so the test can see the 8→9 step overwrite it.
        KongApp.prefs.lastChannelCode = "25"
        val db = openOld(8,
            "CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, alarm_code INTEGER NOT NULL, am_pm INTEGER NOT NULL, channel_code TEXT NOT NULL, day INTEGER NOT NULL, hour INTEGER NOT NULL, minute INTEGER NOT NULL, month INTEGER NOT NULL, week INTEGER NOT NULL)",
            "CREATE TABLE channel_list (_id INTEGER NOT NULL, channel_code TEXT NOT NULL, channel_name TEXT NOT NULL, rank TEXT NOT NULL, channel_order INTEGER NOT NULL, PRIMARY KEY(_id))",
            "CREATE TABLE config (_id INTEGER NOT NULL, last_version_code TEXT NOT NULL, last_version_date TEXT NOT NULL, app_update_url TEXT NOT NULL, intro_popup_url TEXT NOT NULL, admin_email TEXT NOT NULL, PRIMARY KEY(_id))",
            "INSERT INTO alarm VALUES (1, 7304, 0, '24', 0, 7, 30, 0, 4)",
            "INSERT INTO channel_list VALUES (1, '24', 'ClassicFM', '1', 1)",
        )
        // 8→9 drops and recreates every table, and clears the settings.
        assertEquals(0, MainScreen.db { it.alarmDao().getAll() }.size)
        // The version 8 file held a channel row and an alarm row; both are gone after the rebuild.
        assertEquals(0, MainScreen.db { it.channelDao().getRecords() }.size)
        // The version 8 file has no favorite_list at all, so this read working shows the migration
        // created the table.
        assertEquals(0, MainScreen.db { it.favoriteDao().listAll() }.size)
        // The value is "21", not the "25" set before opening, so the migration itself reset the
        // settings.
        assertEquals("21", KongApp.prefs.lastChannelCode)
    }

    @Test
    fun version11KeepsItsRowsAndTradesTheOldSchedulesForTheNewTable() {
        // The version 11 file uses the backquoted form that Room generates, with _id as the last
        // alarm column, so each INSERT lists its values in that declared column order.
        val db = openOld(11,
            "CREATE TABLE IF NOT EXISTS `alarm` (`alarm_code` INTEGER NOT NULL, `am_pm` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `my_play_list` (`essence_id` TEXT NOT NULL, `program_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `program_image` TEXT NOT NULL, `program_planned_date` INTEGER NOT NULL, `episode_id` TEXT NOT NULL, `service_alias` TEXT NOT NULL, `channel_code` TEXT NOT NULL, `media_url` TEXT NOT NULL, `people` TEXT NOT NULL, `storyline_short` TEXT NOT NULL, `duration` INTEGER NOT NULL, `replay_from` TEXT, `replay_to` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `played_time` INTEGER, `program_subtitle` TEXT)",
            "CREATE TABLE IF NOT EXISTS `channel_list` (`_id` INTEGER NOT NULL, `channel_code` TEXT NOT NULL, `channel_name` TEXT NOT NULL, `rank` TEXT NOT NULL, `channel_order` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
            "CREATE TABLE IF NOT EXISTS `favorite_list` (`channel_code` TEXT NOT NULL, `end_time` TEXT NOT NULL, `on_air_day_code` TEXT NOT NULL, `parent_code` TEXT NOT NULL, `program_code` TEXT NOT NULL, `program_title` TEXT NOT NULL, `start_time` TEXT NOT NULL, `program_image` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `han_schedule` (`_id` INTEGER NOT NULL, `channel_code` TEXT, `program_code` TEXT, `program_title` TEXT, PRIMARY KEY(`_id`))",
            "CREATE TABLE IF NOT EXISTS `main_schedule` (`_id` INTEGER NOT NULL, `channel_code` TEXT, `program_code` TEXT, `program_title` TEXT, PRIMARY KEY(`_id`))",
            "INSERT INTO alarm VALUES (7304, 0, '24', 0, 7, 30, 0, 4, 1)",
            "INSERT INTO my_play_list VALUES ('E1', 'R2201', 'Morning', '[]', 1700000000000, 'EP1', 'kbs_home', '22', 'http://x/a.mp3', '', '', 1800, NULL, NULL, 1, 1700000000000, 'Part 1')",
            "INSERT INTO channel_list VALUES (1, '23', '3Radio', '1', 1)",
            "INSERT INTO favorite_list VALUES ('22', '1000', '1111100', 'P22', 'R2201', 'Morning', '0900', 'img.png', 1)",
            "INSERT INTO main_schedule (_id, channel_code, program_code) VALUES (1, '21', 'R2101')",
        )
        assertEquals(listOf(7304), MainScreen.db { it.alarmDao().getAll() }.map { it.alarmCode })
        // Play history is read through history(), since historyDao().getAll is LiveData; episode
        // and subtitle survive from the single inserted row.
        assertEquals(listOf("EP1" to "Part 1"), history(db).map { it.episodeId to it.programSubTitle })
        assertEquals(listOf("23"), MainScreen.db { it.channelDao().getItems() }.map { it.channelCode })
        assertEquals(listOf("img.png"), MainScreen.db { it.favoriteDao().listAll() }.map { it.programImage })
        // 11→12: the old schedule tables go; the new one starts empty.
        assertEquals(0, MainScreen.db { it.scheduleDao().countMainByDate("20261217") })
        // LIKE '%schedule' matches han_schedule, main_schedule and schedule alike, so the result
        // shows which of the three exist.
        val tables = db.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE name LIKE '%schedule'").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        // Only schedule remains: both old tables were dropped and the new one was created.
        assertEquals(listOf("schedule"), tables)
    }
}
