/*
 * Describes one notice button as Gson reads it, with every value, the force_exit flag included,
 * typed as a String.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class NoticeButton(
    @SerializedName("button_title")
    val buttonTitle: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("force_exit")
    val forceExit: String,
    @SerializedName("open_target")
    val openTarget: String
)
