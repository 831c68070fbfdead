package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Holds one intro ad entry, read by Gson from the mediaFile key.
 */
data class IntroAdItem(
    @SerializedName("mediaFile")
    val mediaFile: String
)
