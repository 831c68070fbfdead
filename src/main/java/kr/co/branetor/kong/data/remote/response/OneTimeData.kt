/*
 * Pairs a token id with a one-time id, both mapped by Gson from snake_case keys.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class OneTimeData(
    @SerializedName("token_id")
    val tokenId: String,
    @SerializedName("onetime_id")
    val onetimeId: String
)
