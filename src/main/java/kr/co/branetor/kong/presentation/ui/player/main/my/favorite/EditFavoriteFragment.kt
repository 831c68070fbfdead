/*
 * Shows favorite programs in an editable list where the user selects entries and deletes them
 * after confirming a dialog. onViewCreated gets the view model, builds the adapter, observes the
 * view model's favorites so each non-null list replaces the adapter's contents, and then wires the
 * click handlers. The adapter holds the selection state, and every select-all toggle, row
 * selection change or partial deletion ends by refreshing the checkbox and counter from it.
 * Deleting every item leaves the screen, while deleting some of them clears the selection and
 * stays.
 */
package kr.co.branetor.kong.presentation.ui.player.main.my.favorite

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import presentation.ui.base.BaseFragment
import androidx.activity.OnBackPressedCallback
import kr.co.branetor.kong.databinding.FragmentEditFavoriteBinding
import app.tv.entity.FavoriteProgramEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.R
import app.util.setTextColorRes
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity

class EditFavoriteFragment : BaseFragment<FragmentEditFavoriteBinding, MainActivity>(FragmentEditFavoriteBinding::inflate) {
    private lateinit var mAdapter: FavoriteEditAdapter
    private lateinit var mViewModel: FavoriteEditViewModel

    /**
     * Back presses routed through bindingFactory call navigateBack, which pops this destination
     * from the navigation controller.
     */
    private val backHandler: (OnBackPressedCallback) -> Unit = { it.navigateBack() }
    override val bindingFactory: ((OnBackPressedCallback) -> Unit)?
        get() = backHandler

    private fun OnBackPressedCallback.navigateBack() {
        findNavController().navigateUp()
    }

    private fun updateAdapterList(items: List<FavoriteProgramEntity>?) {
        // A null list is ignored, so the adapter keeps showing its previous contents.
        items?.let { mAdapter.submitList(it) }
    }

    private fun setupRecyclerView() {
        binding?.editFavoriteList?.apply {
            setHasFixedSize(true)
        }

        mAdapter = FavoriteEditAdapter(isEditMode = true)
        binding?.editFavoriteList?.adapter = mAdapter

        val favorites = mViewModel.favorites()
        // The observer is bound to the view's lifecycle, so list updates stop once the view is
        // destroyed.
        favorites.observe(viewLifecycleOwner, Observer(::updateAdapterList))
    }

    private fun bindClickListeners() {
        binding?.cbCheckall?.setOnClickListener { forwardEditClick() }
        binding?.checkAll?.setOnClickListener { onSelectAllClick() }
        binding?.deleteBtn?.setOnClickListener { onDeleteClick() }
        binding?.btnBack?.setOnClickListener { onBackClick() }

        // Keeps the counter and checkbox in step when the user toggles single rows inside the
        // adapter.
        mAdapter.onSelectionChanged = { updateSelectionUi() }
    }

    private fun forwardEditClick() {
        // A click on the checkbox is handled as a click on the select-all view
        binding?.checkAll?.performClick()
    }

    private fun onSelectAllClick() {
        // Select-all works as a toggle: if every item is already selected it clears them all,
        // otherwise it selects them all.
        val newValue = !mAdapter.isAllSelected()
        mAdapter.setAllSelected(newValue)
        updateSelectionUi()
    }

    private fun onDeleteClick() {
        // With nothing selected, a toast is shown and no confirmation dialog opens.
        if (mAdapter.selectedCount() == 0) {
            Toast.makeText(requireContext(), R.string.have_selected_item, Toast.LENGTH_SHORT).show()
            return
        }

        AlertDialog.Builder(requireContext())
            .setMessage(requireContext().getString(R.string.pop_title_favorite_delete_all))
            .setPositiveButton(getString(R.string.yes)) { dialog, _ -> onDeleteConfirmed(dialog) }
            .setNegativeButton(getString(R.string.no)) { dialog, _ -> onDeleteCancelled(dialog) }
            .setCancelable(true)
            .show()
    }

    private fun onDeleteConfirmed(dialog: DialogInterface) {
        // Chooses between deleting everything and leaving the screen, or syncing only the selected
        // items and staying on it.
        if (mAdapter.isAllSelected()) {
            // Leaves the screen once the deletion has finished
            viewLifecycle.launch(Dispatchers.IO) {
                mViewModel.deleteSelected()
                withContext(Dispatchers.Main) { dispatchBackPress() }
            }
        } else {
            // Blocks until the deletion has finished
            runBlocking {
                // syncFavorites receives a copy of the selected items rather than the adapter's
                // own collection.
                viewLifecycle.launch(Dispatchers.IO) { mViewModel.syncFavorites(mAdapter.selectedItems.toList()) }
                    .join()
            }
            Toast.makeText(requireContext(), R.string.delete_favorite_list, Toast.LENGTH_SHORT)
                .show()
            // After a partial delete the selection is cleared, so the counter shows 0 in the
            // primary_7 color.
            mAdapter.setAllSelected(false)
            updateSelectionUi()
        }
        // In the all-selected branch the dialog closes right after the coroutine starts, without
        // waiting for the deletion.
        dialog.dismiss()
    }

    private fun onDeleteCancelled(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun onBackClick() {
        dispatchBackPress()
    }

    private fun updateSelectionUi() {
        binding?.cbCheckall?.isChecked = mAdapter.isAllSelected()
        // Shows the selected count, in a different color when nothing is selected
        binding?.itemsCount?.apply {
            text = mAdapter.selectedCount().toString()
            // For example, 0 selected gives primary_7 and 3 selected gives red.
            setTextColorRes(if (mAdapter.selectedCount() == 0) R.color.primary_7 else R.color.red)
        }
    }

    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val barsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The top padding equals the system bar's top inset, and returning CONSUMED stops the
        // insets from reaching child views.
        binding?.root?.run { updatePadding(top = barsInsets.top) }
        return WindowInsetsCompat.CONSUMED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model lasts across configuration changes.
        mViewModel = ViewModelProvider(this).get(FavoriteEditViewModel::class.java)

        // Must run before bindClickListeners, which sets onSelectionChanged on mAdapter; the
        // lateinit is unset until this call.
        setupRecyclerView()
        bindClickListeners()
    }
}
