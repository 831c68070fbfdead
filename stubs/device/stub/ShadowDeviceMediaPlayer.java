// Stand-in for the device's media player (android.media.MediaPlayer) under Robolectric: a URL is read from its server, as a device does, for its length or its failure; the rest is Robolectric's.
package stub;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Collections;

/** Robolectric plays only media it was told about; this tells it what the URL holds (length, live: 0) or that it fails. */
@Implements(MediaPlayer.class)
public class ShadowDeviceMediaPlayer extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        if (path != null && path.startsWith("http")) {
            DataSource source = DataSource.toDataSource(path);
            try {
                addMediaInfo(source, new MediaInfo(ShadowOvenPlayerCore.readMedia(path, Collections.emptyMap()), 0));
            } catch (IOException e) {
                addException(source, e);
            }
        }
        super.setDataSource(path);
    }
}
