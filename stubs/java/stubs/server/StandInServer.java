// Stand-in for every outside server the app reaches over http (card images, prices, price
// history, deck upload, card database updates, news pages). One small HTTP server on 127.0.0.1;
// the JVM's http.proxyHost/http.proxyPort point the app's plain-http requests at it, so the
// app's URLs stay as written. It answers by the request's Host and path, from files under stubs/.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

public final class StandInServer {
  /** One outside host (or family of hosts): answers a request or says it is not its own. */
  public interface Handler {
    boolean handle(HttpExchange exchange, String host, URI uri) throws IOException;
  }

  private static final Handler[] HANDLERS = {
      new CardImages(), new Prices(), new DeckUpload(), new DbUpdates(), new NewsPages() };

  private static HttpServer server;

  private StandInServer() {
  }

  /** The folder of the stand-ins' data files: system property stubs.dir, else ./stubs. */
  public static File dataDir() {
    return new File(System.getProperty("stubs.dir", "stubs"), "data");
  }

  /** Starts the server once per JVM and points the JVM's http proxy at it; returns its port. */
  public static synchronized int start() throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/", StandInServer::serve);
      server.start();
      System.setProperty("http.proxyHost", "127.0.0.1");
      System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
      System.setProperty("http.nonProxyHosts", "");
    }
    return server.getAddress().getPort();
  }

  private static void serve(HttpExchange exchange) throws IOException {
    try {
      URI uri = exchange.getRequestURI();
      String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
      host = host == null ? "" : host.replaceFirst(":\\d+$", "");
      for (Handler handler : HANDLERS) {
        if (handler.handle(exchange, host, uri)) {
          return;
        }
      }
      send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
    } finally {
      exchange.close();
    }
  }

  /** Sends a whole answer with its length. */
  public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    boolean head = "HEAD".equals(exchange.getRequestMethod());
    exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
    if (!head) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
  }
}
