/*
 * When invoked, runs the service's play-or-toast routine, passing the service's application
 * context read at call time.
 */
package kr.co.branetor.kong.presentation.service

internal class ServiceContextAction(private val service: KongPlayerService) : Function0<Unit> {
    override fun invoke() {
        runWithAppContext()
    }

    private fun runWithAppContext() {
        val appContext = service.applicationContext
        service.playOrShowToastImpl(appContext)
    }
}
