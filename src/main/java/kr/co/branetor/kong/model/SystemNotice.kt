/*
 * Holds a system notice's title, message, app version and buttons, each bound to its serialized
 * key.
 */
package kr.co.branetor.kong.model

import B3.SerializedName

data class SystemNotice(
    @SerializedName("title")    val title: String,
    @SerializedName("message")  val message: String,
    @SerializedName("app_version") val appVersion: AppVersion,
    @SerializedName("buttons")    val buttons: List<NoticeButton>
)
