/*
 * App configuration read by Gson: version info, an icon code, update and ad URLs, an admin email,
 * intro ad channels, system notices and an intro popup URL, all nullable.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor, SConfig()
 * holds all nulls, and any key missing from the JSON stays null.
 */
data class SConfig(
    @field:SerializedName("last_version_code")
    val lastVersionCode: String? = null,

    @field:SerializedName("last_version_date")
    val lastVersionDate: String? = null,

    @field:SerializedName("icon_code")
    val iconCode: String? = null,

    @field:SerializedName("app_update_url")
    val appUpdateUrl: String? = null,

    @field:SerializedName("admin_email")
    val adminEmail: String? = null,

    @field:SerializedName("splash_ad_url")
    val splashAdUrl: String? = null,

    @field:SerializedName("intro_ad_url")
    val introAdApiUrl: String? = null,

    @field:SerializedName("intro_ad_channels")
    val introAdChannels: List<String>? = null,

    @field:SerializedName("ad_banner")
    val adBannerUrl: String? = null,

    @field:SerializedName("ad_banner_in_out_yn")
    val adBannerInOut: String? = null,

    @field:SerializedName("system_notice")
    val systemNotice: List<SystemNotice>? = null,

    @field:SerializedName("intro_popup_url")
    val introPopupUrl: String? = null,
)
