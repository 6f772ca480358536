/*
 * STAND-IN (stubs/): the resource servers the scanning SDK downloads from: the resource service (files named by
 * their SHA-256 digest), the over-the-air versions API (/api/v1/versions?generic_version=...) and the CDN the
 * versions point at.
 *
 * The real servers are vendor services that can't be had. This one runs on 127.0.0.1, on the port it is given
 * (0: any free port), and serves what is stored in it: put(path, bytes) stores a document under a path (with its
 * query, if it has one); GET answers 200 with the stored bytes, or 404 when nothing is stored there. It records
 * every request. The SDK is pointed at it through its resource and OTA service URLs (see url()).
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResourceServer implements AutoCloseable {
  private final HttpServer server;
  private final Map<String, byte[]> documents = new HashMap<>();
  private final List<String> requests = new ArrayList<>();

  public ResourceServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The base URL to give the SDK, e.g. http://127.0.0.1:41234 */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Stores bytes under path, e.g. "/files/abc" or "/api/v1/versions?generic_version=1.0.0". */
  public synchronized void put(String path, byte[] bytes) {
    documents.put(path, bytes.clone());
  }

  /** Every request received, as "METHOD path?query", in order. */
  public synchronized List<String> requests() {
    return new ArrayList<>(requests);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String target = exchange.getRequestURI().getRawPath();
    String query = exchange.getRequestURI().getRawQuery();
    if (query != null) {
      target += "?" + query;
    }
    byte[] document;
    synchronized (this) {
      requests.add(exchange.getRequestMethod() + " " + target);
      document = exchange.getRequestMethod().equals("GET") ? documents.get(target) : null;
    }
    if (document == null) {
      exchange.sendResponseHeaders(404, -1);
    } else {
      exchange.sendResponseHeaders(200, document.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(document);
      }
    }
    exchange.close();
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
