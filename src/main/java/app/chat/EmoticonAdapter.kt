/*
 * Shows emoticons in a RecyclerView and passes the tapped one to a single selection callback.
 * Cells are plain ImageViews built in code, and each shows the emoticon's drawable with its id as
 * content description.
 */
package app.chat

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.Emoticon

/**
 * 이모티콘 탭의 이모티콘 목록. 항목을 누르면 선택 리스너에 이모티콘을 넘깁니다.
 */
class EmoticonAdapter : ListAdapter<Emoticon, EmoticonAdapter.EmoticonViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Emoticon>() {
            // Identity is the emoticonId, so a changed drawable under the same id is treated as an
            // update, not a new row.
            override fun areItemsTheSame(oldItem: Emoticon, newItem: Emoticon): Boolean =
                oldItem.emoticonId == newItem.emoticonId

            // Full equality decides whether the row is rebound.
            override fun areContentsTheSame(oldItem: Emoticon, newItem: Emoticon): Boolean =
                oldItem == newItem
        }
    }

    private var listener: ((Emoticon) -> Unit)? = null

    fun selectEmoticonListener(listener: (Emoticon) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmoticonViewHolder {
        // 한 칸은 정사각형 이미지 하나
        val imageView = ImageView(parent.context).apply {
            // The cell is 56 dp high. At density 2.0 that is 112 px, and the fraction is truncated
            // by toInt.
            val size = (parent.resources.displayMetrics.density * 56).toInt()
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            scaleType = ImageView.ScaleType.FIT_CENTER
            val padding = (parent.resources.displayMetrics.density * 6).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return EmoticonViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: EmoticonViewHolder, position: Int) {
        val emoticon = getItem(position)
        holder.imageView.setImageResource(emoticon.drawableResId)
        holder.imageView.contentDescription = emoticon.emoticonId
        // The listener is read at click time, so one set after binding still applies. While it is
        // null, taps do nothing.
        holder.imageView.setOnClickListener { listener?.invoke(emoticon) }
    }

    class EmoticonViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
