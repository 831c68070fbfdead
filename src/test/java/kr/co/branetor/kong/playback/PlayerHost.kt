package kr.co.branetor.kong.playback

import android.content.ComponentName
import android.content.Intent
import kr.co.branetor.kong.presentation.service.KongPlayerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Android's part for KongPlayerService, which Robolectric leaves out (it records startService and
 * bindService but makes no service): the service made as the system makes it, its binder handed to
 * every bindService, and the intents started for it (screens, notification actions) handed to
 * onStartCommand, and stopService ending it.
 */
object PlayerHost {
    private var controller: ServiceController<KongPlayerService>? = null
    private var startId = 0

    val service: KongPlayerService get() = controller!!.get()

    /** Whether install() made a service that is not destroyed yet. */
    val installed: Boolean get() = controller != null

    /** Makes the service; call before the first screen starts (e.g. before AppDriver.startToMain()). */
    fun install(): KongPlayerService {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, KongPlayerService::class.java)
        val made = Robolectric.buildService(KongPlayerService::class.java, intent).create()
        controller = made
        startId = 0
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, KongPlayerService::class.java), made.get().onBind(intent))
        return made.get()
    }

    /** Hands every intent started for the service since the last call to its onStartCommand, in order. */
    fun deliverStarts() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: return
            if (intent.component?.className == KongPlayerService::class.java.name) {
                controller!!.withIntent(intent).startCommand(0, ++startId)
            }
        }
    }

    /** Ends the service when stopService was asked for it since the last call, as the system does once no screen is bound. */
    fun deliverStops() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStoppedService ?: return
            if (intent.component?.className == KongPlayerService::class.java.name) destroy()
        }
    }

    /** Ends the service as the system does (after stopSelf, or at the end of a test). */
    fun destroy() {
        controller?.destroy()
        controller = null
    }
}
