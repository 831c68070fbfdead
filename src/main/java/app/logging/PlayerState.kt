package app.logging

import app.deeplink.ProgramInfo
import app.tv.entity.AodEntity

/**
 * 플레이어 재생 상태 (KongPlayerService가 갱신하고 PlayerViewModel이 화면에 전달)
 */
abstract class PlayerState {

    /** 아무것도 재생하지 않은 상태 */
    data object IdleState : PlayerState()

    /** 인트로 광고(mediaFile) 재생 상태 */
    data class AdState(val mediaUrl: String) : PlayerState()

    /** 채널 재생 상태 */
    abstract class ChannelState : PlayerState() {
        abstract val programInfo: ProgramInfo

        /** 보라(영상) 라이브 재생 */
        data class LiveChannelState(override val programInfo: ProgramInfo) : ChannelState()

        /** 편성표에 따른 오디오 재생 */
        data class ScheduledChannelState(override val programInfo: ProgramInfo) : ChannelState()

        /** 채널 재생 전 프리롤(IMA) 광고 재생 */
        data class AdPlayingState(override val programInfo: ProgramInfo) : ChannelState()
    }

    /** 다시듣기/팟캐스트 재생 상태 */
    data class AodState(val entity: AodEntity) : PlayerState()
}
