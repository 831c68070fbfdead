/*
 * Lists the user's favorites in a RecyclerView and lets the user pick some or all of them and
 * delete the picked ones. The fragment owns `selectedItems`. The inner adapter and its view
 * holders read and change that same list, and they redraw the header count and check state through
 * the fragment's binding. Data comes from `FavoriteViewModel.items`, which is observed for the
 * lifetime of the view. Deletions and thumbnail database lookups run on `Dispatchers.IO` inside
 * `runBlocking`, so the main thread waits for them to finish before it updates the UI.
 */
package kr.co.branetor.kong.ui.my

import databinding.FragmentEditFavoriteBinding
import databinding.ItemFavoriteBinding
import activity.BaseActivity
import fragment.BaseFragment
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.model.FavoriteViewModel
import kr.co.branetor.kong.ui.activity.MainActivity
import entity.Favorite

class EditFavoriteFragment : BaseFragment<MainActivity>() {
    /**
     * Set in `onCreateView` and cleared in `onDestroyView`. Code that runs outside that window
     * must not use `_binding`, because `checkNotNull` throws `IllegalStateException` on null.
     */
    private var binding: FragmentEditFavoriteBinding? = null
    private val _binding : FragmentEditFavoriteBinding
        get() = checkNotNull(binding)
    private lateinit var viewModel: FavoriteViewModel
    private lateinit var adapter: FavoriteAdapter
    private var listener: BaseActivity? = null
    /**
     * True once the header selects every item. The next single-row toggle unchecks the header and
     * clears this flag.
     */
    private var allSelected = false
    /**
     * The system back action goes through the same navigate-up call as the back button.
     */
    override val navigateUpHandler: (OnBackPressedCallback.() -> Unit) =
        { this@EditFavoriteFragment.findNavController().navigateUp() }

    /**
     * Membership checks and removal rely on `Favorite` equality. Two equal entries would count as
     * the same selection.
     */
    private val selectedItems = arrayListOf<Favorite>()

