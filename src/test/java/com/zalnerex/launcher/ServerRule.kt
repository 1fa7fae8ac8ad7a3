package com.zalnerex.launcher

import com.zalnerex.stubserver.StubServer
import org.junit.rules.ExternalResource

/**
 * The replacement server on a free local port, with the app pointed at it.
 */
class ServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer().start(0)
        System.setProperty("launcher.server", server.url())
    }

    override fun after() {
        server.stop()
        System.clearProperty("launcher.server")
    }
}
