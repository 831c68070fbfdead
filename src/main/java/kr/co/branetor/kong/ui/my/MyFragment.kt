/*
 * Runs the "my" screen: login state, a favorites list fed by FavoriteViewModel, and entry points
 * for history, alarm, sleep timer, inquiry and an account menu. onCreateView inflates the binding,
 * gets the view model, then wires the list, the LiveData observers and the click listeners in that
 * order, and every view access goes through getBinding(). Favorites flow from viewModel.items
 * through updateFavoriteList into FavoriteAdapter, whose rows open a program detail web page when
 * tapped. Sleep timer state lives in KongApp.app.sleepTime, where empty means off, and setting or
 * cancelling it sends the br_sleep_changed broadcast with a duration in seconds.
 */
package kr.co.branetor.kong.ui.my

import account.AppInfo
import analytics.Analytics
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import base.BottomListDialog
import com.bumptech.glide.Glide
import databinding.FragmentMyBinding
import databinding.ItemFavoriteBinding
import entity.Favorite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.CharSequenceUtil
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.model.FavoriteViewModel
import kr.co.branetor.kong.ui.activity.AlarmActivity
import kr.co.branetor.kong.ui.activity.HistoryPlayListActivity
import kr.co.branetor.kong.ui.activity.LoginWebViewActivity
import kr.co.branetor.kong.ui.activity.MainActivity
import kr.co.branetor.kong.ui.activity.SettingActivity
import logging.LogCategory
import repository.AuthRepository
import java.util.Calendar

class MyFragment : BaseFragment<MainActivity>() {
    /**
     * Assigned in onCreateView before setupRecyclerView runs, because setupRecyclerView observes
     * viewModel.items.
     */
    private lateinit var viewModel: FavoriteViewModel
    /**
     * Created in setupRecyclerView; updateFavoriteList relies on it already being assigned when
     * the first list value arrives.
     */
    private lateinit var adapter: FavoriteAdapter
    /**
     * Non-null only between onCreateView and onDestroyView, so the view is not held after it is
     * destroyed.
     */
    private var binding: FragmentMyBinding? = null
    /**
     * Throws if called while binding is null, for example from a callback that runs after
     * onDestroyView.
     */
    private fun getBinding(): FragmentMyBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMyBinding.inflate(inflater, container, false)
        val view = getBinding().root

