/*
 * Shows a string array as a tappable list in a bottom sheet and reports the chosen index. Items
 * and callback arrive through the constructor, so a dialog the system recreates has neither and is
 * dismissed at once. The sheet created here holds BaseDialog's data-binding layout, and
 * onViewCreated attaches a vertical list whose adapter reads the items array directly.
 */
package ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kr.co.branetor.kong.R
import kr.co.branetor.kong.databinding.FragmentBottomSheetDialogBinding

/**
 * 하단 목록 다이얼로그. 항목을 누르면 그 위치(0부터)를 onItemSelected 로 넘기고 닫힙니다.
 */
class ListDialog(
    private val items: Array<String> = emptyArray(),
    private val onItemSelected: (Int) -> Unit = {},
) : BaseDialog<FragmentBottomSheetDialogBinding>(R.layout.fragment_bottom_sheet_dialog) {

    // No back handler, so the sheet keeps its default back behaviour.
    override val backPressedHandler: Nothing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 시스템이 다시 만든 경우(화면 회전, 프로세스 복원)에는 목록과 콜백이 없으므로 닫는다
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = ItemAdapter()
    }

    private inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        inner class ItemViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.textView.text = items[position]
            holder.textView.setOnClickListener {
                // Reports the position read at tap time, then closes; the callback runs before
                // dismiss.
                onItemSelected(holder.bindingAdapterPosition)
                dismiss()
            }
        }

        /**
         * An empty array gives an empty sheet.
         */
        override fun getItemCount(): Int = items.size
    }
}
