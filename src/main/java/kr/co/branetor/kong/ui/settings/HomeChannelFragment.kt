/*
 * Shows a settings screen that lists home channels vertically and lets the user reorder them by
 * dragging, then saves the new order when a drag ends. The view model's item list reaches the
 * adapter through a LiveData observer. An ItemTouchHelper callback forwards each drag step to the
 * adapter's onItemMove, which swaps list entries together with their order values. On release,
 * clearView logs an analytics event and passes the adapter's current list to the view model's
 * update, waiting for it to finish. Each view holder calls back into the fragment's
 * itemTouchHelper to start a drag.
 */
package kr.co.branetor.kong.ui.settings

import databinding.FragmentSubSettingBinding
import databinding.ItemChannelBinding
import analytics.Analytics
import base.BaseFragment
import base.viewBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.R
import kr.co.branetor.kong.model.HomeChannelViewModel
import kr.co.branetor.kong.ui.activity.SettingActivity
import channel.ChannelItem

class HomeChannelFragment : BaseFragment<SettingActivity>(R.layout.fragment_sub_setting) {

    /**
     * Resolved from the fragment's view by the viewBinding delegate, so it can only be used from
     * onViewCreated onward.
     */
    private val mBinding: FragmentSubSettingBinding by viewBinding(FragmentSubSettingBinding::bind)

    // 클래스 멤버 변수 선언
    private lateinit var mViewModel: HomeChannelViewModel
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ChannelAdapter? = null
    /**
     * Kept as a field so each ChannelViewHolder can call startDrag on it; while it is null, the
     * safe call in the long-press listener does nothing.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override val viewModelStoreOwnerClass: Void? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment rather than the activity, and it must be assigned before
        // setupViews, which observes its items.
        mViewModel = ViewModelProvider(this)[HomeChannelViewModel::class.java]
        setupViews()
    }

    private fun setupViews() {
        mBinding.btnClose.setOnClickListener { closeFragment() }

        // If requireBaseActivity returns null, the safe calls set the title text to null.
        mBinding.tvTitle.text = requireBaseActivity()?.resources?.getString(R.string.setting_home)

        mBinding.rvChannels.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(requireBaseActivity())
        mBinding.rvChannels.layoutManager = layoutManager

        adapter = ChannelAdapter()
        mBinding.rvChannels.adapter = adapter

        // The observer is bound to viewLifecycleOwner, so it stops with the view. The cast hands
        // over the emitted list object itself, so later drag swaps change that same list.
        mViewModel.items.observe(viewLifecycleOwner) { list ->
            list?.let {
                adapter!!.setChannels(it as MutableList<ChannelItem>)
            }
        }

        // Created only after the adapter exists, because the callback holds the adapter as its
        // ItemMoveListener.
        val itemTouchHelperCallback = ItemMoveCallback(adapter!!)
        itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper!!.attachToRecyclerView(mBinding.rvChannels)
    }

    private inner class ItemMoveCallback(private val listener: ItemMoveListener) :
        ItemTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // A swipe mask of zero leaves dragging up or down as the only gesture, so onSwiped has
            // nothing to handle.
            val swipeFlags = 0
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // A position can be NO_POSITION (-1) while a layout is pending; onItemMove rejects it
            // with its range check.
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            return listener.onItemMove(from, to)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
        }

        /**
         * Runs once after the user releases a dragged row, so the whole reordered list is saved
         * once per drag rather than on every onMove step.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // log event
            Analytics().logEvent(requireContext(), "change_home", null)
            // 변경된 순서를 저장할 때까지 대기
            runBlocking {
                // runBlocking waits for update to finish on the IO dispatcher, so clearView does
                // not return until the save completes.
                lifecycleScope.async(Dispatchers.IO) {
                    // With no adapter nothing is saved, but the event above has already been
                    // logged.
                    adapter?.let {
                        mViewModel.update(it.getChannels())
                    }
                }.await()
            }
        }
    }

    inner class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>(),
        ItemMoveListener {

        private var channels = mutableListOf<ChannelItem>()

        /**
         * Keeps the given list reference instead of copying it, then rebinds every row.
         */
        fun setChannels(list: MutableList<ChannelItem>) {
            channels = list
            notifyDataSetChanged()
        }

        /**
         * Returns the backing list itself, including the order values that were swapped during
         * drags.
         */
        fun getChannels(): List<ChannelItem> {
            return channels
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ChannelAdapter.ChannelViewHolder {
            // The row is inflated without a parent, so setupLayoutParams gives its root a
            // full-width layout.
            val viewBinding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context))
            setupLayoutParams(viewBinding)
            return ChannelViewHolder(viewBinding)
        }

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            holder.bind(channels[position])
        }

        override fun getItemCount(): Int {
            return channels.size
        }

        /**
         * The order values stay with the positions. Example: A,B,C,D with orders 1–4 and a move
         * from 1 to 3 give A,C,D,B. C takes order 2, D takes 3 and B takes 4. The set of orders
         * per index is unchanged.
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            // Check if both indices are within valid range
            return if (fromPosition in channels.indices && toPosition in channels.indices) {
                // 인덱스가 오름차순 정렬된 리스트에서 순서 변경
                if (fromPosition < toPosition) {
                    // 아래쪽으로 이동하는 경우 - 각 인덱스를 증가(+1)해야 함
                    for (i in fromPosition until toPosition) {
                        // 바로 다음 아이템과 swap하고 order 값을 교환.
                        Collections.swap(channels, i, i + 1)

                        val fromId = channels[i].order
                        val toId = channels[i + 1].order
                        channels[i].order = toId
                        channels[i + 1].order = fromId
                    }
                } else if (fromPosition > toPosition) {
                    // 위쪽으로 이동하는 경우 - 각 인덱스를 감소(-1)해야 함
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(channels, i, i - 1)

                        val fromId = channels[i].order
                        val toId = channels[i - 1].order
                        channels[i].order = toId
                        channels[i - 1].order = fromId
                    }
                }

                // One move notification covers the whole chain of adjacent swaps. When from equals
                // to, nothing is swapped but the call still returns true.
                notifyItemMoved(fromPosition, toPosition)
                true
            } else {
                // Returning false tells ItemTouchHelper the move was not applied.
                false
            }
        }

        inner class ChannelViewHolder(
            private val binding: ItemChannelBinding,
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(channelInfo: ChannelItem) {
                binding.ivChannelLogo.bindLogo(channelInfo.logo)

                binding.dragHandle.apply {
                    setOnLongClickListener {
                        // Returning false leaves the long click unconsumed after the drag has
                        // started.
                        itemTouchHelper?.startDrag(this@ChannelViewHolder)
                        false
                    }
                }
            }
        }

        private fun ImageView.bindLogo(logo: String) {
            // For any logo code not listed, the ImageView is left as it is.
            when (logo) {
                "21" -> setImageResource(2131231050)
                "22" -> setImageResource(2131231052)
                "23" -> setImageResource(2131231054)
                "24" -> setImageResource(2131231056)
                "25" -> setImageResource(2131231058)
                "26" -> setImageResource(2131231060)
                "wink11" -> setImageResource(2131231063)
                "I92" -> setImageResource(2131231111)
                else -> {
                }
            }
        }

        private fun setupLayoutParams(binding: ItemChannelBinding) {
            val layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = layoutParams
        }
    }

    /**
     * Lets the touch callback stay independent of the adapter type; the return value reports
     * whether the move was applied.
     */
    interface ItemMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    }
}
