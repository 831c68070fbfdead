/*
 * Fetches by date with the flag false, where showSchedules passes true.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.network.ScheduleRepository

internal fun loadByDate(date: String) = ScheduleRepository().fetchByDate(date, false)
