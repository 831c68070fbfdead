/*
 * Describes one page of results: a status and message, paging counts, and the AodItem entries.
 */
package kr.co.branetor.kong.model

import B3.c_2

/**
 * Every field is nullable with no default, so each must be passed, even as null.
 */
data class EssenceListInfo(
    @c_2("result") val result:String?,
    @c_2("result_msg") val resultMsg: String?,
    @c_2("page") val page:Int?,
    @c_2("total_count") val totalCount: Int?,
    @c_2("page_count") val pageCount: Int?,
    @c_2("essence_items") val essenceItems:List<AodItem>?
)
