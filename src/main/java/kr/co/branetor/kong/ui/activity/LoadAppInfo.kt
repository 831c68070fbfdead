/*
 * Loads from a new ScheduleRepository using the value AppInfo.info() returns.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.data.AppInfo
import kr.co.branetor.kong.network.ScheduleRepository

internal fun loadAppInfo() = ScheduleRepository().load(AppInfo.info())
