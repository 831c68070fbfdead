/*
 * Maps the advertising settings of a remote response. Gson fills each property from the JSON key
 * in its SerializedName annotation and parses the nested tnk_ad object into an AdLogic.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Only isSlideAd is declared nullable. Every flag stays a raw String, so callers compare text
 * rather than booleans.
 */
data class AdInfo(
    @SerializedName("is_full_ad")
    val isFullad:String,
    @SerializedName("is_sbanner_ad")
    val isSBannerAd:String,
    @SerializedName("is_slide_ad")
    val isSlideAd:String?,


    @SerializedName("android_full_key")
    val androidFullKey:String,
    @SerializedName("android_sbanner_key")
    val androidSBannerKey:String,
    @SerializedName("slide_banner_url")
    val slideBannerUrl:String,
    @SerializedName("slide_click_url")
    val slideClickUrl:String,

    @SerializedName("ios_full_key")
    val iosFullKey:String,
    @SerializedName("ios_sbanner_key")
    val iosSBannerKey:String,

    @SerializedName("start_app")
    val startApp:String,
    @SerializedName("end_app")
    val endApp:String,
    @SerializedName("tnk_ad")
    val tnkAd:AdLogic,
)
