/*
 * Fetches one date's schedule, logs it, then passes any items to ChannelRepository.updateSchedules
 * with the flag false.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.data.ChannelRepository
import kr.co.branetor.kong.network.ScheduleRepository
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.logging.LogCategory

internal suspend fun logAndUpdateSchedules(activity: IntroActivity, date: String) {
    val item = ScheduleRepository().fetchSchedule(date)
    AppLogger.log(LogCategory.INTRO, "한민족 편성표 정보 = $item")
    // A null item, a null list or an empty list skips the update.
    item?.schedule_items?.let { list ->
        if (list.isNotEmpty())
            ChannelRepository().updateSchedules(activity, list, false)
    }
}
