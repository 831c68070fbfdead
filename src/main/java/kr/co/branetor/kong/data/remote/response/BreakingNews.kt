package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * schedules is nullable but has no default, so it must be passed explicitly.
 */
data class BreakingNews(
    @c_2("schedules")
    val schedules: List<BreakingNewsSchedule>?
)
