/*
 * Runs the "my" screen: a favorites list, a login header, and a menu of entries for play history,
 * alarm, sleep timer and profile actions. onViewCreated gets MyViewModel, then the list observes
 * the view model's list LiveData. The header observes the user id and name LiveData in
 * KongApp.prefs and redraws from UserSession. Each click routes to a login web view, another nav
 * destination, an activity, a dialog or a web page. Login state lives in UserSession, stored
 * settings in KongApp.prefs and web URLs in KongApp.mConfig. Sleep-timer scheduling and URL
 * opening go through the host MainActivity.
 */
package kr.co.branetor.kong.presentation.ui.player.main.my

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.stats.EventTracker
import presentation.ui.base.BaseFragment
import ui.dialog.ListDialog
import app.tv.entity.FavoriteProgramEntity
import app.util.isNotEmpty
import app.util.setTextColorRes
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.data.remote.network.NetworkApi
import app.ui.binding.ListScreenBinding
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.my.alarm.AlarmActivity
import kr.co.branetor.kong.presentation.ui.player.main.my.history.HistoryPlayListActivity
import kr.co.branetor.kong.presentation.ui.player.main.settings.SettingActivity
import kr.co.branetor.kong.presentation.ui.web.LoginWebViewActivity
import kr.co.branetor.kong.presentation.ui.player.main.my.favorite.FavoriteEditAdapter as MyAdapter
import app.schedule.UserSession

class MyFragment : BaseFragment<ListScreenBinding, MainActivity>(ListScreenBinding::inflate) {

    /**
     * Back presses pop the fragment's NavController back stack. The callback argument is passed
     * along but navigateUp does not use it.
     */
    private val backCallback: ((OnBackPressedCallback) -> Unit) = {
        navigateUp(it)
    }

    /**
     * Both lateinit fields are assigned in onViewCreated (mAdapter inside setupList). Reading
     * either one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: MyViewModel
    private lateinit var mAdapter: MyAdapter

    /**
     * Throws if the fragment is detached (requireActivity) or hosted by any activity other than
     * MainActivity (the cast).
     */
    private fun requireMainActivity() = requireActivity() as MainActivity

    private fun navigateUp(callback: OnBackPressedCallback) {
        findNavController().navigateUp()
    }

    /**
     * The override hands backCallback to the base class, so back handling ends in navigateUp.
     */
    override val bindingFactory: ((OnBackPressedCallback) -> Unit)?
        get() = backCallback

    private fun setupList() {
        // Draws the header from UserSession right away, so it is correct before either prefs
        // LiveData emits.
        updateLoginState()
        mAdapter = MyAdapter(false)
        binding?.recyclerView?.adapter = mAdapter
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // updateList never touches a stale binding.
        mViewModel.list.observe(viewLifecycleOwner) {
            updateList(it as List<FavoriteProgramEntity>?)
        }
    }

