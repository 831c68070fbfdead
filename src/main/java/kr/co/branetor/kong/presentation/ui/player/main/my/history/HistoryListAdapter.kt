/*
 * Lists play-history entries in a RecyclerView and forwards taps and long presses to listeners the
 * screen sets. submitList swaps the whole list and redraws every row. Each bind hands the entity
 * to the layout's data binding and rewires both listeners to that row's item. Both listeners start
 * as no-ops, so rows can be shown before any is set.
 */
package kr.co.branetor.kong.presentation.ui.player.main.my.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tv.entity.AodEntity
import kr.co.branetor.kong.databinding.ItemHistoryPlayListBinding

/**
 * 재생 기록 목록. 누르면 onItemClick, 길게 누르면 onItemLongClick 에 항목을 넘깁니다.
 */
class HistoryListAdapter : RecyclerView.Adapter<HistoryListAdapter.HistoryViewHolder>() {
    private var items: List<AodEntity> = emptyList()
    private var onItemClick: (AodEntity) -> Unit = {}
    private var onItemLongClick: (AodEntity) -> Unit = {}

    fun setOnItemClickListener(listener: (AodEntity) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemLongClickListener(listener: (AodEntity) -> Unit) {
        onItemLongClick = listener
    }

    fun submitList(list: List<AodEntity>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = ItemHistoryPlayListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class HistoryViewHolder(private val binding: ItemHistoryPlayListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AodEntity) {
            // 이미지, 제목, 부제, 날짜는 레이아웃의 데이터 바인딩이 채웁니다
            binding.entity = item
            // Applies the bindings now so a reused row shows the new item in this frame rather
            // than briefly showing its old data.
            binding.executePendingBindings()
            binding.root.setOnClickListener { onItemClick(item) }
            binding.root.setOnLongClickListener {
                onItemLongClick(item)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }
}
