package kr.co.branetor.kong.presentation.service

import android.content.Context
import com.bumptech.glide.Glide

/**
 * Loads the image at [url] through Glide and blocks until the result is ready.
 */
internal suspend fun loadThumbnail(context: Context, url: String) =
    Glide.with(context)
        .asBitmap()
        .load(url)
        .submit()
        .get()
