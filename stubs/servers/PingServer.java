/*
 * STAND-IN (stubs/): the ping (telemetry) server the scanning SDK sends its envelopes to.
 *
 * The real server is a vendor service that can't be had. This one runs on 127.0.0.1, on the port it is given
 * (0: any free port), and takes what OkHttpPingService sends: POST /api/v3/ping with one envelope, POST
 * /api/v3/ping;multi with a JSON array of envelopes. It keeps every envelope it accepts, in order, and answers
 * 200; a body that is not a JSON object (one envelope) or a JSON array of objects (multi) gets 400, any other
 * path or method 404. The SDK is pointed at it through its ping base URL (see url()).
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class PingServer implements AutoCloseable {
  private final HttpServer server;
  private final List<String> envelopes = new ArrayList<>();
  private final List<String> requests = new ArrayList<>();

  public PingServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The base URL to give the SDK, e.g. http://127.0.0.1:41234 */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** The envelopes accepted so far, in the order they arrived. */
  public synchronized List<String> envelopes() {
    return new ArrayList<>(envelopes);
  }

  /** Every request received, as "METHOD path", in order. */
  public synchronized List<String> requests() {
    return new ArrayList<>(requests);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getRawPath();
    String body;
    try (InputStream in = exchange.getRequestBody()) {
      body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    int status;
    synchronized (this) {
      requests.add(method + " " + path);
      if (!method.equals("POST") || !(path.equals("/api/v3/ping") || path.equals("/api/v3/ping;multi"))) {
        status = 404;
      } else {
        List<String> received = parse(body, path.endsWith(";multi"));
        status = received == null ? 400 : 200;
        if (received != null) {
          envelopes.addAll(received);
        }
      }
    }
    exchange.sendResponseHeaders(status, -1);
    exchange.close();
  }

  /** The envelopes in body, or null when it is not what the endpoint takes. */
  private static List<String> parse(String body, boolean multi) {
    try {
      Object value = new JSONTokener(body).nextValue();
      List<String> result = new ArrayList<>();
      if (!multi && value instanceof JSONObject) {
        result.add(value.toString());
        return result;
      }
      if (multi && value instanceof JSONArray) {
        JSONArray array = (JSONArray) value;
        for (int i = 0; i < array.length(); i++) {
          if (!(array.get(i) instanceof JSONObject)) {
            return null;
          }
          result.add(array.get(i).toString());
        }
        return result;
      }
      return null;
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
