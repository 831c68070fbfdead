package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * running is non-null with no default, so every schedule must carry one.
 */
data class BreakingNewsSchedule(
    @c_2("running")
    val running: Running
)
