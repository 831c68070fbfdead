package kr.co.branetor.kong.model

/**
 * Unlike the annotated models, property names here keep snake_case as written.
 */
data class FavoriteInfo (
    val action:String? = null,
    val data:FavoriteItem? = null
) {
    /**
     * Every field is mutable and defaults to null, allowing partial filling.
     */
    data class FavoriteItem(
        var program_code:String? = null, //프로그램 코드
        var parent_code:String? = null, //연관 프로그램 코드
        var channel_code:String? = null, //채널 코드
        var program_title:String? = null, //프로그램 명
        var onair_day_code:String? = null, // 방송요일 코드
        var start_time:String? = null, //시작 시간
        var end_time:String? = null, //끝 시간
        var relation_image2:String? = null //이미지 주소
    )
}
