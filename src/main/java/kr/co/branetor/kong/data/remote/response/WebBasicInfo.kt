/*
 * Gson maps an action and data string pair, and either one stays null when its key is absent.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class WebBasicInfo(
    @SerializedName("action")
    val action : String? = null,

    @SerializedName("data")
    val data : String? = null
)
