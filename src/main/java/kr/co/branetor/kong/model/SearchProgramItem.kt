/*
 * Holds one program search result whose fields are all nullable, each tagged through c_2 with a
 * snake_case key string. Companion OrEmpty properties turn a null string into an empty one, so
 * callers can read text without null checks. groupCode, the only list field, has no such
 * companion.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class SearchProgramItem(
    @field:c_2("channel_code") val channelCode: String?,
    @field:c_2("end_time") val endTime: String?,
    @field:c_2("official_sns_instagram") val officialSnsInstagram: String?,
    @field:c_2("official_sns_facebook") val officialSnsFacebook: String?,
    @field:c_2("official_sns_twitter") val officialSnsTwitter: String?,
    @field:c_2("onair_day_code") val onAirDayCode: String?,
    @field:c_2("parent_code") val parentCode: String?,
    @field:c_2("program_code") val programCode: String?,
    @field:c_2("program_planned_start_time") val programPlannedStartTime: String?,
    @field:c_2("program_title") val programTitle: String?,
    @field:c_2("room_code") val roomCode: String?,
    @field:c_2("search_text") val searchText: String?,
    @field:c_2("start_time") val startTime: String?,
    @field:c_2("relation_image") val programImage: String?,
    @field:c_2("group_code") val groupCode: List<String>?
) {
    /**
     * Each OrEmpty getter is recomputed from its backing field on every read and is not stored, so
     * it always matches the constructor value; for example, channelCode null gives "" and "A1"
     * gives "A1".
     */
    val channelCodeOrEmpty: String
        get() = channelCode ?: ""

    val endTimeOrEmpty: String
        get() = endTime ?: ""

    val officialSnsFacebookOrEmpty: String
        get() = officialSnsFacebook ?: ""

    val officialSnsInstagramOrEmpty: String
        get() = officialSnsInstagram ?: ""

    val officialSnsTwitterOrEmpty: String
        get() = officialSnsTwitter ?: ""

    val onAirDayCodeOrEmpty: String
        get() = onAirDayCode ?: ""

    val parentCodeOrEmpty: String
        get() = parentCode ?: ""

    val programCodeOrEmpty: String
        get() = programCode ?: ""

    /**
     * programImage is keyed as relation_image, unlike the other fields, whose keys mirror their
     * own names.
     */
    val programImageOrEmpty: String
        get() = programImage ?: ""

    val programPlannedStartTimeOrEmpty: String
        get() = programPlannedStartTime ?: ""

    val programTitleOrEmpty: String
        get() = programTitle ?: ""

    val roomCodeOrEmpty: String
        get() = roomCode ?: ""

    val searchTextOrEmpty: String
        get() = searchText ?: ""

    val startTimeOrEmpty: String
        get() = startTime ?: ""
}
