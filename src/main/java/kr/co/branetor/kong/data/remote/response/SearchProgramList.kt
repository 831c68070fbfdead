/*
 * Groups search hits by broadcast channel, one list per JSON key, with Gson parsing each entry
 * into a SearchProgramItem.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Every list defaults to null, so a channel that is missing from the response stays null rather
 * than becoming an empty list.
 */
data class SearchProgramList(
    @SerializedName("kong_1radio") val kong_1radio: List<SearchProgramItem>? = null,
    @SerializedName("kong_2radio") val kong_2radio: List<SearchProgramItem>? = null,
    @SerializedName("kong_3radio") val kong_3radio: List<SearchProgramItem>? = null,
    @SerializedName("kong_1fm") val kong_1fm: List<SearchProgramItem>? = null,
    @SerializedName("kong_2fm") val kong_2fm: List<SearchProgramItem>? = null,
    @SerializedName("kong_scr") val kong_scr: List<SearchProgramItem>? = null,
    @SerializedName("kong_world") val kong_world: List<SearchProgramItem>? = null
)
