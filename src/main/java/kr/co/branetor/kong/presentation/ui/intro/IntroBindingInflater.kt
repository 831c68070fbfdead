package kr.co.branetor.kong.presentation.ui.intro

import android.view.LayoutInflater
import kr.co.branetor.kong.databinding.ActivityIntroBinding

/**
 * 인트로 화면 바인딩 인플레이터
 */
internal object IntroBindingInflater : (LayoutInflater) -> ActivityIntroBinding {
    /**
     * Lets the binding factory be passed wherever a (LayoutInflater) -> binding function is
     * expected.
     */
    override fun invoke(p1: LayoutInflater): ActivityIntroBinding {
        return ActivityIntroBinding.inflate(p1)
    }
}
