package kr.co.branetor.kong.presentation.ui.intro

import kotlinx.coroutines.CoroutineScope

internal class NavigateAfterIntro(
    private val activity: IntroActivity,
    private val url: String,
) {
    suspend fun runWithScope(scope: CoroutineScope) {
        // Hands the url to the view model's playIntroAd unchanged.
        activity.viewModel.playIntroAd(url)
    }
}
