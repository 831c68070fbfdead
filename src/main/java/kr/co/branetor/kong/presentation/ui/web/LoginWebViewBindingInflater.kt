/*
 * Supplies the function that BaseActivity uses to inflate the login screen's view binding from a
 * LayoutInflater.
 */
package kr.co.branetor.kong.presentation.ui.web

import android.view.LayoutInflater
import kr.co.branetor.kong.databinding.ActivityLoginWebViewBinding

object LoginWebViewBindingInflater: (LayoutInflater) -> ActivityLoginWebViewBinding {
    override fun invoke(p0: LayoutInflater): ActivityLoginWebViewBinding {
        return ActivityLoginWebViewBinding.inflate(p0)
    }
}
