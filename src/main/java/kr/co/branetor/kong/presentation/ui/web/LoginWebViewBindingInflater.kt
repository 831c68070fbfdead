package kr.co.branetor.kong.presentation.ui.web

import android.view.LayoutInflater
import binding.ActivityLoginWebViewBinding

object LoginWebViewBindingInflater: (LayoutInflater) -> ActivityLoginWebViewBinding {
    override fun invoke(p0: LayoutInflater): ActivityLoginWebViewBinding {
        return ActivityLoginWebViewBinding.inflate(p0)
    }
}
