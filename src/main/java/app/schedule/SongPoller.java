package app.schedule;

import app.logging.AppLog;
import app.logging.LogTag;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.data.remote.network.NetworkApi;
import kr.co.branetor.kong.data.remote.response.ConfigKongApiItem;
import kr.co.branetor.kong.data.remote.response.Song;
import kr.co.branetor.kong.data.remote.response.SongResponse;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SongPoller {
    public static final Companion Companion = new Companion(null);
    private Timer timer;
    /**
     * Starts at null, meaning no song is known.
     */
    private final MutableStateFlow<Song> songState = StateFlowKt.MutableStateFlow(null);

    public static final MutableStateFlow<Song> access$getSongState$p(SongPoller songPoller) {
        return songPoller.songState;
    }

    public final StateFlow<Song> getSongState() {
        return FlowKt.asStateFlow(this.songState);
    }

    // Polls the latest song of the current channel every minute, if the channel is enabled in the config
    public final void startPolling() {
        // Stopping first keeps a repeated call from leaving two timers running.
        stopPolling();
        KongApp.Companion companion = KongApp.Companion;
        ConfigKongApiItem kongApi = companion.getMConfig().getKongApi("melon_song_list");
        List param;
        // A missing entry or parameter list gives an empty list, so no channel is polled.
        if (kongApi == null || (param = kongApi.getParam()) == null) {
            param = CollectionsKt.emptyList();
        }
        if (!param.contains(companion.getPrefs().getLastChannelCode())) {
            AppLog.INSTANCE.i(LogTag.SONG, "'" + companion.getPrefs().getLastChannelCode() + "' 채널은 멜론 선곡 정보를 사용하지 않습니다.");
            return;
        }
        Timer newTimer = new Timer();
        synchronized (this) {
            this.timer = newTimer;
        }
        // Runs on the Timer's own background thread. The first run is immediate, and each later
        // run starts 60,000 ms (one minute) after the previous one.
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SongResponse response = new NetworkApi().getSongList(KongApp.Companion.getPrefs().getLastChannelCode());
                List<Song> items;
                Song song;
                if (response != null && (items = response.getItems()) != null) {
                    song = (Song) CollectionsKt.lastOrNull(items);
                } else {
                    song = null;
                }
                // A null response, item list or lastOrNull result clears the state instead of keeping
                // the previous song.
                synchronized (SongPoller.this) {
                    // A run whose timer has been stopped or replaced leaves the state alone.
                    if (SongPoller.this.timer != newTimer) {
                        return;
                    }
                    if (song == null) {
                        SongPoller.access$getSongState$p(SongPoller.this).setValue(null);
                        return;
                    }
                    AppLog.INSTANCE.i(LogTag.SONG, "마지막 곡 : " + song.getSongTitle() + " - " + song.getArtist());
                    SongPoller.access$getSongState$p(SongPoller.this).setValue(song);
                }
            }
        }, 0L, 60000L);
    }

    /**
     * Cancel does not interrupt a run already in progress, but such a run finds its timer
     * cleared and leaves the state reset here alone.
     */
    public final void stopPolling() {
        synchronized (this) {
            Timer timer = this.timer;
            if (timer != null) {
                timer.cancel();
            }
            this.timer = null;
            this.songState.setValue(null);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
