// Stand-in for the outside web servers of news and help pages (mnews.cardapp.example,
// www.cardapp.example); part of StandInServer. It serves the files under
// stubs/data/news/<host>/<path>, a folder's index.htm for a path ending in "/".
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

final class NewsPages implements StandInServer.Handler {
  @Override
  public boolean handle(HttpExchange exchange, String host, URI uri) throws IOException {
    if (!host.equals("mnews.cardapp.example") && !host.equals("www.cardapp.example")) {
      return false;
    }
    String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
    if (path.endsWith("/")) {
      path += "index.htm";
    }
    File root = new File(new File(StandInServer.dataDir(), "news"), host);
    File file = new File(root, path);
    if (path.contains("..") || !file.isFile()) {
      StandInServer.send(exchange, 404, "text/html", "<html><body>Not found</body></html>".getBytes("UTF-8"));
    } else {
      String type = path.endsWith(".dec") ? "text/dec" : "text/html; charset=utf-8";
      StandInServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }
    return true;
  }
}
