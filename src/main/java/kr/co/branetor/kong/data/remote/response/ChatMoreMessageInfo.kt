/*
 * Holds a Gson-parsed reply that returns a further batch of chat messages for one room.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so keys missing from the JSON stay empty strings and a null list.
 */
data class ChatMoreMessageInfo(
    @SerializedName("result")
    val result: String = "",

    @SerializedName("result_msg")
    val resultMsg: String = "",

    @SerializedName("room_code")
    val roomCode: String = "",

    @SerializedName("reqLstSeq")
    val reqLstSeq: String = "",

    @SerializedName("count")
    val count: String = "",

    @SerializedName("list")
    val list: List<ChatMessageItem>? = null
)
