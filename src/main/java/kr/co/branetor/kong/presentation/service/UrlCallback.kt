/*
 * Receives a stream URL and hands it to the service, which sets it as the data source and prepares
 * playback.
 */
package kr.co.branetor.kong.presentation.service

internal class UrlCallback(private val service: KongPlayerService) : Function1<String, Unit> {
    override fun invoke(url: String) {
        handleUrl(url)
    }

    private fun handleUrl(url: String) {
        service.setDataSourceAndPrepare(url)
    }
}
