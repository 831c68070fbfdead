package app.deeplink

import kr.co.branetor.kong.data.remote.response.BannerInfo

/**
 * Sealed, so a `when` over home rows must cover banner and content.
 */
sealed class HomeItem {
    data class BannerItem(val bannerInfo: BannerInfo) : HomeItem()
    data class ContentItem(val programInfo: ProgramInfo) : HomeItem()
}
