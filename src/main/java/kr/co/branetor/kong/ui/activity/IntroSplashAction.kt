package kr.co.branetor.kong.ui.activity

/* 인트로 화면에서 스플래시 광고를 시작한다. */
internal class IntroSplashAction(
    private val activity: IntroActivity
) : () -> Unit {

    /**
     * As a () -> Unit, this can be passed anywhere a plain callback is expected.
     */
    override fun invoke() {
        activity.startSplashAd()
    }
}
