/*
 * Gson reads one real_service_url string from a reply into this holder.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class StreamUrlInfo(
    @SerializedName("real_service_url")
    val realServiceUrl: String
)
