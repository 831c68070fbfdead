/*
 * Carries login fields that Gson reads into renamed properties; each is nullable and defaults to
 * null.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Keys differ from property names: ukey fills userSeq and encstr fills autoLoginToken.
 */
data class LoginUserInfo(
    @SerializedName("token_id")
    val tokenId: String? = null,
    @SerializedName("ukey")
    val userSeq: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("name")
    val userName: String? = null,
    @SerializedName("s_flag")
    val sFlag: String? = null,
    @SerializedName("encstr")
    val autoLoginToken: String? = null
)
