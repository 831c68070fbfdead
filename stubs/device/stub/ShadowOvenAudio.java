// Stand-in for the audio side of the player's native core (libOvenPlayerCore): OvenAudio's native methods under Robolectric.
package stub;

import com.pelbedex.android.ovenmediaplayer.OvenAudio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The core decodes no sound here, so its audio thread has nothing to feed and ends at once. */
@Implements(value = OvenAudio.class, isInAndroidSdk = false)
public class ShadowOvenAudio {
    @Implementation
    protected void nativeInit(String uuid) {
    }

    @Implementation
    protected void nativeUninit(String uuid) {
    }
}
