package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Sequence numbers and dateCreated are kept as strings; chatSeq pairs with key "seq"; all default
 * empty.
 */
data class ChatMessageItem(
    @c_2("seq")
    val chatSeq: String = "",
    @c_2("user_seq")
    val userSeq: String = "",
    @c_2("user_id")
    val userId: String = "",
    @c_2("user_name")
    val userName: String = "",
    @c_2("s_flag")
    val sFlag: String = "",
    @c_2("msg")
    val msg: String = "",
    @c_2("emoticon")
    val emoticon: String = "",
    @c_2("date_created")
    val dateCreated: String = "",
)