    /**
     * A null emission is ignored and the previous list stays on screen. An empty list hides the
     * list and footer and shows labelText instead.
     */
    private fun updateList(items: List<FavoriteProgramEntity>?) {
        if (items == null) {
            return
        }
        mAdapter.submitList(items)
        // The empty or non-empty layout is chosen from mAdapter.itemCount read right after
        // submitList.
        if (mAdapter.itemCount == 0) {
            binding?.footerText?.visibility = View.GONE
            binding?.labelText?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else {
            binding?.footerText?.visibility = View.VISIBLE
            binding?.labelText?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
        }
    }

    private fun observeUserInfo() {
        val prefs = KongApp.prefs
        // Both observers use viewLifecycleOwner. A change of user id redraws the header from
        // UserSession rather than from the emitted value.
        prefs.userIdLiveData.observe(viewLifecycleOwner) {
            refreshUserState(it as String?)
        }
        prefs.userNameLiveData.observe(viewLifecycleOwner) {
            updateNickname(it as String?)
        }
    }

    private fun refreshUserState(userId: String?) {
        updateLoginState()
    }

    /**
     * A null nickname changes nothing. An empty one shows the off state and makes the card
     * INVISIBLE, which keeps its layout space and leaves subtitleText as it was. A non-empty one
     * shows the on state and puts the nickname in subtitleText.
     */
    private fun updateNickname(nickname: String?) {
        if (nickname == null) {
            return
        }
        when (isNotEmpty(nickname)) {
            true -> {
                binding?.titleText?.text = resources.getText(R.string.status_on)
                binding?.titleText?.setTextColorRes(R.color.sky_blue)
                binding?.subtitleText?.text = nickname
                binding?.cardView?.visibility = View.VISIBLE
            }
            false -> {
                binding?.titleText?.text = resources.getText(R.string.status_off)
                binding?.titleText?.setTextColorRes(R.color.gray_addb4b)
                binding?.cardView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Runs whenever a session is not logged out or a context is attached, and it needs
     * requireContext to succeed. A throwaway WebView clears the shared cache, including disk files
     * because of true. All cookies are removed with no callback and flushed to storage, and then
     * UserSession is cleared.
     */
    private fun clearWebData() {
        if (!UserSession.isLoggedOut() || context != null) {
            val webView = WebView(requireContext())
            webView.clearCache(true)
            webView.destroy()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            UserSession.clear()
        }
    }

    /**
     * Must run in a coroutine. The count query runs on Dispatchers.IO, and the UI work resumes on
     * the launching dispatcher.
     */
    private suspend fun openPlayHistory() {
        val count = withContext(Dispatchers.IO) {
            // A null database or DAO counts as 0, so the empty-history toast appears and no
            // activity starts.
            AppDatabase.getDatabase(requireContext())?.historyDao()?.getCount() ?: 0
        }
        if (count == 0) {
            Toast.makeText(requireContext(), R.string.empty_play_history, Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(requireContext(), HistoryPlayListActivity::class.java)
        startActivity(intent)
    }

    /**
     * Called from onResume, so the label picks up any change to isAlarmPlay after returning from
     * AlarmActivity.
     */
    private fun updateAuthLabel() {
        if (KongApp.prefs.isAlarmPlay) {
            binding?.authText?.text = resources.getText(R.string.status_on)
            binding?.authText?.setTextColorRes(R.color.sky_blue)
        } else {
            binding?.authText?.text = resources.getText(R.string.status_off)
            binding?.authText?.setTextColorRes(R.color.gray_addb4b)
        }
    }

    /**
     * Must run after setupList, because it assigns mAdapter.itemClick.
     */
    private fun setupClicks() {
        binding?.backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openLoginWebView(v)
            }
        })
        binding?.layoutTop?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openLoginWebViewFromMenu(v)
            }
        })
        binding?.footerText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                navigateFromView(v)
            }
        })
        binding?.layoutMiddle?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                launchOpenPlayHistory(v)
            }
        })
        binding?.layoutFooter?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onAlarmClicked(v)
            }
        })
        binding?.sleepTimerLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onSleepTimerClicked(v)
            }
        })
        binding?.layoutBottom?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showProfileOptions(v)
            }
        })
        mAdapter.itemClick = { item ->
            onItemClicked(item)
        }
    }

    private fun openLoginWebView(v: View) {
        // Both header views open the login page only while logged out. Taps while logged in do
        // nothing.
        if (!UserSession.isLoggedOut()) {
            return
        }
        startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
    }

    private fun openLoginWebViewFromMenu(v: View) {
        if (!UserSession.isLoggedOut()) {
            return
        }
        startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
    }

    private fun navigateFromView(v: View) {
        // Uses the clicked view's NavController, so the view must belong to this fragment's
        // navigation graph.
        v.findNavController().navigate(R.id.action_my_to_playlist)
    }

    private fun launchOpenPlayHistory(v: View) {
        // lifecycleScope cancels the query if the fragment is destroyed before it finishes.
        lifecycleScope.launch {
            openPlayHistory()
        }
    }

    private fun onAlarmClicked(v: View) {
        // The overlay check only runs on API 29 and above. On older versions AlarmActivity opens
        // directly.
        if (Build.VERSION.SDK_INT >= 29) {
            if (Settings.canDrawOverlays(requireActivity())) {
                startActivity(Intent(requireContext(), AlarmActivity::class.java))
                return
            }
            val dialog = AlertDialog.Builder(requireContext())
            dialog.setTitle(getString(R.string.overlay_permission_message))
            dialog.setPositiveButton(getString(R.string.confirm)) { d, _ ->
                val uri = Uri.fromParts("package", requireMainActivity().packageName, null)
                // Opens the system screen for this app's overlay permission. The package URI is
                // built from MainActivity's packageName.
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri)
                startActivity(intent)
                d.dismiss()
            }
            dialog.setNegativeButton(getString(R.string.cancel)) { d, _ ->
                d.dismiss()
            }
            dialog.setCancelable(true)
            dialog.show()
            return
        }
        startActivity(Intent(requireContext(), AlarmActivity::class.java))
    }

    private fun onSleepTimerClicked(v: View) {
        val sleepTime = KongApp.prefs.sleepReservationTime
        // An empty stored time means no timer is set, so a picker is shown. Any stored value leads
        // to the cancel dialog instead.
        if (TextUtils.isEmpty(sleepTime)) {
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            val listener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minuteOfHour ->
                onSleepTimeSet(view, hourOfDay, minuteOfHour)
            }
            // The picker starts at the current hour and minute, and false selects the 12-hour
            // view.
            TimePickerDialog(requireContext(), 2, listener, hour, minute, false).show()
            return
        }
        val dialog = AlertDialog.Builder(requireContext())
        dialog.setTitle(getString(R.string.sleep_timer_cancel_message))
        dialog.setPositiveButton(getString(R.string.turn_off)) { d, which ->
            onSleepTimerCancel(d, which)
        }
        dialog.setNegativeButton(getString(R.string.close)) { d, which ->
            dismissSleepTimerDialog(d, which)
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun onSleepTimeSet(view: TimePicker, hour: Int, minute: Int) {
        val now = Calendar.getInstance()
        val currentHour = now.get(Calendar.HOUR_OF_DAY)
        val currentMinute = now.get(Calendar.MINUTE)

        // Minutes until the chosen time; a time already passed today counts for the next day
        val totalMinutes = if (hour < currentHour || (hour == currentHour && minute < currentMinute)) {
            ((hour + 24) * 60) + minute - (currentHour * 60) - currentMinute
        } else {
            (hour * 60) + minute - (currentHour * 60) - currentMinute
        }
        // Choosing exactly the current minute returns early, so the timer stays unset and the next
        // tap shows the picker again.
        if (totalMinutes == 0) {
            return
        }

        // The Calendar keeps today's date and the current seconds. Only the formatted hour and
        // minute are kept.
        val selectedTime = Calendar.getInstance()
        selectedTime.set(Calendar.HOUR_OF_DAY, hour)
        selectedTime.set(Calendar.MINUTE, minute)
        // The pattern gives the AM/PM marker in Korean, then the hour from 01 to 12 and the
        // minutes. For example, 13:05 is stored with the PM marker as 01:05.
        val formatter = SimpleDateFormat("a hh:mm", Locale.KOREA)
        val timeString = formatter.format(selectedTime.time)
        val sleepTime = timeString ?: ""

        // Storing a non-empty string is what makes the next tap show the cancel dialog instead of
        // the picker.
        KongApp.prefs.sleepReservationTime = sleepTime
        // Worked example: at 23:30, choosing 01:15 gives (1 + 24) * 60 + 15 - 23 * 60 - 30 = 105
        // minutes, so 6300 seconds are passed. Choosing the current minute gives 0, so nothing is
        // stored or scheduled.
        requireMainActivity().scheduleSleepTimer(totalMinutes * 60)

        val tracker = EventTracker()
        // The same formatted string is logged as the sleep_time parameter.
        tracker.logEvent(requireContext(), "set_sleepmode_on", bundleOf("sleep_time" to sleepTime))
    }

    private fun onSleepTimerCancel(dialog: DialogInterface, which: Int) {
        // Clearing the stored time sends the next tap back to the picker.
        KongApp.prefs.sleepReservationTime = ""
        val tracker = EventTracker()
        tracker.logEvent(requireContext(), "set_sleepmode_off", null)
        requireMainActivity().scheduleSleepTimer(0)
        dialog.dismiss()
    }

    private fun dismissSleepTimerDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun showProfileOptions(v: View) {
        // A logged-in user gets the profile options array, and anyone else gets the settings
        // options array. The tapped index goes to the matching handler.
        if (UserSession.isLoggedIn()) {
            val options = resources.getStringArray(R.array.profile_options_array)
            val handler = ListDialog(options) { index ->
                onProfileOptionSelected(index)
            }
            handler.show(parentFragmentManager, handler.tag)
            return
        } else {
            val options = resources.getStringArray(R.array.settings_options_array)
            val handler = ListDialog(options) { index ->
                onSettingsOptionSelected(index)
            }
            handler.show(parentFragmentManager, handler.tag)
        }
    }

    private fun onProfileOptionSelected(index: Int) {
        val options = resources.getStringArray(R.array.profile_options_array)
        // Indexes outside the array are ignored. An index inside the array but not handled below
        // also does nothing.
        if (index < 0 || index >= options.size) {
            return
        }
        when (index) {
            0 -> {
                clearWebData()
                Toast.makeText(requireContext(), R.string.logged_out, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                // If the config or its myReply entry is missing, the option silently does nothing.
                val webViewList = KongApp.mConfig.webViewList ?: return
                val myReply = webViewList.myReply ?: return
                val args = Bundle()
                args.putString("key_new_web_url", myReply.url)
                findNavController().navigate(R.id.action_my_to_web, args)
            }
            2 -> {
                val prefs = KongApp.prefs
                val url = prefs.serverType.urlModifyUser
                requireMainActivity().openUrl(url)
            }
            3 -> {
                // An empty user id stops the flow before any dialog is shown.
                if (UserSession.getUserId().length == 0) {
                    return
                }
                val message: String
                val action: () -> Unit
                // Guest logins go through the web-based logout() flow. All other users call
                // withdraw() directly.
                if (UserSession.isGuestLogin()) {
                    message = getString(R.string.withdraw_web_message)
                    action = { logout() }
                } else {
                    message = getString(R.string.withdraw_message)
                    action = { withdraw() }
                }
                val dialog = AlertDialog.Builder(requireContext())
                dialog.setTitle(message)
                // The dialog is dismissed first, then the chosen action starts its own coroutine.
                dialog.setPositiveButton(R.string.confirm) { d, _ ->
                    d.dismiss()
                    action()
                }
                dialog.setNegativeButton(getString(R.string.cancel)) { d, _ ->
                    d.dismiss()
                }
                dialog.create()
                dialog.show()
            }
            4 -> {
                val intent = Intent(requireActivity(), SettingActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun onSettingsOptionSelected(index: Int) {
        val options = resources.getStringArray(R.array.settings_options_array)
        if (index < 0 || index >= options.size) {
            return
        }
        // Only the first settings entry acts. It opens SettingActivity.
        if (index == 0) {
            val intent = Intent(requireActivity(), SettingActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onItemClicked(item: FavoriteProgramEntity) {
        // Without a configured program detail URL the tap does nothing.
        val webViewList = KongApp.mConfig.webViewList ?: return
        val programDetail = webViewList.programDetail ?: return
        // The builder appends encoded parameters to the configured URL. For program_code A1 and
        // parent_code P9 it adds program_code=A1&parent_code=P9&replay_yn=Y after any existing
        // query.
        val builder = Uri.parse(programDetail.url).buildUpon()
        builder.appendQueryParameter("program_code", item.programCode)
        builder.appendQueryParameter("parent_code", item.parentCode)
        builder.appendQueryParameter("replay_yn", "Y")
        val url = builder.build().toString()
        // The finished URL reaches the web destination under key_new_web_url, the same key option
        // 1 of the profile menu uses.
        findNavController().navigate(R.id.action_my_to_web, Bundle().also {
            it.putString("key_new_web_url", url)
        })
    }

    private fun updateLoginState() {
        if (UserSession.isLoggedIn()) {
            // Guest logins show the user name. Other logins show the value from getSFlag.
            binding?.layoutTop?.text = if (UserSession.isGuestLogin()) {
                UserSession.getUserName()
            } else {
                UserSession.getSFlag()
            }
            binding?.backButton?.setImageResource(R.drawable.ic_profile_logged_in)
            binding?.layoutTop?.setTextColorRes(R.color.silver)
            // getDimension returns pixels, so COMPLEX_UNIT_PX applies the size without scaling it
            // a second time.
            binding?.layoutTop?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_user_name))
        } else {
            binding?.backButton?.setImageResource(R.drawable.ic_profile_logged_out)
            binding?.layoutTop?.text = resources.getText(R.string.login_prompt)
            binding?.layoutTop?.setTextColorRes(R.color.gray_addb4b)
            binding?.layoutTop?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_login_prompt))
        }
    }

    private fun logout() {
        // Launched on lifecycleScope, so leaving the fragment cancels the request.
        lifecycleScope.launch {
            val netApi = NetworkApi()
            val onetimeId = netApi.getOnetimeId()
            // A null or empty one-time id shows an error toast and leaves the session untouched.
            if (onetimeId.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "회원 탈퇴 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show()
                return@launch
            }
            val config = KongApp.prefs.serverType
            // The web page gets the service code, the one-time id, gentype=web and the logout URL
            // as from_url.
            val builder = Uri.parse(config.urlWithdrawWeb).buildUpon()
            builder.appendQueryParameter("svccode", config.ssoServiceCode)
            builder.appendQueryParameter("onetime_id", onetimeId)
            builder.appendQueryParameter("gentype", "web")
            builder.appendQueryParameter("from_url", config.urlLogout)
            val url = builder.build().toString()
            // Local web data and the session are cleared before the page opens, whatever the page
            // later does.
            clearWebData()
            val mainActivity = requireMainActivity()
            mainActivity.openUrl(url)
        }
    }

    private fun withdraw() {
        lifecycleScope.launch {
            val netApi = NetworkApi()
            val result = netApi.withdrawSns()
            // Only a true result clears local data. On false an error toast appears and the
            // session stays.
            if (result) {
                clearWebData()
                Toast.makeText(requireContext(), "회원 탈퇴하였습니다.", Toast.LENGTH_SHORT).show()
                return@launch
            }
            Toast.makeText(requireContext(), "회원 탈퇴 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        updateAuthLabel()
    }

    /**
     * The top padding is replaced with the system-bar top inset, and the other sides keep their
     * padding.
     */
    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding?.frameContainer?.let { container ->
            container.setPadding(
                container.paddingLeft,
                statusBars.top,
                container.paddingRight,
                container.paddingBottom
            )
        }
        // Returning CONSUMED stops these insets from reaching child views.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before setupList observes it. setupList must assign mAdapter
        // before setupClicks reads it.
        mViewModel = ViewModelProvider(this).get(MyViewModel::class.java)
        setupList()
        observeUserInfo()
        setupClicks()
    }
}
