/*
 * Models one chat message as plain strings: sequence, sender seq, id and name, an s_flag value,
 * text, emoticon and creation date.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class ChatMessageItem(
    @SerializedName("seq")
    val chatSeq: String = "",
    @SerializedName("user_seq")
    val userSeq: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("user_name")
    val userName: String = "",
    @SerializedName("s_flag")
    val sFlag: String = "",
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("emoticon")
    val emoticon: String = "",
    @SerializedName("date_created")
    val dateCreated: String = "",
)
