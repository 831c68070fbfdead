// Stand-in for the player's native core (libOvenPlayerCore): OvenMediaPlayer's native methods under Robolectric.
package stub;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A core per player: setDataSource (command 1) keeps the URL; prepare (10) fetches it over HTTP on
 * a thread of its own and calls the player back through cbEvent (100 prepared, 1000 error), as the
 * native core does (the app reads onPrepared's flag, true for 100, as success); start (2), pause
 * (3), stop (4, 35), reset (200), seek (5, answered with 105) move the status (15). Position
 * (14) runs with the Robolectric clock while playing; duration (13) comes from the media (an HLS
 * playlist without #EXT-X-ENDLIST is live: 0), and finite media completes (200) when the clock
 * reaches it. nativeInit answers with init complete (10000).
 */
@Implements(value = OvenMediaPlayer.class, isInAndroidSdk = false)
public class ShadowOvenPlayerCore {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_OPENED = 1;
    public static final int STATUS_PREPARING = 2;
    public static final int STATUS_PREPARED = 3;
    /** OvenMediaPlayer.isPlaying() counts 4 and 6 as playing; this core uses 6. */
    public static final int STATUS_PLAYING = 6;
    /** KongPlayerService.seekTo reads 7 as paused. */
    public static final int STATUS_PAUSED = 7;
    public static final int STATUS_STOPPED = 8;
    public static final int STATUS_COMPLETED = 9;
    public static final int STATUS_ERROR = -1;

    private static volatile ShadowOvenPlayerCore latest;
    private static volatile String systemUserAgent = "";

    @RealObject private OvenMediaPlayer player;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private final List<String> events = new ArrayList<>();
    private final Map<String, String> httpProps = new HashMap<>();
    private String uuid = "";
    private String userAgent;
    private String dataSource;
    private String preparedUrl;
    private int status = STATUS_IDLE;
    private int duration;
    private int positionBase;
    private long playingSince;
    private int speed = 1000;
    private int generation;

    /** The core of the player made last (the app has one, in KongPlayerService), or null. */
    public static ShadowOvenPlayerCore latest() {
        return latest;
    }

    /** The URL given to setDataSource last. */
    public synchronized String getDataSource() {
        return dataSource;
    }

    /** The URL of the media prepared last (fetched from the server), or null. */
    public synchronized String getPreparedUrl() {
        return preparedUrl;
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    public synchronized int getPosition() {
        if (status != STATUS_PLAYING) return positionBase;
        // The position comes from the Robolectric clock, not from decoded media as in a native
        // core. With positionBase 1000, speed 1500 and 2000 ms elapsed, it is 1000 + 2000 * 1500 /
        // 1000 = 4000, capped at a known duration.
        long pos = positionBase + (SystemClock.uptimeMillis() - playingSince) * speed / 1000;
        return (int) (duration > 0 ? Math.min(pos, duration) : pos);
    }

    public synchronized int getDuration() {
        return duration;
    }

    /** What the core was asked and what it answered, in order ("setDataSource URL", "prepared URL", "start", ...). */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    @Implementation
    protected static void nativeSetSystemInfo(int sdkInt, String version, String manufacture, String model, String product, String board,
                                              String libDir, String privateDir, String userPrivateAgent, String packageName, int cpuNum) {
        systemUserAgent = userPrivateAgent;
    }

    @Implementation
    protected void nativeInit(String uuid) {
        synchronized (this) {
            this.uuid = uuid;
            latest = this;
        }
        player.cbEvent(uuid, 10000, 0, 0, null);
    }

    @Implementation
    protected void nativeUninit(String uuid) {
        synchronized (this) {
            generation++;
            status = STATUS_IDLE;
            events.add("release");
        }
        main.removeCallbacks(completion);
    }

    @Implementation
    protected void nativeSetUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Implementation
    protected boolean nativeSetProperties(String uuid, String target, Map<String, String> properties) {
        synchronized (httpProps) {
            httpProps.putAll(properties);
        }
        return true;
    }

    @Implementation
    protected int nativeCommand(String uuid, int cmd, int arg1, String arg2) {
        switch (cmd) {
            case 1: return open(arg2);
            case 10: prepare(arg1); return 0;
            case 2: start(); return 0;
            case 3: pause(); return 0;
            case 4: case 35: stop(); return 0;
            case 200: reset(); return 0;
            case 5: seek(arg1); return 0;
            case 9: synchronized (this) { positionBase = getPosition(); playingSince = SystemClock.uptimeMillis(); speed = arg1; } return 0;
            case 13: return getDuration();
            case 14: return getPosition();
            case 15: return getStatus();
            default: return 0;
        }
    }

    private synchronized int open(String url) {
        dataSource = url;
        status = STATUS_OPENED;
        events.add("setDataSource " + url);
        return 0;
    }

    private void prepare(int startPosition) {
        final String url;
        final int gen;
        synchronized (this) {
            if (dataSource == null) return;
            url = dataSource;
            gen = ++generation;
            status = STATUS_PREPARING;
            events.add("prepare " + url);
        }
        Thread thread = new Thread(() -> {
            int event;
            int code = 0;
            String message = null;
            try {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", userAgent != null ? userAgent : systemUserAgent);
                synchronized (httpProps) {
                    headers.putAll(httpProps);
                }
                int length = readMedia(url, headers);
                synchronized (this) {
                    if (gen != generation) return;
                    duration = length;
                    positionBase = duration > 0 ? Math.min(startPosition, duration) : startPosition;
                    preparedUrl = url;
                    status = STATUS_PREPARED;
                    events.add("prepared " + url);
                }
                event = 100;
            } catch (IOException e) {
                synchronized (this) {
                    if (gen != generation) return;
                    status = STATUS_ERROR;
                    events.add("error " + url);
                }
                event = 1000;
                code = e instanceof HttpError ? ((HttpError) e).code : -1;
                message = String.valueOf(e.getMessage());
            }
            player.cbEvent(uuid, event, code, 0, message);
        }, "OvenPlayerCore-prepare");
        thread.setDaemon(true);
        thread.start();
    }

    private void start() {
        synchronized (this) {
            if (status != STATUS_PREPARED && status != STATUS_PAUSED && status != STATUS_PLAYING && status != STATUS_COMPLETED) return;
            // started again at the end, it plays from the start
            if (status == STATUS_COMPLETED && positionBase >= duration) positionBase = 0;
            if (status != STATUS_PLAYING) {
                status = STATUS_PLAYING;
                playingSince = SystemClock.uptimeMillis();
                events.add("start");
            }
        }
        scheduleCompletion();
    }

    private void pause() {
        synchronized (this) {
            if (status != STATUS_PLAYING) return;
            positionBase = getPosition();
            status = STATUS_PAUSED;
            events.add("pause");
        }
        main.removeCallbacks(completion);
    }

    private void stop() {
        synchronized (this) {
            if (status == STATUS_IDLE || status == STATUS_STOPPED) return;
            generation++;
            positionBase = 0;
            status = STATUS_STOPPED;
            events.add("stop");
        }
        main.removeCallbacks(completion);
    }

    private void reset() {
        synchronized (this) {
            generation++;
            dataSource = null;
            duration = 0;
            positionBase = 0;
            status = STATUS_IDLE;
            events.add("reset");
        }
        main.removeCallbacks(completion);
    }

    private void seek(int position) {
        synchronized (this) {
            positionBase = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
            playingSince = SystemClock.uptimeMillis();
            events.add("seek " + positionBase);
        }
        scheduleCompletion();
        player.cbEvent(uuid, 105, 0, 0, null);
    }

    private void scheduleCompletion() {
        main.removeCallbacks(completion);
        long left;
        synchronized (this) {
            if (status != STATUS_PLAYING || duration <= 0) return;
            left = (duration - getPosition()) * 1000L / speed;
        }
        main.postDelayed(completion, Math.max(0, left));
    }

    private void complete() {
        synchronized (this) {
            if (status != STATUS_PLAYING) return;
            positionBase = duration;
            status = STATUS_COMPLETED;
            events.add("completed");
        }
        player.cbEvent(uuid, 200, 0, 0, null);
    }

    /** Reads the media (with these request headers) and returns its length in ms (0: live). */
    static int readMedia(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        headers.forEach(conn::setRequestProperty);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) throw new HttpError(code, "HTTP " + code + " " + url);
            // Nothing is decoded here: the body is downloaded only to derive a length, so this
            // core makes no sound or picture, unlike the native one.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(body);
            }
            String text = body.toString(StandardCharsets.UTF_8);
            if (text.startsWith("#EXTM3U")) {
                if (!text.contains("#EXT-X-ENDLIST")) return 0;
                double seconds = 0;
                for (String line : text.split("\n")) {
                    if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                }
                return (int) (seconds * 1000);
            }
            // If there is neither a playlist nor an X-Content-Duration header, the length is
            // guessed from the byte count as 128 kbps audio, whatever the media's real bitrate.
            // For example, 16000 bytes give 16000 * 8 / 128 = 1000 ms.
            String header = conn.getHeaderField("X-Content-Duration");
            if (header != null) return (int) (Double.parseDouble(header.trim()) * 1000);
            // 128 kbps audio
            return (int) Math.max(1, body.size() * 8L / 128);
        } finally {
            conn.disconnect();
        }
    }

    private static final class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
