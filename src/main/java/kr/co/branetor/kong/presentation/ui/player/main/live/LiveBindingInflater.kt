/*
 * A singleton function object that passes its three inflate arguments unchanged to
 * PlayerScreenBinding.inflate, usable wherever an inflater lambda fits.
 */
package kr.co.branetor.kong.presentation.ui.player.main.live

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.PlayerScreenBinding

internal object LiveBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> PlayerScreenBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean) =
        PlayerScreenBinding.inflate(p1, p2, p3)
}
