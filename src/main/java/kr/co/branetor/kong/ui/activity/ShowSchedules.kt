/*
 * Fetches a date's schedules with the flag true, logs the planned day and item count, and saves
 * non-empty lists through ChannelRepository.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.data.ChannelRepository
import kr.co.branetor.kong.network.ScheduleRepository
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.logging.LogCategory

internal suspend fun showSchedules(activity: IntroActivity, date: String) {
    val item = ScheduleRepository().fetchByDate(date, true)
    // Logs null for both values when the fetch returns no item.
    AppLogger.log(LogCategory.INTRO, "모든 편성표 정보 plannedDay = ${item?.plannedDay}, size = ${item?.schedule_items?.size}")
    item?.schedule_items?.let { list ->
        if (list.isNotEmpty()) {
            ChannelRepository().updateSchedules(activity, list)
        }
    }
}
