/*
 * Holds eight nullable values, including a list of SystemNotice, with each field tagged by c_2
 * with a snake_case key.
 */
package kr.co.branetor.kong.model

import B3.c_2

/**
 * Every field defaults to null, so SConfig() builds with no arguments and readers must null-check
 * each value.
 */
data class SConfig(
    @field:c_2("last_version_code")
    val lastVersionCode: String? = null,
    @field:c_2("last_version_date")
    val lastVersionDate: String? = null,
    @field:c_2("app_update_url")
    val appUpdateUrl: String? = null,
    @field:c_2("intro_popup_url")
    val introPopupUrl: String? = null,
    @field:c_2("intro_popup_in_out_yn")
    val introPopupInOutYn: String? = null,
    @field:c_2("admin_email")
    val adminEmail: String? = null,
    @field:c_2("system_notice")
    val systemNotice: List<SystemNotice>? = null,
    @field:c_2("splash_ad_url")
    val splashAdUrl: String? = null
)
