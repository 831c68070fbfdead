/*
 * Gson maps a login result here, and each field is a nullable var defaulting to null, so missing
 * JSON keys stay null.
 */
package kr.co.branetor.kong.model

import com.google.gson.annotations.SerializedName

data class LoginUserInfo(
    @SerializedName("s_flag")
    var sFlag: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("token_id")
    var tokenId: String? = null,
    @SerializedName("encstr")
    var encstr: String? = null,
)
