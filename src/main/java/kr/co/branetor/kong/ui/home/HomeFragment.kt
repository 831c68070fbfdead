/*
 * Shows the home list of schedule rows and banners from HomeViewModel, and swaps single channel
 * rows in place as HomeAutoScheduleViewModel publishes per-channel updates. Reloads come from
 * three broadcast actions, from every onResume, and from the per-channel observers. onPause marks
 * the fragment paused and pauses the auto-schedule model. Tapping a schedule row starts live
 * playback through KongApp.playerService, with a preroll ad URL when the channel is configured for
 * one, and then opens the player screen. onCreateView must create the view models and the adapter
 * before the click listeners and observers run, because both use mHomeListAdapter.
 */
package kr.co.branetor.kong.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import databinding.FragmentHomeBinding
import home.HomeAutoScheduleViewModel
import home.HomeListAdapter
import home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.CharSequenceUtil
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.model.HomeItem
import kr.co.branetor.kong.model.ScheduleItem
import kr.co.branetor.kong.ui.activity.MainActivity
import kr.co.branetor.kong.ui.activity.WebViewActivity
import logging.LogCategory
import repository.ChannelRepository

class HomeFragment : BaseFragment<MainActivity>() {

    private val emptyValue: Void? = null

    private var binding: FragmentHomeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null outside
     * that window.
     */
    private val getBinding get() = binding!!

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var homeAutoScheduleViewModel: HomeAutoScheduleViewModel
    private lateinit var mHomeListAdapter: HomeListAdapter

    /**
     * Set in onPause and cleared in the next onResume, so the check in onResume for a missing
     * program title runs only when resuming after a pause, never on the first resume.
     */
    private var wasPaused = false


    // 편성표 종료 시각 비교 기준
    private val defaultEndTime = "29000000"
    /**
     * updateScheduleItem compares an item's endTime as an exact string against one of these.
     * Channel "26" uses hanEndTime and every other channel uses defaultEndTime.
     */
    private val hanEndTime = "24000000"


    /**
     * Always returns null through emptyValue.
     */
    override fun getVoidValue(): Void? {
        return emptyValue
    }

    /**
     * Both the "all" and "main" actions reload the home list and reload the auto schedules with an
     * empty channel code. The "han" action does the same reload but passes channel "26". All three
     * pass isInit = true.
     */
    private val scheduleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            AppLogger.log(LogCategory.BROADCAST, "RECV action = ${intent.action}")

