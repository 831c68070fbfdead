// Stand-in for the device's media session service under Robolectric: it knows each session that takes a callback, so that controllers reach it (see ShadowDeviceTransportControls); the rest is Robolectric's.
package stub;

import android.media.session.MediaSession;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(MediaSession.class)
public class ShadowDeviceMediaSession extends ShadowMediaSession {
    private static final Map<MediaSession.Token, MediaSession> SESSIONS = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject private MediaSession session;

    /** The session of this process that the token names, or null. */
    static MediaSession sessionOf(MediaSession.Token token) {
        return token == null ? null : SESSIONS.get(token);
    }

    @Implementation
    protected void setCallback(MediaSession.Callback callback, Handler handler) {
        SESSIONS.put(session.getSessionToken(), session);
        reflector(SessionReflector.class, session).setCallback(callback, handler);
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }
}
