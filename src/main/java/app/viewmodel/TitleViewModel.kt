/*
 * Holds the toolbar title and mode in private MutableLiveData and exposes them read-only. setTitle
 * turns null into an empty title, so observers never receive null.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.ToolbarMode

/**
 * 웹 화면 툴바의 제목과 종류(ToolbarMode). bind_web_page 와 include_web_*_toolbar 바인딩이 구독한다.
 */
class TitleViewModel : ViewModel() {
    private val title = MutableLiveData("")
    private val mode = MutableLiveData(ToolbarMode.Default)

    val titleLiveData: LiveData<String> get() = title
    val modeLiveData: LiveData<ToolbarMode> get() = mode

    fun setTitle(value: String?) {
        title.value = value ?: ""
    }

    fun setMode(value: ToolbarMode) {
        // setValue must run on the main thread.
        mode.value = value
    }
}