            when (intent.action) {
                "br_update_all_schedule",
                "br_update_main_schedule" -> {
                    homeViewModel.refresh(requireContext())
                    homeAutoScheduleViewModel.load(requireContext(), "", isInit = true)
                }

                "br_update_han_schedule" -> {
                    homeViewModel.refresh(requireContext())
                    homeAutoScheduleViewModel.load(requireContext(), "26", isInit = true)
                }
            }
        }
    }

    /* ── Setup ────────────────────────────────────────────────────────── */

    private fun setupClickListeners() {
        getBinding.tabOneButton.setOnClickListener { onTabOneClick(it) }
        getBinding.tabTwoButton.setOnClickListener { onTabTwoClick(it) }

        // Login is demanded only when playbackState is 0 and the user is not logged in. In that
        // case playback runs inside the requireLogin callback. In every other case the row plays
        // at once.
        mHomeListAdapter.setScheduleClickListener { item ->
            if (hostActivity.playbackState == 0 && !KongApp.userInfo.isLoggedIn()) {
                CharSequenceUtil.requireLogin(this) {
                    playSchedule(item)
                }
            } else {
                playSchedule(item)
            }
        }

        mHomeListAdapter.setBannerClickListener { item ->
            openBannerLink(item.inOutYn, item.targetUrl)
        }
    }

    /* ── Click Handlers ───────────────────────────────────────────────── */

    private fun onTabOneClick(view: View) {
        // Both tab handlers find the NavController from the clicked view, so the action IDs must
        // exist in the graph that holds this fragment.
        Navigation.findNavController(view)
            .navigate(R.id.action_homeFragment_to_tabOneFragment)
    }

    private fun onTabTwoClick(view: View) {
        Navigation.findNavController(view)
            .navigate(R.id.action_homeFragment_to_tabTwoFragment)
    }

    /* ── ViewModel Setup ──────────────────────────────────────────────── */

    private fun initViewModels() {
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        homeAutoScheduleViewModel = ViewModelProvider(this)[HomeAutoScheduleViewModel::class.java]

        val filter = IntentFilter().apply {
            addAction("br_update_all_schedule")
            addAction("br_update_main_schedule")
            addAction("br_update_han_schedule")
        }
        // From API 33 a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED stops other apps from delivering these actions. The receiver is
        // registered on the host activity on each onCreateView, and onDestroyView unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hostActivity.registerReceiver(scheduleReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            hostActivity.registerReceiver(scheduleReceiver, filter)
        }
    }

    /* ── RecyclerView ─────────────────────────────────────────────────── */

    private fun initRecyclerView() {
        getBinding.recyclerView.layoutManager = LinearLayoutManager(hostActivity)
        // A new adapter is built for each view. setupClickListeners and observeViewModels attach
        // to this instance, so this call has to run before them.
        mHomeListAdapter = HomeListAdapter()
        getBinding.recyclerView.adapter = mHomeListAdapter
    }

    /* ── Banner Link ──────────────────────────────────────────────────── */

    private fun openBannerLink(inOutYn: String?, targetUrl: String?) {

        // Nothing happens unless both values are non-empty. A "yes" value opens the in-app web
        // fragment. "E" pauses any playing media and opens WebViewActivity. Any other value hands
        // the URL to an external ACTION_VIEW intent.
        if( inOutYn.isNullOrEmpty() || targetUrl.isNullOrEmpty() ) {
            return
        }

        if( CharSequenceUtil.isYes(inOutYn)) {
            val params = Bundle().apply { putString("key_new_web_url", targetUrl) }
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_fragmentWeb, params)
        }
        else {

            if( TextUtils.equals(inOutYn, "E") ) {

                KongApp.playerService?.let { service ->
                    if( service.isMediaPlaying() ) {
                        service.pausePlayback()
                    }
                }

                startActivity(Intent(context, WebViewActivity::class.java).apply {
                    putExtra("key_new_web_url", targetUrl)
                })
            }
            else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)))
            }
        }
    }

    /* ── Play Schedule ────────────────────────────────────────────────── */

    private fun playSchedule(item: ScheduleItem) {
        // The row is ignored when no player service exists. Otherwise the now-playing info is
        // updated and the live channel is switched before the ad is resolved. A missing channel
        // code becomes "".
        val service = KongApp.playerService ?: return
        kongApp.updateNowProgramInfo(item)

        val channelCode = item.channelCodeInfo?.value ?: ""

        service.playLiveChannel(channelCode)

        val googleAdChannel = KongApp.sConfig.getGoogleAdChannel(channelCode)
        // The URL stays empty when the channel's ad config is disabled or absent, or when the
        // config is enabled but has no adUrl. The last case is logged as an error.
        val adUrl = if (CharSequenceUtil.isEnabled(googleAdChannel?.useYn)) {
            AppLogger.log(LogCategory.PLAYER_AD_IMA, "프리롤 광고 설정이 되어있습니다.")
            googleAdChannel?.adUrl ?: run {
                AppLogger.error(LogCategory.PLAYER_AD_IMA, "프리롤 adUrl 정보가 없습니다.")
                ""
            }
        } else {
            AppLogger.log(LogCategory.PLAYER_AD_IMA, "프리롤 광고 설정이 되어 있지 않습니다.")
            ""
        }

        // playUrlOrStop gets the ad URL together with a callback that requests the channel's live
        // stream. Navigation to the player comes after that call inside the same coroutine.
        uiScope.launch {
            service.playUrlOrStop(url = adUrl) { service.requestLiveStream(channelCode) }
            NavHostFragment.findNavController(this@HomeFragment)
                .navigate(R.id.action_homeFragment_to_playerFragment)
        }
    }

    /* ── Update Schedule Item ─────────────────────────────────────────── */

    private fun updateScheduleItem(item: ScheduleItem, channelCode: String) {
        // ListAdapter.currentList is read-only, and resubmitting the same list instance is
        // ignored, so the row is replaced in a fresh mutable copy.
        val currentList = mHomeListAdapter.currentList.toMutableList()

        val calEndTime = if (channelCode == "26") hanEndTime else defaultEndTime

        // For example, channel "26" with endTime "24000000" returns here with no reload and no row
        // change. Channel "21" with the same endTime goes on, because it is compared against
        // "29000000".
        if (item.endTime == calEndTime) {
            return
        }

        // VM 에 새로운 데이터 갱신
        homeAutoScheduleViewModel.load(requireContext(), channelCode, false)

        // The row is matched by channelCodeValue. When no row has that code, the list is left
        // unchanged.
        val index = currentList.indexOfFirst { it is HomeItem.HomeScheduleItem && it.scheduleItem.channelCodeValue == channelCode }

        if( index == -1) {
            return
        }

        currentList[index] = HomeItem.HomeScheduleItem(item)

        mHomeListAdapter.submitList(currentList)

        // The now-playing info is only touched when the player is in "live" mode and already on
        // this channel. In that case the blockOverseas flag is also checked against the domestic
        // config, and when it applies, playback is paused and an alert is shown.
        KongApp.playerService?.let { service ->
            if( service.playMode() == "live" && KongApp.nowProgramInfo.channelCodeInfo?.value == channelCode) {

                kongApp.updateNowProgramInfo(item)

                if( CharSequenceUtil.isEnabled(item.blockOverseas) && !CharSequenceUtil.isYes(KongApp.sConfig.isDomestic())) {

                    // 국내가 아닌 경우
                    if( service.isMediaPlaying()) {
                        service.pausePlayback()
                    }

                    AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.alert_not_domestic))
                        .setPositiveButton(R.string.common_check) { dialog, id ->
                            dialog.dismiss()
                        }
                        .apply { create() }
                        .setCancelable(true)
                        .show()
                }
            }
        }
    }

    /* ── Load Current Schedule ────────────────────────────────────────── */

    private fun loadCurrentSchedule() {
        // The fetch runs on the IO dispatcher and its result is applied back in lifecycleScope.
        // This needs nowProgramInfo.channelCodeInfo and its value to be non-null, because both are
        // force-unwrapped.
        lifecycleScope.launch {
            val schedule = lifecycleScope.async(Dispatchers.IO) {
                val repository = ChannelRepository()
                repository.fetchChannelUrl(context = requireContext(), channelCode = KongApp.nowProgramInfo.channelCodeInfo!!.value!!)
            }.await()

            kongApp.updateNowProgramInfo(schedule)
        }
    }

    /* ── Observers ────────────────────────────────────────────────────── */

    private fun observeViewModels() {

        // After each list is submitted, the Seoul time is formatted as HHmmss and parsed as an
        // int, which drops the leading zero. For example, "050012" becomes 50012, which lies in
        // 50000..50030. In live mode that refreshes the now-playing info from the row for the
        // user's channelCode.
        homeViewModel.homeItems.observe(viewLifecycleOwner) { items ->

            mHomeListAdapter.submitList(items)

            val current = Date()
            val format = SimpleDateFormat("HHmmss", Locale.KOREA)
            format.timeZone = TimeZone.getTimeZone("Asia/Seoul") // ✅ 한국 시간
            val currentTime = format.format(current)
            try {
                val cvtTime = currentTime.toInt()
                if( cvtTime in 50000..50030 && KongApp.playerService?.playMode() == "live") {

                    items.firstOrNull { it is HomeItem.HomeScheduleItem && it.scheduleItem.channelCodeValue == KongApp.userInfo.channelCode }?.let { item ->
                        kongApp.updateNowProgramInfo((item as HomeItem.HomeScheduleItem).scheduleItem)
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }
        }

        // Each auto-schedule stream is tied to one fixed channel code. That code selects both the
        // row to replace and the end-time constant.
        homeAutoScheduleViewModel.schedule21.observe(viewLifecycleOwner) { item ->
            updateScheduleItem(item, "21")
        }
        homeAutoScheduleViewModel.schedule22.observe(viewLifecycleOwner) { item ->
            updateScheduleItem(item, "22")
        }
        homeAutoScheduleViewModel.schedule23.observe(viewLifecycleOwner) { item ->
            updateScheduleItem(item, "23")
        }
        homeAutoScheduleViewModel.schedule24.observe(viewLifecycleOwner) { item ->
            updateScheduleItem(item, "24")
        }
        homeAutoScheduleViewModel.schedule25.observe(viewLifecycleOwner) { item ->
            updateScheduleItem(item, "25")
        }
        homeAutoScheduleViewModel.scheduleWink11.observe(viewLifecycleOwner) { item ->
            updateScheduleItem(item, "wink11")
        }
        homeAutoScheduleViewModel.scheduleI92.observe(viewLifecycleOwner) { item ->
            updateScheduleItem(item, "I92")
        }
        homeAutoScheduleViewModel.schedule26.observe(viewLifecycleOwner) { item ->
            updateScheduleItem(item, "26")
        }
    }

    /* ── Lifecycle ────────────────────────────────────────────────────── */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The order matters: view models and receiver first, then the adapter, then the listeners
        // and observers that use the adapter.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root = binding!!.root
        initViewModels()
        initRecyclerView()
        setupClickListeners()
        observeViewModels()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the exception is caught and only printed. requireContext() here is the
        // host activity that registered the receiver.
        try {
            requireContext().unregisterReceiver(scheduleReceiver)
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onResume() {
        super.onResume()

        // Every resume reloads the home list and the auto schedules, passing isInit = false,
        // unlike the broadcast path.
        homeViewModel.refresh(requireContext())
        homeAutoScheduleViewModel.load(requireContext(), "", isInit = false)

        if (wasPaused) {
            // When a program code is known but its title is empty after a pause, the current
            // schedule is fetched again to fill in the now-playing info.
            if (KongApp.nowProgramInfo.programCode?.isNotEmpty() == true &&
                TextUtils.isEmpty(KongApp.nowProgramInfo.programTitle)) {
                loadCurrentSchedule()
            }
            wasPaused = false
        }
    }

    override fun onPause() {
        super.onPause()
        wasPaused = true
        // Tells the auto-schedule model to pause while the fragment is not in the foreground. The
        // next onResume reloads it.
        homeAutoScheduleViewModel.pause()
    }
}
