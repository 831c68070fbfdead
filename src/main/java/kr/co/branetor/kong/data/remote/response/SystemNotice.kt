/*
 * Gson fills a notice with a title, a message, a nested AppVersion and a list of NoticeButton
 * entries, all declared non-null.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class SystemNotice(
    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("app_version")
    val appVersion: AppVersion,
    @SerializedName("buttons")
    val buttons: List<NoticeButton>
)
