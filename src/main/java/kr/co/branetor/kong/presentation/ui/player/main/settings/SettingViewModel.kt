package kr.co.branetor.kong.presentation.ui.player.main.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kr.co.branetor.kong.KongApp

/**
 * 설정 화면의 선택 값 (메인 스타일, 화면 모드). 처음 값은 저장된 설정에서 읽습니다.
 */
class SettingViewModel : ViewModel() {

    /** 메인 스타일 목록의 선택 위치: 0 = 기본 스타일 */
    val selectedStyle = MutableLiveData(if (KongApp.prefs.isMainStyle) 0 else 1)

    /** 설정 목록이 관찰하는 메인 스타일 (selectedStyle 과 같은 값) */
    val mainStyle: LiveData<Int>
        get() = selectedStyle

    /** 화면 모드 목록의 선택 위치: 0 = 기본, 그 외 = 다크 모드 */
    val displayMode = MutableLiveData(if (KongApp.prefs.isDisplayDarkMode) 1 else 0)
}
