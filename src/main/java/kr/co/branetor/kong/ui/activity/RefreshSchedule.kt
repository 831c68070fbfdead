/*
 * Calls refresh on a newly built ScheduleRepository and returns its result.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.network.ScheduleRepository

internal fun refreshSchedule() = ScheduleRepository().refresh()
