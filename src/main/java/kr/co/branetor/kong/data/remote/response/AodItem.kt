/*
 * Maps one episode entry of a remote response. Gson fills each property from the JSON key in its
 * SerializedName annotation and builds relation_image as a list of RelationImage.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing JSON key leaves null rather than failing the parse.
 * isDomestic and isForeign are the only var properties and can be reassigned after parsing.
 * duration is the only numeric field, while the dates, page and sorting stay raw Strings.
 */
data class AodItem(
    @SerializedName("program_title")
    val programTitle: String?,
    @SerializedName("program_subtitle")
    val programSubTitle: String?,

    @SerializedName("episode_id")
    val episodeId: String?,

    @SerializedName("program_planned_date")
    val programPlannedDate: String?,

    @SerializedName("media_url")
    val mediaUrl: String?,
    @SerializedName("essence_id")
    val essenceId: String?,

    @SerializedName("program_code")
    val programCode: String?,

    @SerializedName("duration")
    val duration:Int?,

    @SerializedName("storyline_short")
    val storylineShort: String?,

    @SerializedName("service_alias")
    val serviceAlias: String?,

    @SerializedName("people_mapping")
    val peopleMapping: String?,
    @SerializedName("replay_to")
    val replayTo: String?,

    @SerializedName("replay_from")
    val replayFrom: String?,

    @SerializedName("domestic_v_a_right_yn")
    var isDomestic: String?,
    @SerializedName("foreign_v_a_right_yn")
    var isForeign: String?,
    @SerializedName("page")
    val page: String?,

    @SerializedName("sorting")
    val sorting: String?,

    @SerializedName("relation_image")
    val relationImage: List<RelationImage>?,

    @SerializedName("channel_code")
    val channelCode: String?,
    @SerializedName("checked")
    val checked:String?


)
