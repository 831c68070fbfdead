/*
 * Shows and edits one alarm setting: an on/off switch, a 12-hour time made of AM/PM, hour and
 * minute pickers, a set of weekdays and one channel. onCreate blocks the main thread while it
 * reads the channel and alarm tables on the IO dispatcher. It then builds the views, restores the
 * pickers and selections from the stored alarms with applyAlarms, and attaches the listeners. The
 * activity and both adapters share selectedWeekdays, selectedChannel and selectedChannelIndex, and
 * the row click handlers ignore taps while the switch is off. On each onPause, the current picker
 * values, weekdays and channel become AlarmItem rows that replace the alarm table and are
 * registered with AlarmScheduler; switching off goes through setAlarmEnabled instead.
 */
package kr.co.branetor.kong.ui.activity

import databinding.AlarmActivityBinding
import databinding.ChannelItemBinding
import databinding.WeekdayItemBinding
import alarm.AlarmScheduler
import analytics.Analytics
import base.BaseActivity
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.database.AppDatabase
import log.LogCategory
import model.AlarmItem
import model.ChannelItem
import java.util.Calendar
import java.util.Locale

class AlarmActivity : BaseActivity() {
    /**
     * Assigned inside onCreate's blocking database read, which must finish before setupViews hands
     * this list to channelAdapter.
     */
    private lateinit var channelList: List<ChannelItem>
    private lateinit var weekAdapter: WeekdayAdapter
    private lateinit var channelAdapter: ChannelAdapter

    /**
     * 선택된 요일 리스트
     */
    private val selectedWeekdays: HashMap<Int, Boolean> = hashMapOf()

    /**
     * 선택된 채널 인덱스
     */
    private var selectedChannelIndex: Int = -1
    /**
     * Set by applyAlarms or by a channel row click. When applyAlarms matches a stored channel code
     * it sets only this field, and selectedChannelIndex stays -1 until ChannelViewHolder.bind
     * reaches the row with the same code.
     */
    private var selectedChannel: ChannelItem? = null

    /**
     * The lazy delegate has no synchronization, so the binding must first be touched on the main
     * thread; setContentView in onCreate does that.
     */
    private val binding: AlarmActivityBinding by lazy(LazyThreadSafetyMode.NONE) { AlarmActivityBinding.inflate(layoutInflater) }

    /**
     * Logs the off event only when the switch is off at exit; finish then leads to onPause, where
     * scheduleAlarmsIfEnabled returns early for the same unchecked switch.
     */
    override val onBackPressedCallback: OnBackPressedCallback.() -> Unit = {
        if (!binding.swAlarm.isChecked) {
            Analytics().logEvent(this@AlarmActivity, "set_alarm_off", null)
        }
        finish()
    }

    // MARK: life cycle methods
    // ------------------------------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val db = AppDatabase.getDatabase(this)
        var alarmList = listOf<AlarmItem>()

        // runBlocking waits on the IO job, so the main thread stalls until both tables are read;
        // channelList must be set before setupViews and alarmList before applyAlarms.
        runBlocking {
            lifecycleScope.async(Dispatchers.IO) {
                channelList = db!!.getHomeChannelDao().getAll()
                alarmList = db.getAlarmDao().getAll()
            }.await()
        }

