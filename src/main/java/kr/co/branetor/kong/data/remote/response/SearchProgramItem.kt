/*
 * Holds one program hit from a search response, filled by Gson from snake_case JSON keys through
 * the SerializedName annotations. Every field is nullable, so a missing or null key leaves that
 * field null. The OrEmpty getters below let callers read the strings without null checks.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Each OrEmpty getter is recomputed from its field on every read. A data class builds equals,
 * hashCode and copy from constructor parameters only, so these getters take no part in them.
 */
data class SearchProgramItem(
    @SerializedName("channel_code") val channelCode: String?,
    @SerializedName("end_time") val endTime: String?,
    @SerializedName("official_sns_instagram") val officialSnsInstagram: String?,
    @SerializedName("official_sns_facebook") val officialSnsFacebook: String?,
    @SerializedName("official_sns_twitter") val officialSnsTwitter: String?,
    @SerializedName("onair_day_code") val onAirDayCode: String?,
    @SerializedName("parent_code") val parentCode: String?,
    @SerializedName("program_code") val programCode: String?,
    @SerializedName("program_planned_start_time") val programPlannedStartTime: String?,
    @SerializedName("program_title") val programTitle: String?,
    @SerializedName("room_code") val roomCode: String?,
    @SerializedName("search_text") val searchText: String?,
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("relation_image") val programImage: String?,
    @SerializedName("group_code") val groupCode: List<String>?
) {
    // Non-null views of the fields, with "" in place of a missing value
    val channelCodeOrEmpty get() = channelCode.orEmpty()
    val endTimeOrEmpty get() = endTime.orEmpty()
    val officialSnsFacebookOrEmpty get() = officialSnsFacebook.orEmpty()
    val officialSnsInstagramOrEmpty get() = officialSnsInstagram.orEmpty()
    val officialSnsTwitterOrEmpty get() = officialSnsTwitter.orEmpty()
    val onAirDayCodeOrEmpty get() = onAirDayCode.orEmpty()
    val parentCodeOrEmpty get() = parentCode.orEmpty()
    val programCodeOrEmpty get() = programCode.orEmpty()
    val programPlannedStartTimeOrEmpty get() = programPlannedStartTime.orEmpty()
    val programTitleOrEmpty get() = programTitle.orEmpty()
    val roomCodeOrEmpty get() = roomCode.orEmpty()
    val searchTextOrEmpty get() = searchText.orEmpty()
    val startTimeOrEmpty get() = startTime.orEmpty()
    /**
     * The image is read from the relation_image key. groupCode is the only list field and has no
     * OrEmpty view, so callers must still handle its null.
     */
    val programImageOrEmpty get() = programImage.orEmpty()
}
