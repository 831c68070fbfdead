/*
 * Shows favorite programs in a RecyclerView and, in edit mode, tracks which rows are ticked. The
 * caller pushes each new list through submitList, which also drops selections whose entity is no
 * longer in the list. A tap on a row or its checkbox toggles one entity and fires
 * onSelectionChanged; setAllSelected replaces the whole selection without firing it. Selection is
 * stored as entities compared with equals, not as positions, and selectedItems reports them in
 * list order.
 */
package kr.co.branetor.kong.presentation.ui.player.main.my.favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.logging.AppUtils
import app.tv.entity.FavoriteProgramEntity
import com.bumptech.glide.Glide
import kr.co.branetor.kong.R
import kr.co.branetor.kong.databinding.ItemFavoriteBinding

/**
 * 즐겨찾기 목록. 편집 모드에서는 체크 박스로 항목을 고르고, 아니면 누른 항목을 itemClick 으로 넘깁니다.
 * submitList 는 바로 반영되므로 호출 직후의 itemCount 가 새 목록의 개수입니다.
 */
class FavoriteEditAdapter(private val isEditMode: Boolean) :
    RecyclerView.Adapter<FavoriteEditAdapter.FavoriteViewHolder>() {

    private var items: List<FavoriteProgramEntity> = emptyList()
    private val selected = LinkedHashSet<FavoriteProgramEntity>()

    var itemClick: (FavoriteProgramEntity) -> Unit = {}
    var onSelectionChanged: () -> Unit = {}

    /** 선택한 항목 (목록 순서) */
    val selectedItems: List<FavoriteProgramEntity>
        get() = items.filter { it in selected }

    fun submitList(list: List<FavoriteProgramEntity>) {
        items = list
        // 목록에서 사라진 항목은 선택에서도 뺍니다
        selected.retainAll(list.toSet())
        notifyDataSetChanged()
    }

    /**
     * Counted through selectedItems, so each call walks the whole list with a set lookup per row.
     */
    fun selectedCount(): Int = selectedItems.size

    /** 항목이 있고 모두 선택된 경우에만 true */
    fun isAllSelected(): Boolean = items.isNotEmpty() && selectedCount() == items.size

    /**
     * True selects every current row, false clears all; onSelectionChanged is not called here, so
     * the caller updates its own counters after this.
     */
    fun setAllSelected(isSelected: Boolean) {
        selected.clear()
        if (isSelected) {
            selected.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val binding = ItemFavoriteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavoriteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class FavoriteViewHolder(private val binding: ItemFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FavoriteProgramEntity) {
            val context = binding.root.context
            binding.title.text = item.programTitle
            // Time text appears only when both start and end are present; otherwise it is set
            // blank so a reused row does not keep the previous item's text.
            binding.info.text = if (!item.startTime.isNullOrEmpty() && !item.endTime.isNullOrEmpty()) {
                AppUtils.formatTimeRangeWithDay(context, item.startTime, item.endTime, item.onAirDayCode.orEmpty())
            } else {
                ""
            }
            // With no image URL the default thumbnail is set directly, replacing whatever a reused
            // view showed; with a URL, Glide shows the same drawable while loading and on failure.
            if (item.programImage.isNullOrEmpty()) {
                binding.thumbnail.setImageResource(R.drawable.default_thumb)
            } else {
                Glide.with(context).load(item.programImage)
                    .placeholder(R.drawable.default_thumb)
                    .error(R.drawable.default_thumb)
                    .into(binding.thumbnail)
            }

            binding.checkBox.visibility = if (isEditMode) View.VISIBLE else View.GONE
            // Checked state is read from the selected set on every bind, since views are reused
            // for different rows.
            binding.checkBox.isChecked = item in selected
            binding.checkBox.setOnClickListener { toggle(item) }
            binding.root.setOnClickListener {
                if (isEditMode) {
                    toggle(item)
                } else {
                    itemClick(item)
                }
            }
        }

        private fun toggle(item: FavoriteProgramEntity) {
            // remove returns false when the item was not selected, so this one call flips
            // membership either way.
            if (!selected.remove(item)) {
                selected.add(item)
            }
            // Redraws only this row from the set, which brings the checkbox in line even when the
            // row itself was tapped.
            notifyItemChanged(bindingAdapterPosition)
            onSelectionChanged()
        }
    }
}
