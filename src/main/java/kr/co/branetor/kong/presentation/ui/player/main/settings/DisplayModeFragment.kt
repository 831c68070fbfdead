/*
 * Shows a settings screen that lists display modes as radio rows, built from two parallel string
 * arrays. The row whose position equals the activity-scoped SettingViewModel's displayMode is
 * checked. Tapping a row or its radio button writes that position to displayMode and stores a
 * dark-mode flag in preferences: position 0 means not dark, any other position means dark. After
 * half a second the app is restarted. System-bar insets become top padding only.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import presentation.ui.base.BaseFragment
import app.ui.binding.CommentListBinding
import app.ui.binding.RadioItemBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R

class DisplayModeFragment :
    BaseFragment<CommentListBinding, SettingActivity>(CommentListBinding::inflate) {

    override val bindingFactory: Nothing? = null

    /**
     * Obtained with the activity as owner, so it is shared with anything else in SettingActivity
     * that asks ViewModelProvider for SettingViewModel.
     */
    private lateinit var mSettingMenuViewModel: SettingViewModel

    // Adapter
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: DisplayModeAdapter? = null

    private val settingActivity: SettingActivity
        get() = baseActivity as SettingActivity

    private fun setupViews() {
        // The avatar view acts as the back button on this screen.
        binding?.avatar?.setOnClickListener {
            dispatchBackPress()
        }

        binding?.emptyText?.text = settingActivity.resources?.getString(R.string.no_content)

        binding?.commentList?.setHasFixedSize(true)

        // (1) 레이아웃 매니저
        layoutManager = LinearLayoutManager(
            baseActivity
        )
        binding?.commentList?.layoutManager = layoutManager

        // (2) 어댑터
        adapter = DisplayModeAdapter()
        binding?.commentList?.adapter = adapter
    }

    /**
     * setupViews attaches the adapter before the lateinit view model is assigned. This works
     * because rows are bound on a later layout pass, and bind reads mSettingMenuViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 뷰 및 버튼 클릭 이벤트 리스너 설정
        setupViews()

        // ViewModel 연결
        mSettingMenuViewModel = ViewModelProvider(baseActivity)[SettingViewModel::class.java]
    }

    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val topInset = inset.top
        binding?.root?.updatePadding(top = topInset)
        // Returning CONSUMED keeps these insets from reaching child views, so only the root's top
        // padding reacts to the system bars.
        return WindowInsetsCompat.CONSUMED
    }

    inner class DisplayModeAdapter : RecyclerView.Adapter<DisplayModeAdapter.ItemViewHolder>() {

        /**
         * The row count comes from itemTitles, so itemDescriptions needs at least as many entries
         * or onBindViewHolder goes out of bounds.
         */
        private val itemTitles = settingActivity.resources.getStringArray(R.array.display_list_titles)
        private val itemDescriptions = settingActivity.resources.getStringArray(R.array.display_list_descriptions)

        inner class ItemViewHolder(private val binding: RadioItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: String, item_desc: String, position: Int) {
                binding.titleText.text = item

                // If displayMode is 1, only the second row is checked; if its value is null, no
                // row is checked.
                binding.selectRadio.isChecked = (position == mSettingMenuViewModel.displayMode.value)
                // Rows with an empty description hide the subtitle, so the title stands alone.
                if (!TextUtils.isEmpty(item_desc)) {
                    binding.subtitleText.text = item_desc
                    binding.subtitleText.visibility = View.VISIBLE
                } else {
                    binding.subtitleText.visibility = View.GONE
                }
                // 아이템 클릭 이벤트
                binding.contentLayout.setOnClickListener {
                    // bindingAdapterPosition gives the holder's current position at click time
                    // rather than the one captured when the row was bound.
                    mSettingMenuViewModel.displayMode.value = bindingAdapterPosition
                    // For example, tapping index 2 stores true and tapping index 0 stores false.
                    KongApp.prefs.isDisplayDarkMode = bindingAdapterPosition != 0
                    // Runs in the fragment's lifecycleScope, so if the fragment is destroyed
                    // within the 500 ms delay the coroutine is cancelled and no restart happens.
                    lifecycleScope.launch {
                        delay(500L)
                        settingActivity.restartApp(requireContext())
                    }
                }
                // Repeats the row handler so that tapping the radio itself has the same effect.
                binding.selectRadio.setOnClickListener {
                    mSettingMenuViewModel.displayMode.value = bindingAdapterPosition

                    KongApp.prefs.isDisplayDarkMode = bindingAdapterPosition != 0
                    lifecycleScope.launch {
                        delay(500L)
                        settingActivity.restartApp(requireContext())
                    }
                }
            }
        }

        private fun configureItemLayout(binding: RadioItemBinding) {
            val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = params
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // Inflated without a parent, so configureItemLayout sets explicit full-width,
            // wrap-height layout params.
            val binding = RadioItemBinding.inflate(LayoutInflater.from(parent.context))
            configureItemLayout(binding)

            return ItemViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return itemTitles.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val title = itemTitles[position]
            val description = itemDescriptions[position]

            holder.bind(title, description, position)
        }
    }
}
