/*
 * Shows and saves one repeating wake-up alarm for a chosen channel, and supports a one-time alarm
 * when no weekday is chosen. On create, the activity loads channels and stored alarms from the
 * local database and blocks until they arrive. Then it builds the pickers and lists, fills them
 * from the first stored alarm or from the current time, and wires the enable switch. The selection
 * lives in shared fields (selected days, channel and index), which both inner adapters read and
 * change. Each pause turns the current selection into alarm rows, replaces the stored rows with
 * them and asks the scheduler to schedule them, but only while the switch is on.
 */
package kr.co.branetor.kong.presentation.ui.player.main.my.alarm

import app.stats.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import presentation.ui.base.BaseActivity
import androidx.activity.OnBackPressedCallback
import app.ui.binding.SettingsPanelBinding
import app.ui.binding.ItemRadioBinding
import app.ui.binding.ItemTextBinding
import app.tv.entity.AlarmEntity
import app.tv.entity.HomeChannelEntity
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import app.schedule.AlarmScheduler
import app.logging.AppLog
import app.logging.IconMapper
import app.logging.LogTag

class AlarmActivity : BaseActivity<SettingsPanelBinding>(SettingsPanelBinding::inflate) {
    /**
     * -1 means no list position is known yet; the channel list's binding fills it in once it sees
     * the selected channel's code.
     */
    private var selectedChannelIndex = -1
    private var selectedChannel: HomeChannelEntity? = null
    /**
     * Keys 0..6 are Calendar.DAY_OF_WEEK minus one; bindAlarms puts all seven in before any reader
     * uses `!!` on them.
     */
    private val selectedDays = HashMap<Int, Boolean>()
    /**
     * Set inside onCreate's blocking load, so setupViews and bindAlarms can read it afterwards.
     */
    private lateinit var channels: List<HomeChannelEntity>
    private lateinit var weekAdapter: WeekAdapter
    private lateinit var channelAdapter: ChannelAdapter

    // Leaving with the alarm switched off is reported before closing.
    override val bindingFactory: (OnBackPressedCallback) -> Unit = {
        if (!binding.enableSwitch.isChecked) {
            EventTracker().logEvent(this@AlarmActivity, "set_alarm_off", null)
        }
        finish()
    }

