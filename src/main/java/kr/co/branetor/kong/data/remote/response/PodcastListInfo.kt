/*
 * Holds one page of a paged list read by Gson: the page position, the page counts and the AodItem
 * entries, each of which may be null.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class PodcastListInfo(
    @field:SerializedName("page")
    val page: Int?,

    @field:SerializedName("total_count")
    val totalCount: Int?,

    @field:SerializedName("page_count")
    val pageCount: Int?,

    @field:SerializedName("data")
    val data: List<AodItem>?
)
