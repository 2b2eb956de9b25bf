// Stand-in for the ad portal (app.adsportal.example), which is not on these machines: a small HTTP
// server on loopback that answers GET /ads/?sid=SLOT with stubs/SLOT.png, and 404 for a slot it does not have.
package adportal

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object AdPortal {
    /** Starts the portal on a free loopback port and returns its address, scheme, host and port. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ads/") { exchange ->
            val slot = exchange.requestURI.query.orEmpty().split("&").firstOrNull { it.startsWith("sid=") }?.substring(4)
            val banner = File("stubs", "$slot.png")
            if (slot != null && banner.isFile) {
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, banner.length())
                exchange.responseBody.use { banner.inputStream().copyTo(it) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
        return "http://127.0.0.1:" + server.address.port
    }
}
