// Stand-in for the device's media session service under Robolectric: a controller's transport controls reach the session's callback, as the system routes them.
package stub;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** play, pause and skip go to the session's dispatch methods, which post to its callback. */
@Implements(MediaController.TransportControls.class)
public class ShadowDeviceTransportControls {
    @RealObject private MediaController.TransportControls controls;

    @Implementation
    protected void play() {
        dispatch("dispatchPlay");
    }

    @Implementation
    protected void pause() {
        dispatch("dispatchPause");
    }

    @Implementation
    protected void skipToNext() {
        dispatch("dispatchNext");
    }

    @Implementation
    protected void skipToPrevious() {
        dispatch("dispatchPrevious");
    }

    private void dispatch(String name) {
        MediaController controller = ReflectionHelpers.getField(controls, "this$0");
        MediaSession session = ShadowDeviceMediaSession.sessionOf(controller.getSessionToken());
        // Only sessions in this process that were given a callback are found; for any other token
        // the command is silently dropped, where on a device the system routes it to the owning
        // process.
        if (session == null) return;
        MediaSessionManager.RemoteUserInfo caller = new MediaSessionManager.RemoteUserInfo(RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), Process.myUid());
        for (Method method : MediaSession.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                try {
                    method.setAccessible(true);
                    method.invoke(session, caller);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
