package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Every field is nullable, so callers must handle a missing page, count or list.
 */
data class PodcastListInfo(
    @field:c_2("page")
    val page: Int?,

    @field:c_2("total_count")
    val totalCount: Int?,

    @field:c_2("page_count")
    val pageCount: Int?,

    @field:c_2("data")
    val data: List<AodItem>?
)
