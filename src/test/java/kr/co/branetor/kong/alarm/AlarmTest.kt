/*
 * Sets, arms and fires the wake-up alarm through the app's real screens and receivers, and reads
 * the results from Robolectric's AlarmManager shadow and the app database. One test uses the My
 * tab and the alarm screen to choose days, a time and a channel, then checks the single armed
 * alarm and the stored rows. Another test fires an armed alarm into IntroActivity and walks on to
 * Main, which plays that channel. Two tests send the boot and package-replaced broadcasts and
 * check that the stored alarms are armed again. Arming happens off the main thread, so each check
 * first polls with runUntil until an alarm shows up.
 */
package kr.co.branetor.kong.alarm

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.AppIcon
import app.schedule.AlarmScheduler
import app.tv.entity.AlarmEntity
import app.ui.binding.ListScreenBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.KongReceiver
import kr.co.branetor.kong.presentation.ui.intro.IntroActivity
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.my.alarm.AlarmActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowSettings
import presentation.ui.base.BaseFragment
import stub.ShadowOvenPlayerCore
import java.util.Calendar

/** The wake-up alarm: set on the My tab, armed in AlarmManager, fired into Intro → Main. */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    /**
     * These are getters, so each access reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun setUp() {
        // Touching the server starts the stub and sets its URL property before the app builds any
        // request.
        Backend.server
        // What the user granted before: drawing over other apps (the My tab asks) and exact alarms.
        ShadowSettings.setCanDrawOverlays(true)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    @After
    fun tearDown() {
        // Screens left open by the walk are destroyed so that AppCompat's process-wide activity
        // list holds nothing from this test.
        AppDriver.close()
        PlayerHost.destroy()
    }

    /**
     * This cast only holds while the My screen is the current fragment, and on any other tab it
     * throws ClassCastException.
     */
    private fun my(main: MainActivity) = (Screens.current(main) as BaseFragment<*, *>).binding as ListScreenBinding

    /** The alarm screen, opened as the user does from the My tab's alarm row. */
    private fun openAlarmScreen(main: MainActivity): ActivityController<AlarmActivity> {
        my(main).layoutFooter.performClick()
        // Robolectric only records the start, so the alarm screen is built by hand from the intent
        // Main sent.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AlarmActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AlarmActivity::class.java, intent).setup().also { Screens.settle() }
    }

    private fun tapRow(list: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, and
        // the double bang then throws.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Screens.settle()
    }

    private fun myAlarmLabel(main: MainActivity) = my(main).authText.text.toString()

    private fun armed(): List<ShadowAlarmManager.ScheduledAlarm> = alarms.scheduledAlarms

    /**
     * The channel code is read from the intent saved in the alarm's PendingIntent, so an alarm
     * without an operation throws here.
     */
    private fun channelOf(alarm: ShadowAlarmManager.ScheduledAlarm): String? =
        shadowOf(alarm.operation!!).savedIntent.getStringExtra("key_channel_code")

    @Test
    fun savingAWeekdayAlarmArmsItsNextTimeAndSwitchingOffDisarmsIt() {
        val main = MainScreen.open(withPlayer = false)
        val mainController = AppDriver.screens.last()
        Screens.tab(main, R.id.navigation_menu)
        // The menu tab's third row leads to the screen whose binding my() reads.
        main.findViewById<View>(R.id.rowThree)!!.performClick()
        Screens.settle()
        // Without the right to draw over other apps, the alarm row first sends the user to grant it.
        ShadowSettings.setCanDrawOverlays(false)
        my(main).layoutFooter.performClick()
        // The dialog's positive button sends the user to the overlay settings page for this
        // package.
        AppDriver.tap(AppDriver.newDialog(null)!!)
        val grant = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.action)
        assertEquals("package:" + app.packageName, grant.dataString)
        ShadowSettings.setCanDrawOverlays(true)

        var screen = openAlarmScreen(main)
        // Main is paused and stopped while the alarm screen is in front, as Android does. It is
        // started and resumed again before its label is read.
        mainController.pause().stop()
        val alarm = screen.get()

        // The app reads the JVM's wall clock (Calendar), which Robolectric does not set: whichever day it
        // is, its name (Calendar's days, Sunday first) is the one pre-selected.
        val names = listOf("일", "월", "화", "수", "목", "금", "토")
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so names[today - 1] is today's
        // name.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val week = alarm.findViewById<RecyclerView>(R.id.secondList)!!
        val days = (0 until 7).map { week.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.titleView)!! }
        assertEquals(listOf(names[today - 1]), days.filter { it.isSelected }.map { it.text.toString() })

        // Switch on, accept the notice, 9:15 PM, the days in two and in four days instead of today, the second channel.
        alarm.findViewById<SwitchCompat>(R.id.enableSwitch)!!.performClick()
        AppDriver.tap(AppDriver.newDialog(null)!!)
        alarm.findViewById<NumberPicker>(R.id.amPmPicker)!!.value = 1
        alarm.findViewById<NumberPicker>(R.id.hourPicker)!!.value = 9
        alarm.findViewById<NumberPicker>(R.id.minutePicker)!!.value = 15
        // If today is Saturday (7), inTwo is (7 + 1) % 7 + 1 = 2, which is Monday, and inFour is
        // (7 + 3) % 7 + 1 = 4, which is Wednesday. The modulo wraps the week around.
        val inTwo = (today + 1) % 7 + 1
        val inFour = (today + 3) % 7 + 1
        // Tapping toggles a day, so tapping today last clears the pre-selection and leaves only
        // the two chosen days.
        for (day in listOf(inTwo, inFour, today)) tapRow(week, days.indexOfFirst { it.text == names[day - 1] })
        // The days are sorted by Calendar number, so if Sunday is chosen it comes first in the
        // footer.
        val chosen = listOf(inTwo, inFour).sorted().joinToString("/") { names[it - 1] }
        assertEquals("요일 - 매주 $chosen", alarm.findViewById<TextView>(R.id.footerView)!!.text.toString())
        val channels = MainScreen.db { it.channelDao().getItems() }
        // Position 1 is the second channel in the DAO's order, and the channel check further down
        // compares against that same entry.
        tapRow(alarm.findViewById<RecyclerView>(R.id.firstList)!!, 1)
        alarm.findViewById<View>(R.id.imageView)!!.performClick()
        screen.pause().stop().destroy()

        // Arming happens after the alarm screen is destroyed and runs asynchronously, so the test
        // polls for it.
        AppDriver.runUntil("the alarm armed") { armed().isNotEmpty() }
        // Today is deselected and inTwo comes before inFour, so the next ring is two days on at
        // 21:15:00.000.
        val next = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 2)
            set(Calendar.HOUR_OF_DAY, 21); set(Calendar.MINUTE, 15); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        // single() requires that only one alarm is armed, even though two weekdays are stored.
        val armed = armed().single()
        assertEquals(AlarmManager.RTC_WAKEUP, armed.getType())
        assertTrue("rings in Doze too", armed.isAllowWhileIdle)
        assertEquals(next.time, java.util.Date(armed.triggerAtMs))
        val fires = shadowOf(armed.operation!!).savedIntent
        assertEquals(KongReceiver::class.java.name, fires.component!!.className)
        assertEquals("am_alarm_action", fires.action)
        assertEquals(channels[1].channelCode, channelOf(armed))
        // Each chosen weekday is stored as its own row, and the rows' week values must be exactly
        // those two days.
        assertEquals(setOf(inTwo, inFour), MainScreen.db { it.alarmDao().getAll() }.map { it.week }.toSet())
        mainController.start().resume()
        Screens.settle()
        assertEquals(main.getString(R.string.status_on), myAlarmLabel(main))

        // Back on the alarm screen, switching alarms off disarms them and forgets the stored times.
        screen = openAlarmScreen(main)
        mainController.pause().stop()
        screen.get().findViewById<SwitchCompat>(R.id.enableSwitch)!!.performClick()
        screen.pause().stop().destroy()
        // The check runs with no polling, so switching off must disarm the alarm and delete the
        // rows by the time the screen is destroyed.
        assertEquals(emptyList<Any>(), armed())
        assertEquals(0, MainScreen.db { it.alarmDao().getAll() }.size)
        mainController.start().resume()
        Screens.settle()
        assertEquals(main.getString(R.string.status_off), myAlarmLabel(main))
    }

    @Test
    fun theAlarmOpensIntroWithItsChannelAndMainPlaysIt() {
        AppDriver.guidesSeen()
        MainScreen.network(NetworkCapabilities.TRANSPORT_WIFI)
        // An alarm saved on the alarm screen: Thursdays 7:30 AM, channel 24.
        MainScreen.db { it.alarmDao().insert(AlarmEntity(7305, 0, "24", 0, 7, 30, 0, Calendar.THURSDAY)) }
        KongApp.prefs.isAlarmPlay = true
        // Arming from the stored row gives the broadcast that fireAlarm sends to KongReceiver.
        AlarmScheduler.scheduleAllAlarms(app)
        AppDriver.runUntil("the alarm armed") { armed().isNotEmpty() }

        alarms.fireAlarm(armed().single())
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver starts the intro from the application context, so the intent is read from
        // the application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intent.component!!.className)
        assertEquals("alarm", intent.getStringExtra("key_alarm_type"))
        assertEquals("24", intent.getStringExtra("key_channel_code"))

        PlayerHost.install()
        val intro = Robolectric.buildActivity(IntroActivity::class.java, intent).setup()
        // With the intro registered in screens, the walk can follow a recreated instance and
        // destroy the intro once it finishes.
        AppDriver.screens.clear(); AppDriver.screens += intro
        val main = AppDriver.startToMain(intro.get())
        val core = ShadowOvenPlayerCore.latest()!!
        AppDriver.runUntil("channel 24 playing") { core.isPlaying }
        assertEquals(Backend.server.baseUrl() + "live/24.m3u8", core.dataSource)
        assertEquals("24", KongApp.prefs.lastChannelCode)
        // The test expects Main to have used up the channel the alarm asked for, leaving this pref
        // empty.
        assertEquals("", KongApp.prefs.startChannelByAlarm)
        assertTrue(main.viewModel.channelState.value!!.programInfo.channelCode == "24")
        // Intro armed the alarm again for its next time.
        AppDriver.runUntil("the alarm armed again") { armed().isNotEmpty() }
        assertEquals("24", channelOf(armed().single()))
    }

    @Test
    fun bootArmsTheStoredAlarmsAgainTheEarliestFirst() {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // If today is Thursday (5), this gives (5 + 1) % 7 + 1 = 7, which is Saturday, two days
        // on.
        val inTwoDays = (today + 1) % 7 + 1
        // Today at 12 AM has passed: its next time is a week on, after the one in two days.
        MainScreen.db {
            it.alarmDao().insert(AlarmEntity(1200, 0, "23", 0, 12, 0, 0, today))
            it.alarmDao().insert(AlarmEntity(6302, 0, "22", 0, 6, 30, 0, inTwoDays))
        }
        KongApp.prefs.isAlarmPlay = true

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        AppDriver.runUntil("the alarm armed") { armed().isNotEmpty() }

        // Only one alarm is armed after boot, and it is the earliest stored time.
        val armed = armed().single()
        assertEquals("22", channelOf(armed))
        val next = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 2)
            set(Calendar.HOUR_OF_DAY, 6); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        // The times are compared in milliseconds, so seconds and milliseconds are zeroed on the
        // expected calendar.
        assertEquals(next.timeInMillis, armed.triggerAtMs)
    }

    @Test
    fun anUpdateArmsTheAlarmAgainAndBringsBackTheLauncherIconWhenNoneIsOn() {
        MainScreen.db { it.alarmDao().insert(AlarmEntity(8001, 0, "25", 0, 8, 0, 0, Calendar.MONDAY)) }
        KongApp.prefs.isAlarmPlay = true
        val pm = app.packageManager
        val default = ComponentName(app, AppIcon.DEFAULT.iconPackageName)
        // Turning the default launcher alias off lets the test see the update broadcast turn it on
        // again.
        pm.setComponentEnabledSetting(default, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        AppDriver.runUntil("the alarm armed") { armed().isNotEmpty() }

        assertEquals("25", channelOf(armed().single()))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(default))
        // The launcher intent resolves to the enabled alias, whose target must be the intro.
        assertEquals(IntroActivity::class.java.name,
            pm.getActivityInfo(pm.getLaunchIntentForPackage(app.packageName)!!.component!!, 0).targetActivity)
    }
}
