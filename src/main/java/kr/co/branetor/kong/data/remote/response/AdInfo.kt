package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Flags are kept as String, not Boolean. Only isSlideAd is nullable, and tnkAd nests an AdLogic.
 */
data class AdInfo(
    @c_2("is_full_ad")
    val isFullad:String,
    @c_2("is_sbanner_ad")
    val isSBannerAd:String,
    @c_2("is_slide_ad")
    val isSlideAd:String?,


    @c_2("android_full_key")
    val androidFullKey:String,
    @c_2("android_sbanner_key")
    val androidSBannerKey:String,
    @c_2("slide_banner_url")
    val slideBannerUrl:String,
    @c_2("slide_click_url")
    val slideClickUrl:String,

    @c_2("ios_full_key")
    val iosFullKey:String,
    @c_2("ios_sbanner_key")
    val iosSBannerKey:String,

    @c_2("start_app")
    val startApp:String,
    @c_2("end_app")
    val endApp:String,
    @c_2("tnk_ad")
    val tnkAd:AdLogic,
)
