package app.schedule;

import app.logging.AppLog;
import app.logging.LogTag;

import I4.p_2;

import Y4.k_2;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.data.remote.network.NetworkApi;
import kr.co.branetor.kong.data.remote.response.ConfigKongApiItem;
import kr.co.branetor.kong.data.remote.response.Song;
import kr.co.branetor.kong.data.remote.response.SongResponse;

import n5.K_2;
import n5.M_2;
import n5.g_2;
import n5.w_2;

public final class SongPoller {
    public static final Companion Companion = new Companion(null);
    private Timer timer;
    /**
     * Starts at null, meaning no song is known.
     */
    private final w_2 songState = M_2.a(null);

    public static final w_2 access$getSongState$p(SongPoller songPoller) {
        return songPoller.songState;
    }

    public final K_2 getSongState() {
        return g_2.b(this.songState);
    }

    // Polls the latest song of the current channel every minute, if the channel is enabled in the config
    public final void startPolling() {
        // Stopping first keeps a repeated call from leaving two timers running.
        stopPolling();
        KongApp.Companion companion = KongApp.companion;
        ConfigKongApiItem kongApi = companion.getMConfig().getKongApi("melon_song_list");
        List param;
        // A missing entry or parameter list gives an empty list, so no channel is polled.
        if (kongApi == null || (param = kongApi.getParam()) == null) {
            param = p_2.i();
        }
        if (!param.contains(companion.getPrefs().getChannelName())) {
            AppLog.INSTANCE.i(LogTag.SONG, "'" + companion.getPrefs().getChannelName() + "' 채널은 멜론 선곡 정보를 사용하지 않습니다.");
            return;
        }
        Timer newTimer = new Timer();
        // Runs on the Timer's own background thread. The first run is immediate, and each later
        // run starts 60,000 ms (one minute) after the previous one.
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SongResponse response = new NetworkApi().getSongList(KongApp.companion.getPrefs().getChannelName());
                List<Song> items;
                Song song;
                if (response != null && (items = response.getItems()) != null) {
                    song = (Song) p_2.f0(items);
                } else {
                    song = null;
                }
                // A null response, item list or p_2.f0 result clears the state instead of keeping
                // the previous song.
                if (song == null) {
                    SongPoller.access$getSongState$p(SongPoller.this).setValue(null);
                    return;
                }
                AppLog.INSTANCE.i(LogTag.SONG, "마지막 곡 : " + song.getSongTitle() + " - " + song.getArtist());
                SongPoller.access$getSongState$p(SongPoller.this).setValue(song);
            }
        }, 0L, 60000L);
        this.timer = newTimer;
    }

    /**
     * Cancel does not interrupt a run already in progress, which may still set a song after the
     * state is reset here.
     */
    public final void stopPolling() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = null;
        this.songState.setValue(null);
    }

    public static final class Companion {
        public Companion(k_2 defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
