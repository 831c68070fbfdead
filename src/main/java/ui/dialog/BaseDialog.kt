/*
 * Gives dialog fragments a data-binding content view and optional back-key handling. onCreateView
 * inflates the layout id into binding, which subclasses can use from onViewCreated on. When a
 * subclass supplies backPressedHandler, onViewCreated registers it with the dialog's back
 * dispatcher for the view's lifetime.
 */
package ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import app.logging.AppLog
import app.logging.LogTag

/**
 * 데이터 바인딩 레이아웃을 가진 다이얼로그의 베이스 클래스.
 * backPressedHandler가 있으면 다이얼로그의 뒤로가기를 대신 처리합니다.
 */
abstract class BaseDialog<B : ViewDataBinding>(@LayoutRes private val layoutId: Int) : DialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    protected lateinit var binding: B

    abstract val backPressedHandler: (OnBackPressedCallback.() -> Unit)?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onViewCreated")

        backPressedHandler?.let { handler ->
            // 백버튼 처리
            (dialog as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
                AppLog.d(LogTag.LIFE_CYCLE, "${this@BaseDialog.javaClass.simpleName} : 뒤로가기 선택")
                handler.invoke(this)
            }
        }
    }

    protected fun showToast(@StringRes messageRes: Int) {
        Toast.makeText(requireContext(), getString(messageRes), Toast.LENGTH_SHORT).show()
    }
}
