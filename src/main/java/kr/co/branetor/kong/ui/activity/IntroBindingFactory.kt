/*
 * Acts as a function object that supplies the intro screen's view binding on demand by inflating
 * IntroBinding with the given activity's layout inflater.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.binding.IntroBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

class IntroBindingFactory(
    private val activity: AppCompatActivity
) : () -> ViewBinding {

    override fun invoke(): ViewBinding {
        return IntroBinding.inflate(activity.layoutInflater)
    }

}
