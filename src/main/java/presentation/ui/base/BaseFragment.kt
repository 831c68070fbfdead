/*
 * Base fragment for view-binding screens. `onCreateView` inflates the binding through the
 * constructor lambda, and `onDestroyView` drops it again. `onViewCreated` registers an optional
 * back callback tied to the view's lifecycle and routes window insets to the subclass. Lifecycle
 * callbacks log, and every `onResume` calls the `releaseVideoSurface` hook.
 */
package presentation.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.logging.AppLog
import app.logging.LogTag
import kr.co.branetor.kong.KongApp

/**
 * `A` must match the real host activity type, because `baseActivity` casts to it without a runtime
 * check.
 */
abstract class BaseFragment<B : ViewBinding, A : BaseActivity<*>>(
    private val onCreateBinding: (LayoutInflater, ViewGroup?, Boolean) -> B,
) : Fragment() {

    /**
     * Uses `requireContext`, so the first access must happen while the fragment is attached.
     */
    protected val app: KongApp by lazy {
        requireContext().applicationContext as KongApp
    }

    /**
     * Final so every subclass gets its binding through the constructor lambda. Passing false
     * leaves attaching the view to the fragment manager.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = onCreateBinding(inflater, container, false)

        return binding?.root
    }

    /**
     * Non-null only between `onCreateView` and `onDestroyView`; it is nulled there so the fragment
     * holds no views after its view is destroyed.
     */
    var binding: B? = null
        protected set
    /**
     * When non-null, its callback is registered on each new view in `onViewCreated`.
     */
    abstract val bindingFactory: ((OnBackPressedCallback) -> Unit)?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onViewCreated")

        bindingFactory?.let { backPressHandler ->
            // 백버튼 처리
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                AppLog.d(LogTag.LIFE_CYCLE, "${this@BaseFragment.javaClass.simpleName} : 뒤로가기 선택")
                backPressHandler.invoke(this)
            }
        }

        // Installed on the fragment's root view; the listener result is whatever
        // `applyWindowInsets` returns.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyWindowInsets(insets)
        }
    }

    fun dispatchBackPress() {
        // Routed through the activity dispatcher, so this fragment's own back callback runs first
        // when it is enabled.
        baseActivity.onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Cancelled when the view is destroyed. `viewLifecycleOwner` throws if there is no view, so
     * use this only while a view exists.
     */
    protected val viewLifecycle: LifecycleCoroutineScope
        get() = this.viewLifecycleOwner.lifecycleScope

    @Suppress("UNCHECKED_CAST")
    protected val baseActivity: A by lazy {
        requireActivity() as A
    }

    /**
     * Read once on first access and not refreshed after rotation.
     */
    protected val orientation: Int by lazy { resources.configuration.orientation }

    fun showStringToast(@StringRes messageRes: Int) {
        showToast(getString(messageRes))
    }

    protected fun showToast(message: String, length: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(requireContext(), message, length).show()
    }

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onAttach")
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            AppLog.i(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onCreate")
        } else {
            AppLog.i(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onCreate, 재생성")
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onDestroy")
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onDestroyView")

        // Without this the binding would keep the destroyed view hierarchy alive while the
        // fragment sits on the back stack.
        binding = null
    }

    @CallSuper
    override fun onDetach() {
        super.onDetach()

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onDetach")
    }

    @CallSuper
    override fun onPause() {
        super.onPause()

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onPause")
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onResume")

        // Runs after the base resume work and logging, on the first resume as well as every later
        // one.
        releaseVideoSurface()
    }

    /**
     * Called on every resume; a screen with a video area hands it back to the player here.
     */
    protected open fun releaseVideoSurface() {}

    @CallSuper
    override fun onStart() {
        super.onStart()

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onStart")
    }

    @CallSuper
    override fun onStop() {
        super.onStop()

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onStop")
    }

    protected abstract fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat
}
