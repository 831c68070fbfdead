/*
 * Shows the user's home channels as a vertical list whose entries can be dragged into a new order.
 * Each channel from the view model's observed list is bound to a row with its icon, and a long
 * press on a row's right icon starts a drag. The touch callback hands each step of the drag to the
 * adapter, which moves the entry and swaps order values. When the drag ends, the callback logs an
 * event and waits while the reordered list is passed to the view model's saveOrder.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings

import app.stats.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import presentation.ui.base.BaseFragment
import app.tv.entity.HomeChannelEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.R
import app.ui.binding.CommentListBinding
import app.ui.binding.ImageOverlayBinding
import app.logging.IconMapper
import java.util.Collections

class HomeChannelFragment : BaseFragment<CommentListBinding, SettingActivity>(
    CommentListBinding::inflate
) {
    override val bindingFactory: Nothing? = null

    private lateinit var mViewModel: ChannelViewModel

    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created in setupViews; it is both the list's adapter and the drag listener, so the list
     * shown and the list saved are the same one.
     */
    private var adapter: ChannelAdapter? = null

    /**
     * Attached in setupViews; view holders use it to start a drag from a long press, so it stays
     * null until the views are set up.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Takes adapter positions of the dragged row and of the row it is over; the result tells the
     * touch helper whether the move happened.
     */
    interface ItemMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    }

    inner class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>(),
        ItemMoveListener {
        fun getItems(): MutableList<HomeChannelEntity> {
            return mItems
        }

        /**
         * Replaces the list with the given instance rather than a copy, so later drags change that
         * same list object.
         */
        fun setItems(list: MutableList<HomeChannelEntity>) {
            mItems = (list)
            notifyDataSetChanged()
        }

        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            // Out-of-range positions, such as the -1 that getBindingAdapterPosition gives for a
            // row no longer bound, leave the list unchanged and report no move.
            if (fromPosition < 0 || fromPosition >= mItems.size || toPosition < 0 || toPosition >= mItems
                    .size
            ) {
                return false
            }

            // the order values stay with the positions, so they are swapped back along with the items
            if (fromPosition < toPosition) {
                // Moving down bubbles the item one step at a time. With items A,B,C,D holding
                // orders 10,20,30,40, a move from 1 to 3 gives A,C,D,B while the orders stay
                // 10,20,30,40 by position.
                for (i in fromPosition until toPosition) {
                    Collections.swap(mItems, i, i + 1)
                    val from: Int = mItems[i].getOrder()
                    val to: Int = mItems[i + 1].getOrder()
                    mItems[i].setOrder(to)
                    mItems[i + 1].setOrder(from)
                }
            } else {
                if (fromPosition > toPosition) {
                    // Moving up does the same in reverse, stepping from fromPosition back to
                    // toPosition + 1.
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(mItems, i, i - 1)
                        val from: Int = mItems[i].getOrder()
                        val to: Int = mItems[i - 1].getOrder()
                        mItems[i].setOrder(to)
                        mItems[i - 1].setOrder(from)
                    }
                }
            }
            // Only the one moved row is animated; the order values live in the entities and need
            // no rebind.
            notifyItemMoved(fromPosition, toPosition)

            return true
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            val itemBinding: ImageOverlayBinding = ImageOverlayBinding.inflate(LayoutInflater.from(parent.getContext()))
            // A view inflated without a parent has no layout params, so the row is given full
            // width and its content's height here.
            applyItemLayoutParams(itemBinding)

            return ChannelViewHolder(itemBinding)
        }

        public override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            holder.bind(mItems[position])
        }

        private fun applyItemLayoutParams(binding: ImageOverlayBinding) {
            val layoutParams: RecyclerView.LayoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            binding.root.setLayoutParams(layoutParams)
        }

        private var mItems: MutableList<HomeChannelEntity> = ArrayList<HomeChannelEntity>()

        inner class ChannelViewHolder(binding: ImageOverlayBinding) :
            RecyclerView.ViewHolder(binding.getRoot()) {
            private val binding: ImageOverlayBinding

            init {
                this.binding = binding
            }

            fun bind(channelInfo: HomeChannelEntity) {
                binding.leftIcon.setImageResource(IconMapper.getIconResource(channelInfo.channelCode))
                // Returning false leaves the long press unconsumed while the drag starts.
                binding.rightIcon.setOnLongClickListener(View.OnLongClickListener { v: View? ->
                    if (itemTouchHelper != null) {
                        itemTouchHelper!!.startDrag(this@ChannelViewHolder)
                    }
                    false
                })
            }
        }
    }

    private inner class ItemMoveCallback(private val listener: ItemMoveListener) :
        ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Rows move only up and down, and the swipe flags are zero, so onSwiped is never
            // reached by a swipe.
            return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                0
            )
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The touch helper moves the row on screen only when this returns true.
            return listener.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition())
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // do nothing
        }

        /**
         * Runs once the dragged row is released, so the order is saved once per drag and not at
         * each step.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val eventTracker: EventTracker = EventTracker()
            eventTracker.logEvent(requireContext(), "change_home",  null as Bundle?)
            // runBlocking with join keeps clearView from returning until saveOrder has finished on
            // the IO dispatcher.
            runBlocking {
                val job:Job= viewLifecycle.launch(Dispatchers.IO){
                    adapter?.let { mViewModel.saveOrder(it.getItems()) }
                }
                job.join()//기다림.
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it lasts across view re-creation within
        // the same fragment.
        mViewModel = ViewModelProvider(this).get<ChannelViewModel>(ChannelViewModel::class.java)
        setupViews()
    }

    private fun setupViews() {
        binding?.avatar?.setOnClickListener({ v: View? -> this.dispatchBackPress() })
        binding?.emptyText?.setText((baseActivity as SettingActivity?)?.resources?.getString(R.string.home_channel_null))

        // Drags and list swaps do not change the list's size, so it can skip re-measuring itself.
        binding?.commentList?.setHasFixedSize(true)

        layoutManager = LinearLayoutManager(baseActivity)
        binding?.commentList?.setLayoutManager(layoutManager)

        adapter = ChannelAdapter()
        binding?.commentList?.setAdapter(adapter)

        // Observing with the view's lifecycle owner stops the updates once the view is destroyed;
        // a null list leaves the current rows in place.
        mViewModel.channels().observe(getViewLifecycleOwner(), { channels ->
            if (channels != null) {
                adapter!!.setItems(channels as MutableList<HomeChannelEntity>)
            }
        })

        // The touch helper is attached after the adapter is set, and the adapter doubles as the
        // move listener.
        val callback: ItemMoveCallback = ItemMoveCallback(adapter!!)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(binding?.commentList)
    }

    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding?.root?.updatePadding(top = bars.top)
        // Only the top of the system bars is turned into padding, and the insets are consumed so
        // child views do not apply them again.
        return WindowInsetsCompat.CONSUMED //소비!
    }
}
