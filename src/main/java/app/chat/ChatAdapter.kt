/*
 * Shows a chat history in a RecyclerView as three row kinds: date headers, messages that isMyUser
 * marks as the current user's, and messages from anyone else. ListAdapter diffs each submitted
 * list through diffCallback. getItemViewType picks a row kind per item, onCreateViewHolder
 * inflates that kind's binding, and onBindViewHolder casts the item before the holder fills its
 * views. Server timestamps go through parseDate into the shared formatters. Taps on other users'
 * messages reach the callback set by setListener.
 */
package app.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.ChatListItem
import app.logging.EmoticonResources
import app.ui.binding.ItemMyMessageBinding
import app.ui.binding.ItemOtherMessageBinding
import app.ui.binding.TextItemBinding
import app.util.isMyUser
import app.util.isNotEmpty
import kr.co.branetor.kong.data.remote.response.ChatMessageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatAdapter : ListAdapter<ChatListItem, ChatAdapter.BaseViewHolder>(diffCallback) {
    companion object {
        private const val TYPE_DATE_HEADER = 0
        private const val TYPE_OTHER_MESSAGE = 1
        private const val TYPE_MY_MESSAGE = 2

        /**
         * Rows match by sequence and rebind when equals differs, so an item whose other fields
         * change keeps its row instead of being removed and reinserted.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ChatListItem>() {
            override fun areContentsTheSame(
                 oldItem: ChatListItem,
                 newItem: ChatListItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                 oldItem: ChatListItem,
                 newItem: ChatListItem
            ): Boolean {
                return oldItem.sequence == newItem.sequence
            }
        }

        /**
         * Reads server text as eight date digits, a space and six time digits; text that parse
         * rejects makes both formatters return an empty string.
         */
        private val serverDateFormat = SimpleDateFormat("yyyyMMdd HHmmss", Locale.KOREA)

        private val dateHeaderFormat = SimpleDateFormat("yyyy년 M월 d일 E요일", Locale.KOREA)

        /**
         * With Locale.KOREA, a prints the morning/afternoon marker and hh a 12-hour hour, so a
         * time part of 143000 shows as 오후 02:30.
         */
        private val timeFormat = SimpleDateFormat("a hh:mm", Locale.KOREA)
    }

    /**
     * Called with chat sequence, displayed sender name and user sequence; while null, taps do
     * nothing.
     */
    private var listener: ((String, String, String) -> Unit)? = null
    /**
     * Taken from the first parent's context and reused for every later row.
     */
    private var inflater: LayoutInflater? = null

    fun setListener(listener: (String, String, String) -> Unit) {
        this.listener = listener
    }

    /**
     * Any ChatListItem subtype other than DateItem or MessageItem throws, so such an item cannot
     * be displayed.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ChatListItem.DateItem -> TYPE_DATE_HEADER
            is ChatListItem.MessageItem -> {
                if (getItem(position).isMyUser()) TYPE_MY_MESSAGE else TYPE_OTHER_MESSAGE
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Every view type other than the header and my-message values, TYPE_OTHER_MESSAGE included,
     * gets the other-user layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = inflater ?: LayoutInflater.from(parent.context).also { this.inflater = it }

        return when (viewType) {
            TYPE_DATE_HEADER -> {
                val binding = TextItemBinding.inflate(inflater, parent, false)
                DateViewHolder(binding)
            }
            TYPE_MY_MESSAGE -> {
                val binding = ItemMyMessageBinding.inflate(inflater, parent, false)
                MyMessageViewHolder(binding)
            }
            else -> {
                val binding = ItemOtherMessageBinding.inflate(inflater, parent, false)
                OtherMessageViewHolder(binding)
            }
        }
    }

    /**
     * The casts hold because getItemViewType chose this holder's kind from the item at the same
     * position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is DateViewHolder -> {
                val item = getItem(position) as ChatListItem.DateItem
                holder.bindDate(item)
            }
            is MyMessageViewHolder -> {
                val item = getItem(position) as ChatListItem.MessageItem
                holder.bindMyMessage(item.message)
            }
            is OtherMessageViewHolder -> {
                val item = getItem(position) as ChatListItem.MessageItem
                holder.bindOtherMessage(item.message)
            }
        }
    }

    inner class DateViewHolder(private val binding: TextItemBinding) :
        BaseViewHolder(binding.root) {
        fun bindDate(item: ChatListItem.DateItem) {
            binding.textView.text = formatDateHeader(item.timestamp)
        }
    }

    inner class OtherMessageViewHolder(private val binding: ItemOtherMessageBinding) :
        BaseViewHolder(binding.root) {
        fun bindOtherMessage(item: ChatMessageItem) {
            // Visibility checks the trimmed message, while the text shown is the raw message.
            binding.messageView.isVisible = item.msg.trim().toString().isNotEmpty()
            binding.messageView.text = item.msg
            if (item.emoticon.isEmpty()) {
                binding.emoticonView.isGone = true
            } else {
                binding.emoticonView.isVisible = true
                // unknown emoticon keys fall back to the default emoticon drawable
                binding.emoticonView.setImageResource(EmoticonResources.emoticonMap[item.emoticon] ?: 2131230905)
            }
            binding.senderView.text = senderName(item)
            // An empty dateCreated hides the time; a present but unparseable one still shows the
            // bare separators " ·  · ".
            binding.timeView.isVisible = item.dateCreated.isNotEmpty()
            binding.timeView.text = " · ${formatTime(item.dateCreated)} · "

            // Both listeners are replaced on every bind, so a recycled holder reports the item it
            // now shows. The bubble and the sender name send the same three values.
            binding.messageContainer.setOnClickListener {
                listener?.invoke(item.chatSeq, senderName(item), item.userSeq)
            }

            binding.senderView.setOnClickListener {
                listener?.invoke(item.chatSeq, senderName(item), item.userSeq)
            }
        }
    }

    inner class MyMessageViewHolder(private val binding: ItemMyMessageBinding) :
        BaseViewHolder(binding.root) {
        fun bindMyMessage(item: ChatMessageItem) {
            // Only an empty msg hides the bubble here, so whitespace-only text stays visible.
            binding.messageView.isVisible = item.msg.isNotEmpty()
            binding.messageView.text = item.msg
            if(item.emoticon.isNotEmpty()) {
                binding.emoticonView.isVisible = true
                // unknown emoticon keys fall back to the default emoticon drawable
                binding.emoticonView.setImageResource(EmoticonResources.emoticonMap[item.emoticon] ?: 2131230905)
            } else {
                binding.emoticonView.isVisible = false
            }
            binding.senderView.text = senderName(item)
            // The time view is never hidden; an empty or unparseable dateCreated leaves " · ".
            binding.timeView.text = " · ${formatTime(item.dateCreated)}"
        }
    }

    /**
     * Sealed, so onBindViewHolder's when can branch over the holder classes declared in this
     * adapter.
     */
    sealed class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun formatDateHeader(serverDate: String): String {
        val date = parseDate(serverDate) ?: return ""
        return dateHeaderFormat.format(date)
    }

    /**
     * Every exception from parse becomes null, so callers fall back to an empty string instead of
     * failing the bind.
     */
    private fun parseDate(serverDate: String): Date? {
        return try {
            serverDateFormat.parse(serverDate)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * For example, sFlag "9" with an empty userId shows userName, while sFlag "0" shows userId
     * even if it is empty.
     */
    private fun senderName(item: ChatMessageItem): String {
        return when (item.sFlag) {
            "0" -> item.userId
            "1", "2", "3", "4" -> item.userName
            else -> item.userId.ifEmpty { item.userName }
        }
    }

    private fun formatTime(serverDate: String): String {
        val date = parseDate(serverDate) ?: return ""
        return timeFormat.format(date)
    }
}
