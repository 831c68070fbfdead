/*
 * Holds one Gson-parsed page of AodItem entries from essence_items, with result status and paging
 * counts.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so any key missing from the JSON reads as null.
 */
data class EssenceListInfo(
    @SerializedName("result")            val result: String?,
    @SerializedName("result_msg")        val resultMsg: String?,
    @SerializedName("page")              val page: Int?,
    @SerializedName("total_count")       val totalCount: Int?,
    @SerializedName("page_count")        val pageCount: Int?,
    @SerializedName("essence_items")     val essenceItems: List<AodItem>?
)
