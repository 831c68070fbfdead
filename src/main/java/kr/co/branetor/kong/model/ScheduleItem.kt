/*
 * Holds one broadcast schedule entry as nullable fields, each tagged with c_2 and a snake_case
 * key, and adds read-only accessors that turn every null into an empty string so callers never
 * handle null. Nested ChannelCodeInfo and KeyWord values are flattened into plain strings through
 * label1, value1, dj, pd and writer1. The accessors are getters with no backing field, so they
 * read the current value on every call.
 */
package kr.co.branetor.kong.model

import B3.c_2

/**
 * Being a data class, equality, hashCode and copy use only the constructor fields, not the derived
 * accessors below; the var fields can be reassigned after construction.
 */
data class ScheduleItem(
    @c_2("channel_code")
    val channelCodeInfo: ChannelCodeInfo?,
    @c_2("program_title")
    val programTitle: String?,
    @c_2("episode_id")
    val episodeId: List<String>?,
    @c_2("official_sns_facebook")
    var officialSnsFac: String?,
    @c_2("official_sns_twitter")
    var officialSnsTwi: String?,
    @c_2("official_sns_instagram")
    var officialSnsIns: String?,
    @c_2("home_url")
    val homeUrl: String?,
    @c_2("radio_open_studio_yn")
    val radioOpenStudioYN: String?,
    @c_2("relation_image")
    val relationImage: List<RelationImage>?,
    @c_2("program_code")
    val programCode: String?,
    @c_2("onair_day_code")
    var onAirDayCode: String?,
    @c_2("programming_date")
    val programmingDate: String?,
    @c_2("service_date")
    val serviceDate: String?,
    @c_2("start_time")
    val startTime: String?,
    @c_2("rerun_classification_code")
    val rerunClassificationCode: String?,
    @c_2("parent_code")
    var parentCode: String?,
    @c_2("end_time")
    val endTime: String?,
    @c_2("keyword_list")
    val keyWord: KeyWord?,
    @c_2("program_desc") //설명
    val programDesc: String?,
    @c_2("storyline_short") //줄거리
    val storylineShort: String?,
    @c_2("people_mapping")
    val peopleMapping: String?,

    @c_2("is_detail")
    val isDetail: String?,
    @c_2("is_select_song")
    val isSelectSong: String?,
    @c_2("target_url")
    val targetUrl: String?,
    @c_2("room_code")
    var roomCode: String?,
    @c_2("block_overseas")
    val blockOverseas: String?,
    @c_2("notice_post_header")
    val noticePostHeader: String?

) {

    // Returns "" when channelCodeInfo is null or when its label1 is null, so a missing nested
    // object and a missing label look the same to callers.
    val channelCodeLabel: String get() = channelCodeInfo?.label1 ?: ""
    val channelCodeValue: String get() = channelCodeInfo?.value1 ?: ""
    // Same safe-call pattern: a null keyWord yields "" for DJ, PD and writer alike.
    val keyWordDJ: String get() = keyWord?.dj ?: ""
    val keyWordPD: String get() = keyWord?.pd ?: ""
    val keyWordWriter: String get() = keyWord?.writer1 ?: ""

    val blockOverseas1: String get() = blockOverseas ?: ""
    val endTime1: String get() = endTime ?: ""
    // Because these are computed getters, assigning officialSnsFac = null later makes
    // officialSnsFac1 return "" at once.
    val officialSnsFac1: String get() = officialSnsFac ?: ""
    val officialSnsTwi1: String get() = officialSnsTwi ?: ""
    val officialSnsIns1: String get() = officialSnsIns ?: ""
    val rerunClassificationCode1: String get() = rerunClassificationCode ?: ""
    val onAirDayCode1: String get() = onAirDayCode ?: ""
    val parentCode1: String get() = parentCode ?: ""
    val homeUrl1: String get() = homeUrl ?: ""
    val programmingDate1: String get() = programmingDate ?: ""
    val peopleMapping1: String get() = peopleMapping ?: ""
    val serviceDate1: String get() = serviceDate ?: ""
    val noticePostHeader1: String get() = noticePostHeader ?: ""
    val startTime1: String get() = startTime ?: ""
    // Plain functions rather than properties, but with the same rule: null gives "".
    fun getIsDetail(): String = isDetail ?: ""
    fun getIsSelectSong(): String = isSelectSong ?: ""
    val radioOpenStudioYN1: String get() = radioOpenStudioYN ?: ""
    val programDesc1: String get() = programDesc ?: ""
    val targetUrl1: String get() = targetUrl ?: ""
    val roomCode1: String get() = roomCode ?: ""
    val programCode1: String get() = programCode ?: ""
    val programTitle1: String get() = programTitle ?: ""
    // Note the capital L: storyLineShort is the accessor, storylineShort the raw field.
    val storyLineShort: String get() = storylineShort ?: ""

}
