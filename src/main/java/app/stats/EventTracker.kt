package app.stats

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import app.logging.AppLog
import app.logging.LogTag
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase Analytics 이벤트 전송
 */
class EventTracker {

    /**
     * 이벤트 전송 (params 없으면 null)
     */
    fun logEvent(context: Context, eventName: String, params: Bundle?) {
        AppLog.d(LogTag.API_STATS, "이벤트 전송 : $eventName, params : $params")
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }

    /**
     * 라이브 채널 재생 이벤트
     */
    fun trackChannel(context: Context, channelCode: String) {
        logEvent(context, "play_live_on", bundleOf("channel_code" to channelCode))
    }

    /**
     * 보이는 라디오 켜기/끄기 이벤트 (isOn = 영상 재생)
     */
    fun trackBora(context: Context, channelCode: String, isOn: Boolean) {
        logEvent(context, if (isOn) "play_bora_on" else "play_bora_off", bundleOf("channel_code" to channelCode))
    }
}
