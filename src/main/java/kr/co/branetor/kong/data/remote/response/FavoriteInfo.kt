/*
 * Holds a favorite response made of an action string and one optional FavoriteItem; every field is
 * nullable and defaults to null.
 */
package kr.co.branetor.kong.data.remote.response

data class FavoriteInfo(
    val action: String? = null,
    val data: FavoriteItem? = null
){
    /**
     * Properties are var and snake_case, so callers can change an item after it is built.
     */
    data class FavoriteItem(
        var program_code: String? = null,
        var parent_code: String? = null,
        var channel_code: String? = null,
        var program_title: String? = null,
        var onair_day_code: String? = null,
        var start_time: String? = null,
        var end_time: String? = null,
        var relation_image2: String? = null
    )
}
