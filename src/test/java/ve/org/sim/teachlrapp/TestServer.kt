/*
 * Starts the replacement server (stubs/server) once per test JVM and points the app's API setting
 * (the teachlr.api.url system property that di/HttpModule reads) at it.
 */
package ve.org.sim.teachlrapp

import java.io.File
import java.net.ServerSocket
import java.net.Socket

object TestServer {
    const val PROPERTY = "teachlr.api.url"

    fun start(): String {
        System.getProperty(PROPERTY)?.let { return it }
        val port = ServerSocket(0).use { it.localPort }
        val process = ProcessBuilder("node", "stubs/server/server.js", "--port", port.toString())
            .redirectOutput(File("target/test-server.log"))
            .redirectErrorStream(true)
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        repeat(100) {
            if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) {
                return "http://127.0.0.1:$port".also { System.setProperty(PROPERTY, it) }
            }
            Thread.sleep(100)
        }
        error("the replacement server did not start: see target/test-server.log")
    }
}
