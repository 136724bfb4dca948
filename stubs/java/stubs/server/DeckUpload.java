// Stand-in for the outside server of deck upload (upload.cardapp.example); part of StandInServer.
// POST /upload takes a multipart/form-data body with a file part "deck" (its file name in UTF-8),
// stores the file under a folder of its own (system property stubs.uploads, else a new temporary
// folder) and answers 302 with a Location where the deck can be fetched: GET /deck/<n>/<file name>
// gives it back as text. Anything else on this host gets 404 (405 for a GET of /upload, 400
// without a deck part).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeckUpload implements StandInServer.Handler {
  private static final String HOST = "upload.cardapp.example";
  private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
  private static final Pattern DISPOSITION = Pattern.compile(
      "(?im)^Content-Disposition:.*?\\bname=\"([^\"]*)\"(?:.*?\\bfilename=\"([^\"]*)\")?");
  private static final Pattern FETCH = Pattern.compile("/deck/(\\d+)/([^/]+)");

  private static File folder;
  private static int count;

  @Override
  public boolean handle(HttpExchange exchange, String host, URI uri) throws IOException {
    if (!HOST.equals(host)) {
      return false;
    }
    String path = uri.getRawPath();
    Matcher fetch = FETCH.matcher(path);
    if ("/upload".equals(path)) {
      if (!"POST".equals(exchange.getRequestMethod())) {
        StandInServer.send(exchange, 405, "text/plain", "POST a deck".getBytes(StandardCharsets.UTF_8));
      } else {
        upload(exchange);
      }
    } else if (fetch.matches()) {
      File file = new File(new File(folder(), fetch.group(1)), URLDecoder.decode(fetch.group(2), "UTF-8"));
      if (file.isFile() && file.getParentFile().getParentFile().equals(folder())) {
        StandInServer.send(exchange, 200, "text/plain; charset=ISO-8859-1", Files.readAllBytes(file.toPath()));
      } else {
        StandInServer.send(exchange, 404, "text/plain", "No such deck".getBytes(StandardCharsets.UTF_8));
      }
    } else {
      StandInServer.send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }
    return true;
  }

  /** Stores the "deck" part of the multipart body and redirects to where it can be fetched. */
  private static void upload(HttpExchange exchange) throws IOException {
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    Matcher b = BOUNDARY.matcher(type == null ? "" : type);
    // ISO-8859-1 keeps every byte as one char, so the file is stored exactly as sent.
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    String name = null, content = null;
    if (b.find()) {
      for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
        int headerEnd = part.indexOf("\r\n\r\n");
        if (headerEnd < 0) {
          continue;
        }
        Matcher d = DISPOSITION.matcher(part.substring(0, headerEnd));
        if (d.find() && "deck".equals(d.group(1))) {
          name = d.group(2) == null || d.group(2).isEmpty() ? "deck.dec"
              : new String(d.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
          content = part.substring(headerEnd + 4);
          if (content.endsWith("\r\n")) {
            content = content.substring(0, content.length() - 2);
          }
        }
      }
    }
    if (content == null) {
      StandInServer.send(exchange, 400, "text/plain", "No deck part".getBytes(StandardCharsets.UTF_8));
      return;
    }
    name = new File(name.replace('\\', '/')).getName();
    int n;
    File dir;
    synchronized (DeckUpload.class) {
      do {
        n = ++count;
        dir = new File(folder(), Integer.toString(n));
      } while (dir.exists());
      dir.mkdirs();
    }
    Files.write(new File(dir, name).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
    String location = "http://" + HOST + "/deck/" + n + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    exchange.getResponseHeaders().set("Location", location);
    StandInServer.send(exchange, 302, "text/html", ("<a href=\"" + location + "\">" + location + "</a>").getBytes(StandardCharsets.UTF_8));
  }

  private static synchronized File folder() throws IOException {
    if (folder == null) {
      String dir = System.getProperty("stubs.uploads");
      folder = dir != null ? new File(dir) : Files.createTempDirectory("deck-uploads").toFile();
      folder.mkdirs();
      folder = folder.getCanonicalFile();
    }
    return folder;
  }
}
