/*
 * Holds the episode list the player shows and marks one row, by position, as selected. setItems
 * replaces the list, while addItems appends a page with a range insert so rows already on screen
 * are not rebound. setSelectedPosition redraws only the old and new rows. Taps report the row's
 * current adapter position, not the entity.
 */
package kr.co.branetor.kong.presentation.ui.player.playlist.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tv.entity.AodEntity
import app.ui.binding.ArticleDetailBinding

/**
 * 다시듣기/팟캐스트 재생 목록. 선택된(재생 중인) 항목은 selected 상태로 표시합니다.
 */
class PlayListAdapter : RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder>() {

    private val items = mutableListOf<AodEntity>()
    /**
     * Starts at 0, so the first row shows as selected until a position is set; setItems and
     * addItems leave it unchanged.
     */
    private var selectedPosition = 0
    private var onItemClick: ((Int) -> Unit)? = null

    fun getItems(): List<AodEntity> = items

    fun setItems(list: List<AodEntity>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** 다음 페이지 항목을 목록 끝에 붙입니다. */
    fun addItems(list: List<AodEntity>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // Both rows are rebound so the old one loses its selected look and the new one gains it.
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListViewHolder {
        val binding = ArticleDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlayListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlayListViewHolder, position: Int) {
        holder.binding.entity = items[position]
        holder.binding.executePendingBindings()
        holder.binding.root.isSelected = position == selectedPosition
        holder.binding.root.setOnClickListener {
            // Read at tap time because the position captured at bind time can be stale after
            // inserts; NO_POSITION means the row is no longer in the adapter.
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) onItemClick?.invoke(clicked)
        }
    }

    class PlayListViewHolder(val binding: ArticleDetailBinding) : RecyclerView.ViewHolder(binding.root)
}
