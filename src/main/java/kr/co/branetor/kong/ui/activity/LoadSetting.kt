/*
 * Fetches setting data through a new ScheduleRepository on every call.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.network.ScheduleRepository

internal fun loadSetting() = ScheduleRepository().fetchSetting()