    /**
     * Pads the root for the side and bottom bars and pushes the toolbar below the top bar;
     * returning CONSUMED stops child views from applying the same insets again.
     */
    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.root.updatePadding(left = bars.left, right = bars.right, bottom = bars.bottom)
        binding.lMenuToolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = bars.top
        }
        return WindowInsetsCompat.CONSUMED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val db = AppDatabase.getDatabase(this)
        var alarms: List<AlarmEntity> = listOf()
        // runBlocking with join holds onCreate until both queries finish, so the lateinit channels
        // are set before setupViews reads them.
        runBlocking {
            lifecycleScope.launch(Dispatchers.IO) {
                channels = db!!.channelDao().getItems()
                alarms = db.alarmDao().getAll()
            }.join()
        }
        // setupViews has to run first because bindAlarms uses weekAdapter and relies on the picker
        // ranges set there.
        setupViews()
        bindAlarms(alarms)
        setupListeners()
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause persists edits however the screen is left; saveAlarms does nothing
        // while the switch is off.
        saveAlarms()
    }

    private fun setupListeners() {
        binding.imageView.setOnClickListener {
            dispatchBackPress()
        }

        // A click has already flipped the switch, so isChecked is the new state the user asked
        // for.
        binding.enableSwitch.setOnClickListener {
            if (binding.enableSwitch.isChecked) {
                if (KongApp.prefs.hasAcceptedAlarmNotice()) {
                    setAlarmEnabled(true)
                } else {
                    // The notice shows only until it is accepted once; after that, turning the
                    // switch on applies straight away.
                    AlertDialog.Builder(this)
                        .setMessage(getString(R.string.noti_alarm))
                        .setPositiveButton(getString(R.string.confirm)) { dialog, which ->
                            KongApp.prefs.setAlarmNoticeAccepted(true)
                            setAlarmEnabled(true)
                            dialog.dismiss()
                        }
                        .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                            setAlarmEnabled(false)
                            dialog.dismiss()
                            binding.enableSwitch.isChecked = false
                        }
                        .setOnCancelListener {
                            binding.enableSwitch.isChecked = false
                        }
                        .setCancelable(true)
                        .show()
                }
            } else {
                setAlarmEnabled(false)
            }
        }
    }

    /**
     * Resets the days and then fills pickers, days and channel either from the current time (no
     * alarms) or from the first stored alarm, with days taken from every stored row.
     */
    private fun bindAlarms(alarms: List<AlarmEntity>) {
        for (i in 0 until 7) {
            selectedDays[i] = false
        }

        if (alarms.isEmpty()) {
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)

            // For example, 15:00 becomes PM (1) and hour 3; 12:00 becomes PM (1) with hour 12.
            if (hour >= 12) {
                binding.amPmPicker.value = 1
                binding.hourPicker.value = if (hour == 12) 12 else hour - 12
            } else {
                binding.amPmPicker.value = 0
                binding.hourPicker.value = if (hour == 0) 12 else hour
            }
            binding.minutePicker.value = minute

            val week = calendar.get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK runs 1..7, so for example 3 selects key 2.
            selectedDays[week - 1] = true
            weekAdapter.notifyDataSetChanged()
        } else {
            var alarm = alarms[0]
            binding.amPmPicker.value = alarm.amPm
            // A stored hour of 0 is shown as 12 because the hour picker's range is 1..12.
            binding.hourPicker.value = if (alarm.hour == 0) 12 else alarm.hour
            binding.minutePicker.value = alarm.minute

            for (i in alarms) {
                alarm = i
                // Each stored row holds one weekday, so a three-day alarm is three rows, each
                // setting its own key.
                selectedDays[alarm.week - 1] = true
            }
        }

        if (alarms.isNotEmpty()) {
            val code = alarms[0].channelCode
            val entity = channels.find { it.channelCode == code }
            // If the stored code matches no loaded channel, the previous selection is kept.
            selectedChannel = entity ?: selectedChannel
        } else {
            // This needs at least one loaded channel.
            selectedChannel = channels[0]
            selectedChannelIndex = 0
        }

        updateDaysLabel()
        updateChannelLabel()
    }

    /**
     * Stores the switch state in prefs, and when turning off also cancels the pending alarm.
     */
    private fun setAlarmEnabled(isChecked: Boolean) {
        KongApp.prefs.isAlarmPlay = isChecked
        if (!isChecked) {
            val result = AlarmScheduler.cancelNextAlarm(this)
            // Only when cancelling succeeds are the stored rows cleared and the screen reset to
            // the current time, blocking until the delete completes.
            if (result) {
                runBlocking {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val db = AppDatabase.getDatabase(this@AlarmActivity)
                        db?.alarmDao()!!.clear()
                    }.join()
                }
                bindAlarms(listOf())
            }
        }

        setControlsEnabled(isChecked)
    }

    /**
     * The dim view is shown exactly when the controls are disabled.
     */
    private fun setControlsEnabled(enable: Boolean) {
        binding.amPmPicker.isEnabled = enable
        binding.hourPicker.isEnabled = enable
        binding.minutePicker.isEnabled = enable
        binding.rightPanel.isEnabled = enable
        binding.secondList.isEnabled = enable
        binding.firstList.isEnabled = enable
        binding.vDim.isVisible = enable.not()
    }

    private fun setupViews() {
        if (KongApp.prefs.isAlarmPlay) {
            binding.enableSwitch.isChecked = true
        }

        // The two labels are displayed for picker values 0 and 1, and those are the values stored
        // as amPm.
        val pickerNames = arrayOf("오전", "오후")
        binding.hourPicker.apply {
            minValue = 1
            maxValue = 12
        }
        binding.minutePicker.apply {
            minValue = 0
            maxValue = 59
            // Pads the minute to two digits, so 5 shows as 05.
            setFormatter {
                formatHour(it)
            }
        }
        binding.amPmPicker.apply {
            minValue = 0
            maxValue = 1
            displayedValues = pickerNames
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // values change only by scrolling.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }

        binding.hourPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding.minutePicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding.secondList.apply {
            setHasFixedSize(true)
            weekAdapter = WeekAdapter()
            adapter = weekAdapter
        }
        binding.firstList.apply {
            setHasFixedSize(true)
            channelAdapter = ChannelAdapter()
            adapter = channelAdapter
            // Filling the list here also relies on channels already being loaded.
            channelAdapter.setItems(items = channels)
        }

        setControlsEnabled(binding.enableSwitch.isChecked)
    }

    private fun formatHour(hour: Int): String {
        return String.format(Locale.KOREA, "%02d", hour)
    }

    /**
     * Builds one row per selected weekday from the pickers, or one dated row when no weekday is
     * selected, then replaces the stored rows and reschedules.
     */
    private fun saveAlarms() {
        if (binding.enableSwitch.isChecked) {
            val calendar = Calendar.getInstance()
            val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
            val currentMinute = calendar.get(Calendar.MINUTE)

            val amPm = binding.amPmPicker.value
            val hour = binding.hourPicker.value
            val minute = binding.minutePicker.value
            var channelCode: String

            // With no known position, the channel's order is used as a 1-based index into
            // channels, so order 3 reads channels[2].
            if (selectedChannelIndex == -1) {
                val index = selectedChannel!!.order - 1
                channelCode = channels[index].channelCode
            } else {
                channelCode = channels[selectedChannelIndex].channelCode
            }

            val list = arrayListOf<AlarmEntity>()
            // Any pending alarm is cancelled before the stored rows are replaced and scheduled
            // again.
            AlarmScheduler.cancelNextAlarm(this@AlarmActivity)
            for (i in 0 until selectedDays.size) {
                if (selectedDays[i]!!) {
                    // The id joins hour, minute and weekday digits.
                    val id = ("$hour$minute${i + 1}").toInt()
                    val alarm = AlarmEntity(
                        /* alarmCode = */ id,
                        /* amPm = */ amPm,
                        /* channelCode = */ channelCode,
                        /* day = */ 0,
                        /* hour = */ hour,
                        /* minute = */ minute,
                        /* month = */ 0,
                        /* week = */ i + 1,
                    )
                    list.add(alarm)
                }
            }

            // No weekday selected: a single alarm at the next occurrence of the chosen time.
            if (list.isEmpty()) {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.AM_PM, amPm)
                // HOUR takes 0..11, so a picked 12 becomes 0 within the chosen AM or PM half.
                calendar.set(Calendar.HOUR, hour % 12)
                calendar.set(Calendar.MINUTE, minute)

                // Converts to a 0..23 hour for comparing with the current time: 12 AM gives 0, 12
                // PM gives 0 + 12 = 12, 7 PM gives 19.
                var selectedHour = hour % 12
                if (amPm > 0) {
                    selectedHour += 12
                }
                // Hours and then minutes are compared, so a time already passed today moves on. For
                // example, 3 PM (selectedHour 15) at 16:xx moves to the next day.
                if (selectedHour < currentHour || (selectedHour == currentHour && minute < currentMinute)) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }

                // Weekday, 12-hour hour and minute are joined after the possible day roll, so
                // Tuesday (3) at 7:30 gives 3730.
                val id = ("${calendar.get(Calendar.DAY_OF_WEEK)}${calendar.get(Calendar.HOUR)}${calendar.get(Calendar.MINUTE)}").toInt()
                // Every field is read back from the calendar, so day, month and weekday reflect
                // the roll to tomorrow when it happened.
                val alarm = AlarmEntity(
                    /* alarmCode = */ id,
                    /* amPm = */ calendar.get(Calendar.AM_PM),
                    /* channelCode = */ channelCode,
                    /* day = */ calendar.get(Calendar.DAY_OF_MONTH),
                    /* hour = */ calendar.get(Calendar.HOUR),
                    /* minute = */ calendar.get(Calendar.MINUTE),
                    /* month = */ calendar.get(Calendar.MONTH),
                    /* week = */ calendar.get(Calendar.DAY_OF_WEEK),
                )
                list.add(alarm)
            }

            val bundle = Bundle()
            bundle.putString("channel_code", channelCode)
            EventTracker().logEvent(this, "set_alarm_on", bundle)

            // The join makes sure the clear and the inserts finish before scheduleAllAlarms is
            // called.
            runBlocking {
                lifecycleScope.launch(Dispatchers.IO) {
                    val db = AppDatabase.getDatabase(this@AlarmActivity)
                    db?.alarmDao()!!.clear()
                    for (alarm in list) {
                        db.alarmDao().insert(alarm)
                    }
                }.join()
            }
            AlarmScheduler.scheduleAllAlarms(this@AlarmActivity)

            // Sets the flag again in case it was not set, since an alarm has just been scheduled.
            KongApp.prefs.isAlarmPlay = true
        } else {
            return
        }
    }

    /**
     * Joins the short names of selected days with "/", preceded once by the day-of-week and
     * everyday strings; with no day selected it shows only the day-of-week string.
     */
    private fun updateDaysLabel() {
        val sb = StringBuilder()
        val weekNames = resources.getStringArray(R.array.days_short)
        for (i in 0 until selectedDays.size) {
            if (selectedDays[i]!!) {
                if (sb.isEmpty()) {
                    sb.append(getString(R.string.day_of_week))
                    sb.append(" - ")
                    sb.append(getString(R.string.everyday))
                }
                // weekNames is indexed by the same key as selectedDays, so the array's order has
                // to follow DAY_OF_WEEK minus one.
                sb.append(weekNames[i])
                sb.append("/")
            }
        }

        var result = ""
        if (sb.contains('/')) {
            // The loop leaves a trailing slash, for example "Mon/Wed/", which is dropped here.
            result = sb.removeSuffix("/").toString()
        } else if (sb.isEmpty()) {
            result = getString(R.string.day_of_week)
        }
        binding.footerView.text = result
    }

    private fun updateChannelLabel() {
        val channel = selectedChannel
        AppLog.log(LogTag.ALARM, "mSelectedChannel.channelName : ${channel?.channelName}")
        // The channel name is formatted into the alarm_channel string; when no channel is
        // selected, null is passed.
        val text = getString(R.string.alarm_channel, channel?.channelName)
        binding.titleView.text = text
    }

    /**
     * Radio list of the loaded channels; selection is held in the activity's fields, not in the
     * adapter.
     */
    private inner class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {
        private var items = listOf<HomeChannelEntity>()

        fun setItems(items: List<HomeChannelEntity>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            val binding = ItemRadioBinding.inflate(LayoutInflater.from(parent.context))
            val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = params
            return ChannelViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            holder.bind(items[position], position)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ChannelViewHolder(private val binding: ItemRadioBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * A row is checked if its position is the selected index or its code matches
             * selectedChannel; the second case records the index, which is how a channel restored
             * from storage gets a position.
             */
            fun bind(item: HomeChannelEntity, position: Int) {
                if (selectedChannelIndex == position) {
                    binding.radioButton.isChecked = true
                } else {
                    if (selectedChannel?.channelCode == item.channelCode) {
                        binding.radioButton.isChecked = true
                        selectedChannelIndex = position
                    } else {
                        binding.radioButton.isChecked = false
                    }
                }
                val iconRes = IconMapper.getIconResource(item.channelCode)
                binding.iconView.setImageResource(iconRes)

                binding.container.setOnClickListener {
                    // Taps are ignored while the alarm is off; the full rebind afterwards unchecks
                    // the row that was checked before.
                    if (this@AlarmActivity.binding.enableSwitch.isChecked) {
                        selectedChannelIndex = position
                        selectedChannel = items[position]
                        updateChannelLabel()
                        channelAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Grid of weekday toggles; each row reads and writes selectedDays at its own position.
     */
    inner class WeekAdapter : RecyclerView.Adapter<WeekAdapter.WeekViewHolder>() {
        private val labels: Array<String> = resources.getStringArray(R.array.days_short)

        fun getLabel(index: Int): String {
            return labels[index]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekViewHolder {
            val binding = ItemTextBinding.inflate(LayoutInflater.from(parent.context))
            val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = params
            return WeekViewHolder(binding)
        }

        override fun onBindViewHolder(holder: WeekViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            // The count comes from the label array, and bind uses `!!` on selectedDays for each
            // position, so the array must not exceed the seven keys.
            return labels.size
        }

        inner class WeekViewHolder(private val binding: ItemTextBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(position: Int) {
                binding.titleView.text = getLabel(position)
                binding.titleView.isSelected = selectedDays[position]!!
                binding.container.setOnClickListener {
                    if (this@AlarmActivity.binding.enableSwitch.isChecked) {
                        // The view's selected state mirrors selectedDays for this position and
                        // decides whether the tap removes or adds the day.
                        if (binding.titleView.isSelected) {
                            // At least one weekday has to stay selected.
                            val selected = selectedDays.filterValues { isSelected -> isSelected }
                            // For example, with only key 4 selected, tapping it shows the toast
                            // and leaves it selected.
                            if (selected.count() <= 1) {
                                Toast.makeText(
                                    this@AlarmActivity,
                                    R.string.alarm_min_day,
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnClickListener
                            }
                            binding.titleView.isSelected = false
                            selectedDays[position] = false
                        } else {
                            binding.titleView.isSelected = true
                            selectedDays[position] = true
                        }
                        updateDaysLabel()
                    }
                }
            }
        }
    }
}
