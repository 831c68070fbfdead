/*
 * Wraps WebPageBinding2.inflate as a function object, so it can be passed wherever a
 * (LayoutInflater) -> WebPageBinding2 factory is expected.
 */
package kr.co.branetor.kong.presentation.ui.intro

import android.view.LayoutInflater
import app.ui.binding.WebPageBinding2

/**
 * 인트로 화면 바인딩 인플레이터
 */
internal object IntroBindingInflater : (LayoutInflater) -> WebPageBinding2 {
    override fun invoke(p1: LayoutInflater): WebPageBinding2 {
        return WebPageBinding2.inflate(p1)
    }
}
