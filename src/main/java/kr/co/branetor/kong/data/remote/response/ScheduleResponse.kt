/*
 * Holds one schedule entry parsed by Gson from JSON, where each @SerializedName maps a snake_case
 * key to the Kotlin property, so renaming a property is safe but changing an annotation string
 * breaks parsing. The class has no logic; callers read its fields directly.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a key that is absent leaves even channelCodeInfo or
 * programTitle null despite their non-null types. episodeId may be null as a list and in each
 * element. Yes/no-style flags such as isDetail stay raw strings and are never converted here.
 */
data class ScheduleResponse(
    @SerializedName("channel_code")
    val channelCodeInfo: ChannelCodeResponse,
    @SerializedName("program_title")
    val programTitle: String,
    @SerializedName("episode_id")
    val episodeId: List<String?>?,
    @SerializedName("official_sns_facebook")
    val officialSnsFac: String?,
    @SerializedName("official_sns_twitter")
    val officialSnsTwi: String?,
    @SerializedName("official_sns_instagram")
    val officialSnsIns: String?,
    @SerializedName("home_url")
    val homeUrl: String?,
    @SerializedName("radio_open_studio_yn")
    val radioOpenStudioYN: String?,
    @SerializedName("relation_image")
    val relationImage: List<RelationImage>?,
    @SerializedName("program_code")
    val programCode: String?,
    @SerializedName("onair_day_code")
    val onAirDayCode: String?,
    @SerializedName("programming_date")
    val programmingDate: String?,
    @SerializedName("service_date")
    val serviceDate: String?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("end_time")
    val endTime: String?,
    @SerializedName("rerun_classification_code")
    val rerunClassificationCode: String?,
    @SerializedName("parent_code")
    val parentCode: String?,
    @SerializedName("program_desc")
    val programDesc: String?,
    @SerializedName("people_mapping")
    val peopleMapping: String?,
    @SerializedName("is_detail")
    val isDetail: String?,
    @SerializedName("is_select_song")
    val isSelectSong: String?,
    @SerializedName("target_url")
    val targetUrl: String?,
    @SerializedName("room_code")
    val roomCode: String?,
    @SerializedName("block_overseas")
    val blockOverseas: String?,
    @SerializedName("notice_post_header")
    val noticePostHeader: String?
)
