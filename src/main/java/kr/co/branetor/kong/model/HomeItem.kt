package kr.co.branetor.kong.model

/**
 * Sealed, so a `when` over home rows must cover banner and schedule.
 */
sealed class HomeItem {
    data class HomeBannerItem(val bannerItem: BannerInfo) : HomeItem()
    data class HomeScheduleItem(val scheduleItem: ScheduleItem) : HomeItem()
}