        // Scoped to this fragment, so the same FavoriteViewModel survives view recreation while
        // the fragment lives.
        viewModel = ViewModelProvider(this).get(FavoriteViewModel::class.java)
        // The order matters: the list setup needs viewModel, and the observers and listeners need
        // the inflated binding.
        setupRecyclerView()
        observeLiveData()
        setClickListeners()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it here makes any later getBinding() call fail at once instead of touching a
        // destroyed view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume so the sleep timer label reflects changes made while another
        // activity was in front.
        updateSleepTimerText()
    }

    /**
     * Back-press handler body, run with the callback as receiver; it pops this fragment off the
     * navigation back stack.
     */
    override val navigateBack: OnBackPressedCallback.() -> Unit = {
        findNavController().popBackStack()
    }

    /**
     * Close-button handler for the sleep cancel dialog; which is unused and the dialog is only
     * dismissed.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
    /**
     * Shows a bottom list built from a string array chosen by login state; the tapped index picks
     * the action, so the array order must match the when branches.
     */
    private fun showMenuDialog(view: View) {
        if (AppInfo.isLoggedIn()) {
            val menu = resources.getStringArray(R.array.my_menu_user)
            val dialog = BottomListDialog(menu) { index ->
                val menuItems = resources.getStringArray(R.array.my_menu_user)
                // An index outside the array returns without doing anything.
                if (index < 0 || index >= menuItems.size) {
                    return@BottomListDialog
                }
                when (index) {
                    0 -> {
                        // Log out of the app
                        viewScope.launch {
                            // Runs in viewScope, so the toast appears only after logout finishes.
                            AppInfo.logout()
                            Toast.makeText(requireContext(), R.string.message_log_out_complete, Toast.LENGTH_SHORT).show()
                        }
                    }
                    1 -> {
                        // Go to the FAQ page
                        KongApp.config.webViewList?.myReply?.let {
                            // Only runs when config holds a myReply entry; otherwise the tap does
                            // nothing.
                            val bundle = Bundle().apply {
                                putString("key_new_web_url", it.url)
                            }
                            findNavController().navigate(R.id.page_new_web, bundle)
                        }
                    }
                    2 -> {
                        // Go to the modify profile page
                        val intent = Intent(Intent.ACTION_VIEW)
                        // Opens the profile URL from the current server type in whatever app
                        // handles ACTION_VIEW.
                        intent.data = Uri.parse(KongApp.app.serverType.urlModifyUser)
                        startActivity(intent)
                    }
                    3 -> {
                        // Go to the withdraw page
                        val userId = AppInfo.userId()

                        // An empty user id ends the branch before any dialog is shown.
                        if (userId.isEmpty()) {
                           return@BottomListDialog
                        }

                        val title: String
                        val confirm: () -> Unit

                        // A user id of "0" gets the guest message and the web withdrawal path; any
                        // other id gets a confirm message and the in-app withdrawal call.
                        if (AppInfo.userId() == "0") {
                            title = getString(R.string.error_withdraw_guest)
                            confirm = {
                                withdrawOnWeb()
                            }
                        } else {
                            title = getString(R.string.message_withdraw_confirm)
                            confirm = {
                                confirmWithdraw()
                            }
                        }

                        AlertDialog.Builder(requireContext()).apply {
                            setMessage(title)
                            // The dialog is dismissed before confirm runs, so the withdrawal work
                            // starts after it closes.
                            setPositiveButton(R.string.common_ok) { dialog, _ ->
                                dialog.dismiss()
                                confirm()
                            }
                            setNegativeButton(getString(R.string.common_cancel)) { dialog, _ ->
                                dialog.dismiss()
                            }
                            create()
                        }.show()
                    }
                    4 -> {
                        // Setting
                        startActivity(Intent(requireActivity(), SettingActivity::class.java))
                    }
                }
            }
            dialog.show(parentFragmentManager, dialog.tag)
        } else {
            // Log in 상태가 아닌 경우
            val menu = resources.getStringArray(R.array.my_menu_guest)
            // The guest menu has only one action: index 0 opens settings, and every other index is
            // ignored.
            val dialog = BottomListDialog(menu) { index ->
                val menuItems = resources.getStringArray(R.array.my_menu_guest)
                if (index >= 0 && index < menuItems.size && index == 0) {
                    startActivity(Intent(requireActivity(), SettingActivity::class.java))
                }
            }
            dialog.show(parentFragmentManager, dialog.tag)
        }
    }
    /**
     * Opens the login web view only when AppInfo.canLogin() allows it; otherwise the tap is
     * ignored.
     */
    private fun onLoginClicked(view: View) {
        if (AppInfo.canLogin()) {
            startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
        }
    }
    /**
     * Same behaviour as onLoginClicked, attached to the login text instead of the icon.
     */
    private fun onLoginStatusClicked(view: View) {
        if (AppInfo.canLogin()) {
            startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
        }
    }

    // 1:1 문의하기 - 노티스로 연결
    private fun onInquiryClicked(view: View) {
        // Uses the clicked view to find the nav controller and moves to pageMyNotice.
        Navigation.findNavController(view).navigate(R.id.pageMyNotice)
    }

    // 시청 기록
    @Suppress("UNUSED_PARAMETER")

    private fun onHistoryClicked(view: View) {
        // The history count is read off the main thread in hasHistory; the activity opens when at
        // least one record exists, otherwise a toast is shown.
        lifecycleScope.launch {
            val hasHistory = hasHistory()
            if (hasHistory) {
                startActivity(Intent(requireContext(), HistoryPlayListActivity::class.java))
            } else {
                Toast.makeText(requireContext(), R.string.message_no_history, Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * On Android Q and above the alarm screen opens only with overlay permission; without it a
     * dialog offers to go to the overlay settings for this package.
     */
    @Suppress("UNUSED_PARAMETER")

    private fun onAlarmClicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (canDrawOverlays()) {
                startActivity(Intent(requireContext(), AlarmActivity::class.java))
            } else {
                AlertDialog.Builder(requireContext())
                    .setMessage(getString(R.string.noti_permission_detail))
                    .setPositiveButton(getString(R.string.common_ok)) { dialog, which ->
                        val uri = Uri.fromParts("package", (requireActivity() as MainActivity).packageName, null)
                        // Opens the system overlay permission page for this app's package; the
                        // result is picked up only when the user taps the alarm button again.
                        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri))
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.common_cancel)) { dialog, which ->
                        dialog.dismiss()
                    }
                    .setCancelable(true)
                    .show()
            }
        } else {
            // Below Q no overlay check is made and the alarm screen opens directly.
            startActivity(Intent(requireContext(), AlarmActivity::class.java))
        }
    }

    /**
     * Inner class so it can reach the fragment's context, navigation and viewScope; it also acts
     * as the click listener passed to each view holder.
     */
    inner class FavoriteAdapter : RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>(), OnItemClickListener {
        /**
         * Replaced as a whole by setItems; it starts empty, so the list shows no rows before the
         * first LiveData value.
         */
        private var items: List<Favorite> = emptyList()
        /**
         * Rows inflated without a parent get no layout params, so this sets full width and wrapped
         * height.
         */
        private fun applyItemLayoutParams(binding: ItemFavoriteBinding) {
            val lp = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = lp
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the current items.
         */
        fun getItem(position: Int): Favorite {
            return items[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
            // Inflated without a parent, which is why applyItemLayoutParams must run before the
            // holder is built.
            val binding = ItemFavoriteBinding.inflate(LayoutInflater.from(parent.context))
            // item의 최대 폭 설정
            applyItemLayoutParams(binding)
            return FavoriteViewHolder(binding, this)
        }

        /**
         * bind reads the item itself; the position argument is passed along but bind does not use
         * it.
         */
        override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
            holder.bind(items[position], position)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Refreshes every row on each call, with no diffing between the old and new lists.
         */
        fun setItems(favoriteList: List<Favorite>) {
            items = favoriteList
            notifyDataSetChanged()
        }

        /**
         * Adds program_code, parent_code and replay_yn=Y as query parameters to the configured
         * programDetail URL and opens it on the new web page; with no programDetail entry the tap
         * does nothing.
         */
        override fun onItemClick(position: Int) {
            val item = getItem(position)
            KongApp.config.webViewList?.programDetail?.let {
                val urlUri = Uri.parse(it.url)
                val urlBuilder = urlUri.buildUpon()
                urlBuilder.appendQueryParameter("program_code", item.programCode)
                urlBuilder.appendQueryParameter("parent_code", item.parentCode)
                urlBuilder.appendQueryParameter("replay_yn", "Y")
                val url = urlBuilder.build().toString()
                val bundle = Bundle().apply {
                    putString("key_new_web_url", url)
                }
                findNavController().navigate(R.id.page_new_web, bundle)
            }
        }
        inner class FavoriteViewHolder(
            private val binding: ItemFavoriteBinding,
            private val clickListener: OnItemClickListener
        ) : RecyclerView.ViewHolder(binding.root) {
            private fun onItemClicked(view: View) {
                // NO_POSITION is skipped, so a tap on a row that is being removed or rebound does
                // not reach getItem.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) clickListener.onItemClick(bindingAdapterPosition)
            }

            fun bind(item: Favorite, position: Int) {
                // The check mark is always hidden in this list.
                binding.check.visibility = View.GONE
                // Set again on each bind; the holder reports its current position at click time,
                // not the bound position.
                itemView.setOnClickListener { view: View -> onItemClicked(view) }
                binding.title.text = item.title
                binding.date.text = TimeUtils.formatItemDate(
                    requireContext(),
                    item.date,
                    item.startTime,
                    item.endTime
                )

                // Holds the item's own thumbnail, or the value looked up from the database when
                // the item has none.
                var thumbnail: String? = null

                // An empty or null item.thumbnail triggers the database lookup.
                if (TextUtils.isEmpty(item.thumbnail)) {
                    // DB에서 가져온다.
                    runBlocking {
                        // runBlocking waits on join, so the calling thread stays blocked until the
                        // IO lookup assigns thumbnail, and the Glide code below sees the result.
                        viewScope.launch(Dispatchers.IO) {
                            // A null database leaves thumbnail null, which leads to the plain gray
                            // background below.
                            val db = AppDatabase.getDatabase(requireContext())
                            thumbnail = db?.channelDao?.getTitle(item.programCode)
                        }.join()
                    }
                } else {
                    thumbnail = item.thumbnail
                }

                // Gray drawable shown as the placeholder while Glide loads.
                val color = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.gray_e8))
                if (thumbnail != null) {
                    // A value containing "///" holds more than one part, and only one part is
                    // loaded.
                    if (thumbnail!!.contains("///")) {
                        val cof = binding.thumb
                        val splitUrl = thumbnail!!.split("///")
                        // Takes the second part when there is one, else the first; for "a///b"
                        // split gives ["a", "b"] and "b" is loaded.
                        val detailUrl = splitUrl[if (splitUrl.size > 1) 1 else 0]

                        // Loads into the thumb view with the gray placeholder, and shows
                        // btn_play_small if loading fails.
                        Glide.with(requireActivity())
                            .load(detailUrl)
                            .placeholder(color)
                            .error(R.drawable.btn_play_small)
                            .into(cof)
                    } else {
                        Glide.with(requireActivity())
                            .load(thumbnail)
                            .placeholder(color)
                            .error(R.drawable.btn_play_small)
                            .into(binding.thumb)
                    }
                } else {
                    // Without any thumbnail only the background is set; no image request is made
                    // for this row.
                    binding.thumb.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray_e8))
                }
            }
        }
    }

    /**
     * Sets the login icon, text, colour and size to match AppInfo.isLoggedIn(); it is called from
     * setupRecyclerView and again on each loginChanged value.
     */
    private fun updateLoginState() {
        if (AppInfo.isLoggedIn()) {
            // 로그인 시 user Name
            if (AppInfo.userId() == "0") {
                // User id "0" shows AppInfo.defaultName(); any other logged-in user shows the
                // nickname.
                getBinding().loginText.text = AppInfo.defaultName()
            } else {
                getBinding().loginText.text = AppInfo.nickname()
            }
            getBinding().loginIcon.setImageResource(R.drawable.btn_icon_logined)
            getBinding().loginText.setTextColor(resources.getColor(R.color.gray_33))
            getBinding().loginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.common_list_title_text_size))
        } else {
            // 로그인이 안되어 있을 경우
            getBinding().loginIcon.setImageResource(R.drawable.btn_my_default_icon)
            // Logged out, the text becomes the login prompt in purple at the strong title size.
            getBinding().loginText.text = resources.getText(R.string.common_login)
            getBinding().loginText.setTextColor(resources.getColor(R.color.txt_purple))
            getBinding().loginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.common_list_title_text_size_strong))
        }
    }
    // 일회용 ID로 웹 탈퇴 페이지를 연다.
    private fun withdrawOnWeb() {
        // Gets a one-time id from AuthRepository, builds the withdrawal check URL from the current
        // server type, logs out locally and then opens the URL.
        lifecycleScope.launch {
            val authRepository = AuthRepository()
            val oneTimeId = authRepository.getOneTimeId()
            // An empty one-time id shows an error toast and stops, so the user stays logged in.
            if (oneTimeId.isEmpty()) {
                val errorMessage = "회원 탈퇴 중 오류가 발생하였습니다."
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val serverType = KongApp.app.serverType
            // Adds svccode, onetime_id, gentype=web and from_url as query parameters to
            // urlOneTimeCheck.
            val url = Uri.parse(serverType.urlOneTimeCheck).buildUpon().run {
                appendQueryParameter("svccode", serverType.ssoServiceCode)
                appendQueryParameter("onetime_id", oneTimeId)
                appendQueryParameter("gentype", "web")
                appendQueryParameter("from_url", serverType.urlWithdrawWeb)
                build().toString()
            }
            // Local logout happens before the page opens, whatever the web page later does.
            AppInfo.logout()
            (requireActivity() as MainActivity).openUrl(url)
        }
    }
    /**
     * Calls the withdraw API; local logout happens only when it reports success, and a failure
     * leaves the login state unchanged.
     */
    private fun confirmWithdraw() {
        lifecycleScope.launch {
            val authRepository = AuthRepository()
            val withdrawn = authRepository.withdraw()
            if (!withdrawn) {
                val errorMessage = "회원 탈퇴 중 오류가 발생하였습니다."
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
            } else {
                AppInfo.logout()
                val errorMessage = "회원 탈퇴하였습니다."
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Also refreshes the login state once, then attaches the adapter and observes the favorites
     * for the view's lifetime.
     */
    private fun setupRecyclerView() {
        // RecyclerView 설정
        updateLoginState()
        adapter = FavoriteAdapter()
        getBinding().favoriteList.layoutManager = LinearLayoutManager(requireContext())
        getBinding().favoriteList.adapter = adapter
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and getBinding()
        // is not called after that.
        viewModel.items.observe(viewLifecycleOwner, Observer<List<Favorite>> { fav ->
            //  찜목록 데이터와 리사이클러 뷰를 엮어준다.
            updateFavoriteList(fav)
        })
    }
    /**
     * A null list changes nothing; an empty list hides the list and the inquiry button and shows
     * the empty text, and any other size does the reverse.
     */
    private fun updateFavoriteList(fav: List<Favorite>?) {
        if (fav != null) {
            adapter.setItems(fav)
            // Reads the count from the adapter after setItems, so it matches the list just
            // applied.
            if (adapter.itemCount == 0) {
                // 즐겨찾기 목록이 없는 경우에는 안내 문구보여줌
                getBinding().inquiryButton.visibility = View.GONE
                getBinding().emptyFavoriteText.visibility = View.VISIBLE
                getBinding().favoriteList.visibility = View.GONE
            } else {
                getBinding().inquiryButton.visibility = View.VISIBLE
                getBinding().emptyFavoriteText.visibility = View.GONE
                getBinding().favoriteList.visibility = View.VISIBLE
            }
        }
    }
    private fun observeLiveData() {
        // The emitted value is ignored; any change just redraws the login area.
        KongApp.app.loginChanged.observe(viewLifecycleOwner, Observer { nickname: String? ->
            updateLoginState()
        })
        // Despite the names, this value drives the sleep status row: null is ignored, text
        // switches the status on and shows that text, and an empty value switches it off.
        KongApp.app.userNameChanged.observe(viewLifecycleOwner, Observer onChanged@ { nickname: String? ->
            if (nickname == null) {
                return@onChanged
            }

            val sleepOn = CharSequenceUtil.hasText(nickname)
            if (sleepOn) {
                getBinding().sleepStatus.text = resources.getText(R.string.common_on)
                getBinding().sleepStatus.setTextColor(resources.getColor(R.color.black_text))

                getBinding().sleepTimeText.text = nickname
                getBinding().sleepTimeText.visibility = View.VISIBLE
            } else {
                getBinding().sleepStatus.text = resources.getText(R.string.common_off)
                getBinding().sleepStatus.setTextColor(resources.getColor(R.color.gray_77))

                // INVISIBLE rather than GONE, so the row keeps its space when the time text is
                // hidden.
                getBinding().sleepTimeText.visibility = View.INVISIBLE
            }
        })
    }
    /**
     * Asks the system whether this app may draw overlays; called only on Android Q and above.
     */
    private fun canDrawOverlays(): Boolean {
        val isGet = Settings.canDrawOverlays(requireActivity())
        return isGet
    }
    /**
     * Counts history rows on the IO dispatcher; a null database or null count becomes 0, which
     * returns false.
     */
    private suspend fun hasHistory(): Boolean {
        val count = withContext(Dispatchers.IO) {
            var db: AppDatabase? = null

            db = AppDatabase.getDatabase(requireContext())

            // IO 스레드에서 비동기 작업을 실행
            db?.historyDao?.getCount()
        } ?: 0  // DB가 null일 경우 기본값으로 0 사용

        return count != 0
    }
    private fun updateSleepTimerText() {
        // Reads KongApp.app.isSleepTimerActive(), not sleepTime, to choose between the on and off
        // label and colour.
        val isSleepTimeActive = KongApp.app.isSleepTimerActive()

        if (isSleepTimeActive) {
            getBinding().sleepTimerStatus.text = resources.getText(R.string.common_on)
            getBinding().sleepTimerStatus.setTextColor(resources.getColor(R.color.black_text))
        } else {
            getBinding().sleepTimerStatus.text = resources.getText(R.string.common_off)
            getBinding().sleepTimerStatus.setTextColor(resources.getColor(R.color.gray_77))
        }
    }
    /**
     * Each view gets one handler; nothing here checks login state, and each handler checks
     * whatever it needs itself.
     */
    private fun setClickListeners() {
        // 클릭 리스너 설정
        getBinding().loginIcon.setOnClickListener { view: View -> onLoginClicked(view) }
        getBinding().loginText.setOnClickListener { view: View -> onLoginStatusClicked(view) }
        getBinding().inquiryButton.setOnClickListener { view: View -> onInquiryClicked(view) }
        getBinding().historyButton.setOnClickListener { view: View -> onHistoryClicked(view) }
        getBinding().alarmButton.setOnClickListener { view: View -> onAlarmClicked(view) }
        getBinding().sleepTimerButton.setOnClickListener { view: View -> onSleepTimerClicked(view) }
        getBinding().menuButton.setOnClickListener { view: View -> showMenuDialog(view) }
    }
    /**
     * sleepTime decides the flow: empty opens a 12-hour time picker preset to the current time,
     * and any value opens a dialog to cancel the timer or close.
     */
    private fun onSleepTimerClicked(view: View) {
        val sleepTime = KongApp.app.sleepTime

        // Empty or null both count as no timer set.
        if (TextUtils.isEmpty(sleepTime)) {
            val cal = Calendar.getInstance()
            val hour = cal[Calendar.HOUR_OF_DAY]
            val minute = cal[Calendar.MINUTE]

            val dialog = TimePickerDialog(
                requireContext(),
                TimePickerDialog.THEME_HOLO_DARK,
                { view1: TimePicker, hourOfDay: Int, minute1: Int ->
                    onSleepTimeSet(view1, hourOfDay, minute1)
                },
                hour,
                minute,
                false
            )
            dialog.show()
        } else {
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.sleep_cancel))
                .setPositiveButton(getString(R.string.common_cancel_all)) { dialog, which ->
                    onSleepTimerCancelled(dialog, which)
                }
                .setNegativeButton(getString(R.string.common_close)) { dialog, which ->
                    dismissDialog(dialog, which)
                }
                .setCancelable(true)
                .show()
        }
    }
    /**
     * Turns the picked clock time into minutes from now, stores a display string in
     * KongApp.app.sleepTime, broadcasts the duration in seconds and logs an analytics event.
     */
    private fun onSleepTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        val cal = Calendar.getInstance()
        var timeMinute: Int
        val currHour = cal[Calendar.HOUR_OF_DAY]
        val beforeCurrentMin: Int

        //00시를 지났는지 아닌지 판단.
        if (hourOfDay * 60 + minute <= currHour * 60 + cal[Calendar.MINUTE]) {
            // A picked time at or before now is taken as tomorrow. At 22:30, picking 01:00 gives
            // (1+24)*60 - 22*60 = 180, and after the minute step 150 minutes; picking 22:30 gives
            // 1440, a full day.
            timeMinute = (hourOfDay + 24) * 60 + minute - (cal[Calendar.HOUR_OF_DAY] * 60)
            //00시를 지난 경우라 지나지 않았다고 가정했을때의 현재시간을 구해 분으로 적용
        } else {
            // A picked time later today: at 22:30, picking 23:15 gives 23*60+15 - 22*60 = 75, then
            // 45 after the minute step.
            timeMinute = hourOfDay * 60 + minute - cal[Calendar.HOUR_OF_DAY] * 60
            //00시를 지나지 않은 경우
        }

        // 현재 시간을 기준으로 n분후를 결과값으로 받게 설정.
        beforeCurrentMin = cal[Calendar.MINUTE]
        // The current minute is subtracted only here, after either branch, so both branches work
        // from whole hours. Picking the current minute counts as the same time on the next day.
        timeMinute -= beforeCurrentMin

        // Converts to 12-hour form for the stored string: 12 stays "12" under the PM format, 13
        // becomes "01", and hour 0 shows "00" under the AM format.
        val displayTime = if (hourOfDay >= 12) {
            val displayHour = String.format("%02d", if (hourOfDay > 12) hourOfDay - 12 else hourOfDay)
            val displayMin = String.format("%02d", minute)
            String.format(resources.getString(R.string.common_pm), displayHour, displayMin)
        } else {
            val displayHour = String.format("%02d", hourOfDay)
            val displayMin = String.format("%02d", minute)
            String.format(resources.getString(R.string.common_am), displayHour, displayMin)
        }

        // A non-empty value here is what makes the next button tap show the cancel dialog instead
        // of the picker.
        KongApp.app.sleepTime = displayTime

        val intent = Intent("br_sleep_changed").apply {
            // Minutes times 60, so the receiver gets seconds; 45 minutes is sent as 2700.
            putExtra("key_sleep_time", timeMinute * 60)
            // Setting the package limits delivery to receivers inside this app.
            `package` = "kr.co.branetor.kong"
        }

        AppLogger.e(LogCategory.BROADCAST, "SEND action = ${intent.action}")
        (requireActivity() as MainActivity).sendBroadcast(intent)

        // The event records the display string, not the minute count.
        val parameters = bundleOf("sleep_time" to displayTime)
        Analytics().sendEvent(requireContext(), "set_sleepmode_on", parameters)
    }

    // 취침 모드 설정 취소
    private fun onSleepTimerCancelled(dialog: DialogInterface, which: Int) {
        // Clearing sleepTime makes the next tap open the time picker again.
        KongApp.app.sleepTime = ""

        Analytics().sendEvent(requireContext(), "set_sleepmode_off", null)

        // Same action as when setting the timer, with a duration of 0 to signal cancellation.
        val intent = Intent("br_sleep_changed").apply {
            putExtra("key_sleep_time", 0)  // 0시간으로 설정해서 취소 처리
            `package` = "kr.co.branetor.kong"
        }

        AppLogger.e(LogCategory.BROADCAST, "SEND action = ${intent.action}")
        (requireActivity() as MainActivity).sendBroadcast(intent)
        // Dismissed last, after the state is cleared and the broadcast is sent.
        dialog.dismiss()
    }
    /**
     * Implemented by FavoriteAdapter and handed to each view holder, which reports the tapped
     * adapter position through it.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

}
