/*
 * Shows a settings list of display modes, built from two parallel string-array resources, and lets
 * the user pick one. setupViews attaches a DisplayModeAdapter to the RecyclerView, and each row
 * reads the activity-scoped MainStyleViewModel to decide whether its checkbox is ticked. Tapping a
 * row or its checkbox stores the row position in displayMode and saves a boolean theme flag. Half
 * a second later it asks SettingActivity to apply the mode. Rows are bound during layout, after
 * onViewCreated has assigned the view model.
 */
package kr.co.branetor.kong.ui.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.databinding.FragmentSubSettingBinding
import kr.co.branetor.kong.databinding.ItemSettingBinding
import kr.co.branetor.kong.ui.activity.SettingActivity
import kr.co.branetor.kong.ui.common.BaseFragment
import kr.co.branetor.kong.ui.common.viewBinding
import kr.co.branetor.kong.viewmodel.MainStyleViewModel

class DisplayModeFragment : BaseFragment<SettingActivity>(R.layout.fragment_sub_setting) {

    private val mBinding: FragmentSubSettingBinding by viewBinding(FragmentSubSettingBinding::bind)

    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance that other
     * fragments of this activity get for this class.
     */
    private lateinit var mSettingMenuViewModel: MainStyleViewModel
    private lateinit var adapter: DisplayModeAdapter
    private lateinit var layoutManager: LinearLayoutManager

    override fun getNullableVoid(): Void? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // Assigned after setupViews, which only attaches the adapter; rows read this field when
        // bound during layout, after this method returns.
        mSettingMenuViewModel =
            ViewModelProvider(requireBaseActivity())[MainStyleViewModel::class.java]
    }

    private fun setupViews() {
        mBinding.run {
            tbTitle.setOnClickListener {
                backToPrevious()
            }
            tvTitle.text = requireBaseActivity().resources?.getString(R.string.screen_display_mode)
            rvSettings.setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireBaseActivity())
            rvSettings.layoutManager = layoutManager
            adapter = DisplayModeAdapter()
            rvSettings.adapter = adapter
        }
    }

    inner class DisplayModeAdapter :
        RecyclerView.Adapter<DisplayModeAdapter.DisplayModeViewHolder>() {

        /**
         * Titles and descriptions are parallel arrays indexed by the same position, so the
         * description array must be at least as long as this one.
         */
        private val items: Array<String> =
            requireBaseActivity().resources.getStringArray(R.array.array_display_mode_title)
        private val itemDescriptions: Array<String> =
            requireBaseActivity().resources.getStringArray(R.array.array_display_mode_desc)

        /**
         * Needed because onCreateViewHolder inflates without a parent, so the row root would
         * otherwise lack RecyclerView layout params and not fill the width.
         */
        private fun setItemLayoutParams(binding: ItemSettingBinding) {
            val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = params
        }

        inner class DisplayModeViewHolder(private val binding: ItemSettingBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: String, item_desc: String, position: Int) {
                binding.tvItem.text = item
                // Ticked only when the row position equals the stored mode; a null displayMode
                // value leaves every row unticked.
                binding.cbItem.isChecked = position == mSettingMenuViewModel.displayMode.value
                // Both branches set visibility because holders are recycled, and a row reused from
                // one with a description must hide it again.
                if (!TextUtils.isEmpty(item_desc)) {
                    binding.tvItemDesc.text = item_desc
                    binding.tvItemDesc.visibility = View.VISIBLE
                } else {
                    binding.tvItemDesc.visibility = View.GONE
                }
                // Uses adapterPosition at click time rather than the bound position. Row 0 saves
                // false and any other row saves true, so picking row 2 stores 2 and true.
                binding.llFirstOption.setOnClickListener { view: View ->
                    mSettingMenuViewModel.displayMode.setValue(adapterPosition)
                    KongApp.settings.setSavedThemeMode(adapterPosition != 0)
                    // Runs in the fragment's lifecycleScope, so the pending apply is cancelled if
                    // the fragment is destroyed within the 500 ms.
                    lifecycleScope.launch {
                        // Short pause before the activity applies the new mode
                        delay(500L)
                        (requireBaseActivity() as SettingActivity).applyDisplayMode(requireContext())
                    }
                }
                // Repeats the row handler so a tap on the checkbox itself has the same effect as a
                // tap on the row.
                binding.cbItem.setOnClickListener { view: View ->
                    mSettingMenuViewModel.displayMode.setValue(adapterPosition)
                    KongApp.settings.setSavedThemeMode(adapterPosition != 0)
                    lifecycleScope.launch {
                        // Short pause before the activity applies the new mode
                        delay(500L)
                        (requireBaseActivity() as SettingActivity).applyDisplayMode(requireContext())
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisplayModeViewHolder {
            val binding = ItemSettingBinding.inflate(LayoutInflater.from(parent.context))
            setItemLayoutParams(binding)
            return DisplayModeViewHolder(binding)
        }

        /**
         * The count comes from the titles alone, and onBindViewHolder indexes the descriptions
         * with the same positions.
         */
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: DisplayModeViewHolder, position: Int) {
            val item: String = items[position]
            val description: String = itemDescriptions[position]
            holder.bind(item, description, position)
        }
    }
}
