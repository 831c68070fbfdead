package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Every field is nullable, so callers must handle any absent value. isDomestic and isForeign are
 * the only var fields and can change after construction. duration is the only Int, and
 * relationImage may be null rather than empty.
 */
data class AodItem(
    @c_2("program_title")
    val programTitle: String?,
    @c_2("program_subtitle")
    val programSubTitle: String?,

    @c_2("episode_id")
    val episodeId: String?,

    @c_2("program_planned_date")
    val programPlannedDate: String?,

    @c_2("media_url")
    val mediaUrl: String?,
    @c_2("essence_id")
    val essenceId: String?,

    @c_2("program_code")
    val programCode: String?,

    @c_2("duration")
    val duration:Int?,

    @c_2("storyline_short")
    val storylineShort: String?,

    @c_2("service_alias")
    val serviceAlias: String?,

    @c_2("people_mapping")
    val peopleMapping: String?,
    @c_2("replay_to")
    val replayTo: String?,

    @c_2("replay_from")
    val replayFrom: String?,

    @c_2("domestic_v_a_right_yn")
    var isDomestic: String?,
    @c_2("foreign_v_a_right_yn")
    var isForeign: String?,
    @c_2("page")
    val page: String?,

    @c_2("sorting")
    val sorting: String?,

    @c_2("relation_image")
    val relationImage: List<RelationImage>?,

    @c_2("channel_code")
    val channelCode: String?,
    @c_2("checked")
    val checked:String?


)