        // setupViews must run first, because applyAlarms calls weekAdapter.notifyDataSetChanged
        // and writes picker values into the ranges that setupViews sets.
        setupViews()
        // This also fills selectedWeekdays for keys 0 to 6 before any row is bound;
        // WeekdayViewHolder.bind reads those entries with !!.
        applyAlarms(alarmList)
        setClickListeners()
    }

    override fun onPause() {
        super.onPause()
        // Saving happens on every pause, whether the user leaves by back or by the system, so the
        // picker state at that moment is what gets stored.
        scheduleAlarmsIfEnabled()
    }
    // ------------------------------------------------------------------------------------------------------------
    // MARK: listener methods
    // ------------------------------------------------------------------------------------------------------------
    private fun setClickListeners() {
        binding.btnBack.setOnClickListener(::handleBackClick)
        binding.swAlarm.setOnClickListener(::handleToggleClick)
    }

    private fun handleBackClick(view: View) {
        navigateBack()
    }

    /**
     * The switch has already toggled when its click listener runs, so isChecked is the new state.
     * Turning on without the permission flag asks first: permitting stores the flag and enables,
     * refusing disables and unchecks, and cancelling only unchecks.
     */
    private fun handleToggleClick(view: View) {
        if (binding.swAlarm.isChecked) {
            if (!KongApp.instance.isAlarmPermitted) {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.need_alarm_permission))
                    .setPositiveButton(getString(R.string.action_permit)) { dialogInterface, _ ->
                        KongApp.instance.setAlarmPermission(true)
                        setAlarmEnabled(true)
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton(getString(R.string.action_not_permit)) { dialogInterface, _ ->
                        setAlarmEnabled(false)
                        dialogInterface.dismiss()
                        binding.swAlarm.isChecked = false
                    }
                    .setOnCancelListener {
                        // Cancelling by back or by an outside tap only reverts the switch, leaving
                        // the pickers and the active flag as they were before the tap.
                        binding.swAlarm.isChecked = false
                    }
                    .setCancelable(true)
                    .show()
            } else {
                setAlarmEnabled(true)
            }
        } else {
            setAlarmEnabled(false)
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // MARK: setter methods
    // ------------------------------------------------------------------------------------------------------------
    private fun setupViews() {
        // 저장된 알람 활성 상태 복원
        if (KongApp.instance.isAppActive()) {
            binding.swAlarm.isChecked = true
        }

        val amText = getString(R.string.morning)
        val pmText = getString(R.string.afternoon)
        val ampmNumbers = arrayOf(amText, pmText)
        // Upper index of the AM/PM picker: two labels give 1, so value 0 is the first label and 1
        // the second, matching Calendar.AM and Calendar.PM used later.
        val ampmNumbersLength = ampmNumbers.size - 1

        // 시간 피커 설정
        binding.npHour.apply {
            // Holds 12-hour values from 1 to 12; later conversions use ho % 12, so 12 becomes hour
            // 0.
            minValue = 1
            maxValue = 12
        }

        binding.npMinute.apply {
            minValue = 0
            maxValue = 59
            setFormatter(::formatTwoDigits)
        }

        binding.npAmPm.apply {
            minValue = 0
            maxValue = ampmNumbersLength
            displayedValues = ampmNumbers
        }

        // Q 미만에서는 리플렉션으로 구분선 색상 변경
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setDividerColor(binding.npAmPm, R.color.color_666666)
            setDividerColor(binding.npHour, R.color.color_666666)
            setDividerColor(binding.npMinute, R.color.color_666666)
        }

        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values change only by scrolling and not through the keyboard.
        binding.npAmPm.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding.npHour.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding.npMinute.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        binding.rvWeek.setHasFixedSize(true)
        binding.rvWeek.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        weekAdapter = WeekdayAdapter()
        binding.rvWeek.adapter = weekAdapter

        binding.rvChannel.setHasFixedSize(true)
        binding.rvChannel.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        channelAdapter = ChannelAdapter()
        binding.rvChannel.adapter = channelAdapter
        // Rows are bound later, and bind is where a restored channel code is turned into
        // selectedChannelIndex.
        channelAdapter.setItems(channelList)

        // The pickers start enabled only if the restored switch is on.
        setPickersEnabled(binding.swAlarm.isChecked)
    }

    /**
     * 한 자리 수 숫자를 두 자리로 변환
     * @param n 변환할 정수 입력
     * @return 두 자리 수 스트링
     */
    private fun formatTwoDigits(n: Int): String {
        // A fixed locale keeps plain digits whatever the device locale is; for example, 5 becomes
        // "05" and 42 stays "42".
        return String.format(Locale.KOREA, "%02d", n)
    }

    /**
     * 알람이 켜져있으면 알람을 설정
     */
    private fun scheduleAlarmsIfEnabled() {
        // While the switch is off, nothing is saved or scheduled here; turning off is handled by
        // setAlarmEnabled.
        if (!binding.swAlarm.isChecked) {
            return
        }

        // Hour of day from 0 to 23, read once and compared with the picked time in the one-off
        // branch.
        val current = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val am = binding.npAmPm.value
        val ho = binding.npHour.value
        val mi = binding.npMinute.value
        // selectedChannelIndex is -1 when applyAlarms matched a stored channel but no row has been
        // bound yet; the list position then comes from the selected channel's index minus one.
        val channelCode = if (selectedChannelIndex == -1) {
            channelList[selectedChannel!!.index - 1].channelCode
        } else {
            channelList[selectedChannelIndex].channelCode
        }

        val newAlarms = arrayListOf<AlarmItem>()

        // 기존 알람 해제
        AlarmScheduler.removeAlarms(this)

        // Set when any weekday is selected; otherwise a single one-off alarm is built below.
        var checked = false

        // Walks keys 0 to 6 in Monday-first order; each selected key becomes an entry with day and
        // month 0 and weekday i + 1, so Monday is 1 and Sunday is 7.
        for (i in 0 until selectedWeekdays.size) {
            if (selectedWeekdays[i]!!) {
                checked = true
                // The code joins the hour, minute and weekday digits without padding: 7:05 on key
                // 2 gives "753", so 753.
                newAlarms.add(
                    AlarmItem(
                        code = "${ho}${mi}${i+1}".toInt(),
                        amPm = am,
                        channelCode = channelCode,
                        day = 0,
                        hour = ho,
                        minute = mi,
                        month = 0,
                        weekday = i + 1
                    )

                )
            }
        }

        // 선택된 요일이 없으면 바로 올 시간 설정
        if (!checked) {
            // Starts from now, so the date and seconds are today's before the AM/PM, hour and
            // minute fields are overwritten.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.AM_PM, am)
            calendar.set(Calendar.HOUR, ho % 12)
            calendar.set(Calendar.MINUTE, mi)
            // This converts the 12-hour picker value (12 is hour 0) to a 24-hour hour so it can be
            // compared with HOUR_OF_DAY. For example, PM 3 gives 15. If the current time is 16:00,
            // or 15:30 with 15:10 chosen, the alarm moves to tomorrow.
            val h = if (am > 0) ho % 12 + 12 else ho % 12
            if (h < current || (h == current && mi < Calendar.getInstance().get(Calendar.MINUTE))) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }

            // This code joins DAY_OF_WEEK, the 12-hour HOUR and MINUTE, so a Tuesday (3) at 3:05
            // PM gives 335. Here weekday keeps Calendar's Sunday-first numbering, and day and
            // month hold the real date, with the month zero-based.
            newAlarms.add(
                AlarmItem(
                    code = "${calendar.get(Calendar.DAY_OF_WEEK)}${calendar.get(Calendar.HOUR)}${calendar.get(Calendar.MINUTE)}".toInt(),
                    amPm = calendar.get(Calendar.AM_PM),
                    channelCode = channelCode,
                    day = calendar.get(Calendar.DAY_OF_MONTH),
                    hour = calendar.get(Calendar.HOUR),
                    minute = calendar.get(Calendar.MINUTE),
                    month = calendar.get(Calendar.MONTH),
                    weekday = calendar.get(Calendar.DAY_OF_WEEK)
                )
            )
        }

        // Logged before the database write, with the channel code resolved above.
        Analytics().logEvent(this, "set_alarm_on", bundleOf(
            "channel_code" to channelCode,
        ))

        // DB 정보 업데이트
        runBlocking {
            // Blocks until the table holds exactly newAlarms: all old rows are deleted first and
            // then each new one is inserted, so registerAlarms runs only after the write has
            // completed.
            lifecycleScope.async(Dispatchers.IO) {
                val db = AppDatabase.getDatabase(this@AlarmActivity)
                db?.getAlarmDao()!!.deleteAll()
                newAlarms.forEach {
                    db.getAlarmDao().insert(it)
                }
            }.await()
        }

        AlarmScheduler.registerAlarms(this)

        // Marks the alarm as active, so the next setupViews restores the switch as on.
        KongApp.instance.setAppActive(true)
    }

    /**
     * 알람을 온/오프
     * @param bringAlarm 온/오프
     */
    private fun setAlarmEnabled(bringAlarm: Boolean) {
        // Stores the on/off state first. When turning off and the scheduler reports that it
        // removed alarms, the table is emptied and applyAlarms with an empty list resets the
        // pickers to now, the current weekday and the first channel; if removeAlarms returns
        // false, the stored rows stay.
        KongApp.instance.setAppActive(bringAlarm)

        if (!bringAlarm) {
            if (AlarmScheduler.removeAlarms(this)) {
                runBlocking {
                    lifecycleScope.async(Dispatchers.IO) {
                        val db = AppDatabase.getDatabase(this@AlarmActivity)?.getAlarmDao()
                        db!!.deleteAll()
                    }.await()
                }
                applyAlarms(listOf())
            }
        }

        // Called in both cases so the pickers and dim overlays follow the switch.
        setPickersEnabled(bringAlarm)
    }

    /**
     * 알람 설정 picker 온/오프
     * @param isEnabled 온/오프
     */
    private fun setPickersEnabled(isEnabled: Boolean) {
        // The weekday and channel lists are not disabled here; their row click handlers check the
        // switch instead.
        binding.npAmPm.isEnabled = isEnabled
        binding.npHour.isEnabled = isEnabled
        binding.npMinute.isEnabled = isEnabled
        binding.lAlarmSetting.isEnabled = isEnabled

        // The dim overlays show exactly when the controls are disabled.
        binding.lDim.isVisible = !isEnabled
        binding.lMenuToolbarDim.isVisible = !isEnabled
    }

    /**
     * 알람 리스트를 적용
     * @param alarmList 알람 리스트
     */
    private fun applyAlarms(alarmList: List<AlarmItem>) {
        // Resets all seven keys so that every later !! lookup finds a value and stale selections
        // are cleared.
        for (i in 0 until 7) {
            selectedWeekdays[i] = false
        }

        if (alarmList.isEmpty()) { // 없으면 현재 시간으로 설정
            val currentCalendar = Calendar.getInstance()
            val hour = currentCalendar.get(Calendar.HOUR_OF_DAY)
            val min = currentCalendar.get(Calendar.MINUTE)

            // Converts 24-hour to 12-hour time: 0 gives AM 12, 9 gives AM 9, 12 gives PM 12 and 15
            // gives PM 3.
            if (hour >= 12) {
                binding.npAmPm.value = 1
                binding.npHour.value = if (hour == 12) 12 else hour - 12
            } else {
                binding.npAmPm.value = 0
                binding.npHour.value = if (hour == 0) 12 else hour
            }

            binding.npMinute.value = min

            val dayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK)
            // Maps Calendar's Sunday-first DAY_OF_WEEK to the Monday-first keys: Monday (2) gives
            // (2 + 5) % 7 = 0, Saturday (7) gives 5 and Sunday (1) gives 6.
            selectedWeekdays[(dayOfWeek + 5) % 7] = true
            weekAdapter.notifyDataSetChanged()
        } else {
            // The time comes from the first stored alarm only; every row written by
            // scheduleAlarmsIfEnabled shares one time and channel, and each row's weekday minus
            // one marks a key.
            binding.npAmPm.value = alarmList[0].amPm
            binding.npHour.value = alarmList[0].hour
            binding.npMinute.value = alarmList[0].minute

            alarmList.forEach {
                selectedWeekdays[it.weekday - 1] = true
            }
        }

        if (alarmList.isNotEmpty()) {
            // If the saved channel code is no longer listed, selectedChannel keeps its previous
            // value, or falls back to the first channel when there is none, and only the labels
            // are refreshed.
            val target = channelList.find { channel -> channel.channelCode == alarmList[0].channelCode }
            if (target == null) {
                if (selectedChannel == null) {
                    selectedChannel = channelList[0]
                    selectedChannelIndex = 0
                }
                updateWeekdayLabel()
                updateChannelLabel()
                return
            } else {
                selectedChannel = target
            }
        } else {
            // With no stored alarms the first channel is chosen, which needs channelList to be
            // non-empty; an empty list makes channelList[0] throw IndexOutOfBoundsException.
            selectedChannel = channelList[0]
            selectedChannelIndex = 0
        }

        updateWeekdayLabel()
        updateChannelLabel()
    }

    /**
     * picker 의 선택 하이라이트 값 설정
     * @param picker 피커
     * @param color 색상
     */
    private fun setDividerColor(picker: NumberPicker, @ColorRes color: Int) {
        // Scans NumberPicker's declared fields for the private divider drawable by name and
        // replaces it with a solid drawable of the given color. If no field has that name nothing
        // changes, and the listed exceptions are printed rather than rethrown.
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true

                try {
                    pf[picker] = ColorDrawable(ContextCompat.getColor(this, color))
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

                // Stops after the first field with that name.
                break
            }
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // MARK: update methods
    // ------------------------------------------------------------------------------------------------------------
    /**
     * 요일 설정 알림창 텍스트 업데이트
     */
    private fun updateWeekdayLabel() {
        // For each selected key in Monday-first order, this appends the day name and a slash after
        // a prefix built from the all_week and weekday strings. Keys 0 and 2 give the prefix, then
        // weekday[0] and weekday[2] joined by a slash, once the trailing slash is cut.
        var wStr = ""
        val weekStrBuilder = StringBuilder()
        val weekday = resources.getStringArray(R.array.weekday_mon_first)

        for (index in 0 until selectedWeekdays.size) {
            if (selectedWeekdays[index]!!) {
                if (weekStrBuilder.isEmpty()) {
                    weekStrBuilder.append(String.format("%s - %s ", getString(R.string.all_week), getString(R.string.weekday)))
                }

                weekStrBuilder.append(weekday[index])
                weekStrBuilder.append("/")
            }
        }

        // Every appended day ends with a slash, so a non-empty builder always contains one, and
        // the else branch runs only when no day was selected; the label is then the all_week
        // string alone.
        if (weekStrBuilder.contains('/')) {
            wStr = weekStrBuilder.removeSuffix("/").toString()
        } else if (weekStrBuilder.isEmpty()) {
            wStr = getString(R.string.all_week)
        }

        binding.tvWeek.text = wStr
    }

    /**
     * 채널 설정 알림창 텍스트 업데이트
     */
    private fun updateChannelLabel() {
        // selectedChannel may still be null before applyAlarms sets it, and the safe call then
        // passes null as the format argument.
        AppLogger.log(LogCategory.ALARM, "mSelectedChannel.channelName : " + selectedChannel?.channelName)
        binding.tvChannel.text = getString(R.string.select_channel_label, selectedChannel?.channelName)
    }
    // ------------------------------------------------------------------------------------------------------------
    // MARK: inner class
    // ------------------------------------------------------------------------------------------------------------
    private inner class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {
        /**
         * setItems replaces this list wholesale; setupViews passes channelList itself, so row
         * positions are valid indexes into channelList in scheduleAlarmsIfEnabled.
         */
        private var items: List<ChannelItem> = listOf()

        fun setItems(items: List<ChannelItem>) {
            this.items = items

            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            // The item is inflated without a parent, so its root gets no layout params from XML;
            // setItemLayoutParams supplies wrap-content params for the horizontal list.
            val viewBinding = ChannelItemBinding.inflate(LayoutInflater.from(parent.context))
            setItemLayoutParams(viewBinding)
            return ChannelViewHolder(viewBinding)
        }

        private fun setItemLayoutParams(binding: ChannelItemBinding) {
            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            holder.bind(items[position], position)
        }

        override fun getItemCount(): Int = items.size

        inner class ChannelViewHolder(
            private val binding: ChannelItemBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: ChannelItem, position: Int) {
                // A row is checked when its position equals selectedChannelIndex or when its code
                // matches selectedChannel; the second case also records the position, which is how
                // a channel restored by applyAlarms gets its index.
                if (selectedChannelIndex == position) {
                    binding.rbChannel.isChecked = true
                } else if (selectedChannel?.channelCode == item.channelCode) {
                    binding.rbChannel.isChecked = true
                    selectedChannelIndex = position
                } else {
                    binding.rbChannel.isChecked = false
                }
                setChannelIcon(binding.ivChannelImg, item.channelCode)

                // Taps do nothing while the switch is off; otherwise the tapped row becomes the
                // selection and the whole list rebinds so the previously checked radio button
                // clears.
                binding.lChannelItem.setOnClickListener {
                    if (!this@AlarmActivity.binding.swAlarm.isChecked) {
                        return@setOnClickListener
                    }
                    selectedChannelIndex = position
                    selectedChannel = items[position]

                    updateChannelLabel()
                    channelAdapter.notifyDataSetChanged()
                }
            }

            private fun setChannelIcon(view: ImageView, channelCode: String) {
                // A code with no matching case leaves the image view unchanged, so a recycled row
                // keeps its earlier icon.
                when (channelCode) {
                    "21" -> view.setImageResource(R.drawable.btn_editst_channel_kong1)
                    "22" -> view.setImageResource(R.drawable.btn_editst_channel_kong2)
                    "23" -> view.setImageResource(R.drawable.btn_editst_channel_kong3)
                    "24" -> view.setImageResource(R.drawable.btn_editst_channel_kong4)
                    "25" -> view.setImageResource(R.drawable.btn_editst_channel_kong5)
                    "26" -> view.setImageResource(R.drawable.btn_editst_channel_kong6)
                    "wink11" -> view.setImageResource(R.drawable.btn_editst_channel_wink11)
                    "I92" -> view.setImageResource(R.drawable.btn_editst_channel_i92)
                }
            }
        }
    }

    inner class WeekdayAdapter : RecyclerView.Adapter<WeekdayAdapter.WeekdayViewHolder>() {
        /**
         * Read when setupViews builds the adapter; row n shows items[n] and reads
         * selectedWeekdays[n], and the array's size sets the row count.
         */
        private val items: Array<String> = resources.getStringArray(R.array.weekday_mon_first)

        fun getItem(position: Int): String {
            return items[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekdayViewHolder {
            val viewBinding = WeekdayItemBinding.inflate(LayoutInflater.from(parent.context))
            setItemLayoutParams(viewBinding)
            return WeekdayViewHolder(viewBinding)
        }

        private fun setItemLayoutParams(binding: WeekdayItemBinding) {
            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        override fun onBindViewHolder(holder: WeekdayViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int = items.size

        inner class WeekdayViewHolder(
            private val binding: WeekdayItemBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(position: Int) {
                binding.tvWeekday.text = getItem(position)
                // Needs an entry in selectedWeekdays for every position, and applyAlarms fills
                // them in onCreate before the first layout pass.
                binding.tvWeekday.isSelected = selectedWeekdays[position]!!

                // Ignored while the switch is off. Deselecting is refused with a toast when this
                // is the only selected day, which keeps at least one weekday selected for the
                // weekday loop in scheduleAlarmsIfEnabled.
                binding.lWeekday.setOnClickListener {
                    if (!this@AlarmActivity.binding.swAlarm.isChecked) {
                        return@setOnClickListener
                    }

                    if (binding.tvWeekday.isSelected) {
                        if (selectedWeekdays.values.count { i -> i } <= 1) {
                            Toast.makeText(this@AlarmActivity, R.string.noti_checked_one_week_day, Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                        // The view's selected state and the map change together here, with no
                        // rebind of the list.
                        binding.tvWeekday.isSelected = false
                        selectedWeekdays[position] = false
                    } else {
                        binding.tvWeekday.isSelected = true
                        selectedWeekdays[position] = true
                    }
                    updateWeekdayLabel()
                }
            }
        }
    }
}
