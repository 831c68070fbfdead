package ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * 목록에서 하나를 고르는 대화상자 (디버그 빌드의 서버 선택). 고른 위치를 onSelected 로 넘긴다.
 */
class AccountPickerDialog(
    private val items: Array<String> = emptyArray(),
    private val onSelected: (Int) -> Unit = {},
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 시스템이 다시 만든 경우(화면 회전, 프로세스 복원)에는 목록과 콜백이 없으므로 닫는다
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(items) { _, which -> onSelected(which) }
            .create()
}
