@file:JvmName("FragmentViewBindingDelegateFactory")

package presentation.ui.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/**
 * 프래그먼트 뷰에 묶는 바인딩 (`by viewBinding(XBinding::bind)`).
 * 처음 읽을 때 묶고, 뷰가 새로 만들어졌으면 새 뷰에 다시 묶는다.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(private val bind: (View) -> T) {
    private var boundView: View? = null
    private var binding: T? = null

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.requireView()
        if (view !== boundView) {
            binding = bind(view)
            boundView = view
        }
        return binding!!
    }
}

fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(bind)
