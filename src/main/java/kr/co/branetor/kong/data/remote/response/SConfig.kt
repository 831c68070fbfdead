package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Every field defaults to null, so SConfig() builds an empty config and each value needs a null
 * check. Version code and date stay strings, so numeric comparison needs explicit conversion.
 */
data class SConfig(
    @field:c_2("last_version_code")
    val lastVersionCode: String? = null,

    @field:c_2("last_version_date")
    val lastVersionDate: String? = null,

    @field:c_2("icon_code")
    val iconCode: String? = null,

    @field:c_2("app_update_url")
    val appUpdateUrl: String? = null,

    @field:c_2("admin_email")
    val adminEmail: String? = null,

    @field:c_2("splash_ad_url")
    val splashAdUrl: String? = null,

    @field:c_2("intro_ad_url")
    val introAdApiUrl: String? = null,

    @field:c_2("intro_ad_channels")
    val introAdChannels: List<String>? = null,

    @field:c_2("ad_banner")
    val adBannerUrl: String? = null,

    @field:c_2("ad_banner_in_out_yn")
    val adBannerInOut: String? = null,

    @field:c_2("system_notice")
    val systemNotice: List<SystemNotice>? = null,
)