    private fun setupRecyclerView() {
        _binding.recyclerView.setHasFixedSize(true)
        _binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext())
        adapter = FavoriteAdapter()
        _binding.recyclerView.adapter = adapter
        // Observing with `viewLifecycleOwner` stops delivery once the view is destroyed, so the
        // observer never touches a null binding. A null list is ignored, and the adapter keeps
        // what it had.
        viewModel.items.observe(
            viewLifecycleOwner,
            Observer {
                it?.let { viewList ->
                    adapter.submitList(viewList)
                }
            },
        )
    }

    private fun setupClickListeners() {
        // By the time the click listener runs, the checkbox has already toggled, so `isChecked` is
        // the new state. The selection is cleared and then refilled only when checked. With 4
        // rows, checking gives a count of 4 and unchecking gives 0.
        _binding.checkAll.setOnClickListener {
            selectedItems.clear()
            if (_binding.checkAll.isChecked) {
                allSelected = true
                for(i in 0 until adapter.itemCount) {
                    selectedItems.add(adapter.getItem(i))
                }
            }
            updateSelectedCount()
            adapter.notifyDataSetChanged()
        }
        
        // Setting `isChecked` in code does not fire the checkbox's click listener, so this handler
        // rebuilds the selection itself. It selects every row when the header was unchecked and
        // empties the selection otherwise.
        _binding.toggleAll.setOnClickListener {
            selectedItems.clear()
            if (_binding.checkAll.isChecked == true) {
                _binding.checkAll.isChecked = false
            } else {
                _binding.checkAll.isChecked = true
                allSelected = true
                for(i in 0 until adapter.itemCount) {
                    selectedItems.add(adapter.getItem(i))
                }
            }
            updateSelectedCount()
            adapter.notifyDataSetChanged()
        }

        _binding.deleteButton.setOnClickListener {
            if (selectedItems.size > 0) {
                // Captured when the button is pressed. The confirm handler compares the selection
                // size against it to choose between deleting everything and deleting item by item.
                var currentList = adapter.items
                AlertDialog.Builder(requireContext())
                    .setTitle(requireContext().getString(R.string.delete_select_title))
                    .setPositiveButton(getString(R.string.delete_select_confirm)) { dialog, which ->
                        if (selectedItems.size == currentList.size) {
                            // When the whole list is selected, one `deleteAll` runs and the screen
                            // closes. For example, 5 of 5 selected goes here, while 3 of 5 goes to
                            // the per-item branch. `await` inside `runBlocking` holds the main
                            // thread until the IO work ends.
                            runBlocking {
                                uiScope.async(Dispatchers.IO) {
                                    viewModel.deleteAll()
                                }.await()
                            }
                            _binding.checkAll.isChecked = false
                            selectedItems.clear()
                            navigateUp()
                        } else {
                            // Deletes each selected item in turn on IO. The adapter's list is not
                            // edited here, and `notifyDataSetChanged` afterwards only redraws the
                            // now-empty check states and count.
                            runBlocking {
                                uiScope.async(Dispatchers.IO) {
                                    for (item in selectedItems) {
                                        viewModel.delete(item)
                                    }
                                }.await()
                            }
                            Toast.makeText(
                                requireContext(),
                                R.string.word_delete,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            _binding.checkAll.isChecked = false
                            selectedItems.clear()
                            updateSelectedCount()
                            adapter.notifyDataSetChanged()
                        }
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                        dialog.dismiss()
                    }
                    .setCancelable(true)
                    .show()
            } else {
                // With nothing selected, no dialog is shown and the user gets a prompt to select
                // favorites instead.
                Toast.makeText(
                    requireContext(),
                    R.string.select_favorite,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        
        _binding.backButton.setOnClickListener {
            navigateUp()
        }
    }

    /**
     * Shows the number of selected items. The count uses the default text color at zero and white
     * for one or more.
     */
    private fun updateSelectedCount() {
        _binding.countText.setText(selectedItems.size.toString())
        if (selectedItems.isEmpty()) {
            _binding.countText.setTextColor(resources.getColor(R.color.text_color_default))
        } else {
            _binding.countText.setTextColor(resources.getColor(R.color.white_color))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must be assigned before anything reads `_binding`. The view model must exist
        // before `setupRecyclerView`, because that method observes `viewModel.items`.
        binding = FragmentEditFavoriteBinding.inflate(inflater, container, false)
        val view = _binding.root
        viewModel =
            ViewModelProvider(
                this,
            ).get(
                FavoriteViewModel::class.java,
            )
        setupRecyclerView()
        setupClickListeners()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws `ClassCastException` if the host is not a `BaseActivity`.
        listener = context as BaseActivity
    }

    /**
     * Declared inner so it can read `selectedItems` and the fragment binding directly. It acts as
     * its own `ItemCheckListener` and passes itself to every holder.
     */
    inner class FavoriteAdapter() : RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>(), ItemCheckListener {
        var items: List<Favorite> = emptyList()

                /**
                 * Rows are inflated without a parent, so they carry no layout params. Setting them
                 * here makes each row span the full width and wrap its height.
                 */
                private fun applyItemLayoutParams(binding: ItemFavoriteBinding) {
            val lp = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = lp
        }

        fun getItem(position: Int): Favorite {
            return items[position]
        }

        /**
         * Replaces the whole list reference and redraws every row. No diffing is done.
         */
        fun submitList(favoriteList: List<Favorite>) {
            items = favoriteList
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): FavoriteViewHolder {
            val binding = ItemFavoriteBinding.inflate(LayoutInflater.from(parent.context))
            applyItemLayoutParams(binding)
            return FavoriteViewHolder(binding, this)
        }

        /**
         * Toggles one row in or out of the selection. If row 2 is unselected and the count is 0,
         * it is added and the count becomes 1. Any single toggle after a select-all drops the
         * header check, even though the other rows stay selected.
         */
        override fun onItemCheckedChange(position: Int) {
            if (selectedItems.contains(adapter.getItem(position))) {
                selectedItems.remove(adapter.getItem(position))
            } else {
                selectedItems.add(adapter.getItem(position))
            }

            if (allSelected) {
                _binding.checkAll.isChecked = false
                allSelected = false
            }

            updateSelectedCount()
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(
            holder: FavoriteViewHolder,
            position: Int,
        ) {
            val item = this.items[position]
            holder.bind(item, position)
        }

        inner class FavoriteViewHolder(
            private val binding: ItemFavoriteBinding,
            private val clickListener: ItemCheckListener
        ) : RecyclerView.ViewHolder(binding.root) {
            /**
             * The checkbox state comes from `selectedItems`, not from the view, so recycled rows
             * show the right state. Clicks on the checkbox and on the whole row both use
             * `bindingAdapterPosition`, which reads the holder's current position at click time
             * instead of the position passed into `bind`.
             */
            fun bind(
                item: Favorite,
                position: Int,
            ) {
                binding.checkBox.setChecked(selectedItems.contains(item))
                binding.checkBox.setOnClickListener {
                    clickListener.onItemCheckedChange(bindingAdapterPosition)
                }

                itemView.setOnClickListener {
                    clickListener.onItemCheckedChange(bindingAdapterPosition)
                }

                binding.title.text = item.title
                binding.info.text = TimeUtils.format(requireContext(), item.date, item.time, item.week)

                // Without a stored image URL, look the thumbnail up in the local database
                val thumbnail =
                    if (TextUtils.isEmpty(
                            item.imageUrl,
                        )
                    ) {
                        // Blocks the main thread during each bind until the database lookup
                        // returns. A null database or DAO yields a null thumbnail.
                        runBlocking {
                            uiScope
                                .async(Dispatchers.IO) {
                                    AppDatabase
                                        .getDatabase(requireContext())
                                        ?.getNameDao()
                                        ?.findName(item.id)
                                }.await()
                        }
                    } else {
                        item.imageUrl
                    }

                thumbnail?.let {
                    // A value containing `///` is split on it. The second part is loaded when one
                    // exists, otherwise the first. For example, `a///b` loads `b`.
                    if (it.contains("///")) {
                        val thunmbArray = it.split("///")
                        Glide.with(hostActivity).load(if (thunmbArray.size > 1) thunmbArray[1] else thunmbArray[0])
                            .placeholder(
                                ColorDrawable(
                                    ContextCompat.getColor(requireContext(), R.color.background_color_radio)
                                )
                            )
                            .error(R.drawable.fill_rect_200)
                            .into(binding.thumbnail)
                    } else {
                        Glide.with(hostActivity).load(it)
                            .placeholder(
                                ColorDrawable(
                                    ContextCompat.getColor(requireContext(), R.color.background_color_radio)
                                )
                            )
                            .error(R.drawable.fill_rect_200)
                            .into(binding.thumbnail)
                    }
                }
                // Cancels any earlier Glide request on this recycled view and shows a plain
                // background instead of a stale image.
                if (thumbnail == null) {
                    Glide.with(hostActivity).clear(binding.thumbnail)
                    binding.thumbnail.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_color_radio))
                }
            }
        }
    }

    /**
     * Lets a view holder report a tapped row position back to the adapter without depending on the
     * adapter type.
     */
    interface ItemCheckListener {
        fun onItemCheckedChange(position: Int)
    }
}
