package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Several property names differ from their annotation keys, such as userSeq for ukey; all default
 * to null.
 */
data class LoginUserInfo(
    @c_2("token_id")
    val tokenId: String? = null,
    @c_2("ukey")
    val userSeq: String? = null,
    @c_2("user_id")
    val userId: String? = null,
    @c_2("name")
    val userName: String? = null,
    @c_2("s_flag")
    val sFlag: String? = null,
    @c_2("encstr")
    val autoLoginToken: String? = null
)
