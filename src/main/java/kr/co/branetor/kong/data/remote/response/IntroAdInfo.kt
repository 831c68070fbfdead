package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Holds the intro ad list read from the ads key, which may be null.
 */
data class IntroAdInfo(
    @SerializedName("ads")
    val ads: List<IntroAdItem>?
)
