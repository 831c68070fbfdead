package kr.co.branetor.kong

import stub.StubServer

/**
 * The stub server every test talks to, started once; the app's server setting (kong.server.url)
 * points at it before any request is built.
 */
object Backend {
    val server: StubServer by lazy {
        StubServer(0).start().also { System.setProperty("kong.server.url", it.baseUrl()) }
    }
}
