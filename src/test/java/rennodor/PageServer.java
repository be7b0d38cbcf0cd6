package rennodor;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A loopback HTTP server that the JVM reaches as its HTTP proxy, so the URLs in the code stay as
 * written. It answers each absolute URL with its fixed page, one mapped to null with 404, and any
 * other with an empty page.
 */
class PageServer {

  static HttpServer start(Map<String, String> pages) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      String page = pages.getOrDefault(exchange.getRequestURI().toString(), "<html>\n</html>\n");
      byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    return server;
  }
}
