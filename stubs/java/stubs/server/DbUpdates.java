// Stand-in for the outside servers of card database updates (image.cardupdates.example and
// images.cardupdates.example for the version plist and the zips, files.cardapp.example for a
// version asked for by number); part of StandInServer. It serves the dbdir-N.zip files that the
// build makes into the folder named by system property stubs.updates, and reports the highest N
// there as the latest version. files.cardapp.example streams a zip with no length (chunked), as
// a file host may.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DbUpdates implements StandInServer.Handler {
  private static final Pattern ZIP = Pattern.compile("dbdir-(\\d+)\\.zip");

  @Override
  public boolean handle(HttpExchange exchange, String host, URI uri) throws IOException {
    if (!host.equals("image.cardupdates.example") && !host.equals("images.cardupdates.example")
        && !host.equals("files.cardapp.example")) {
      return false;
    }
    String path = uri.getPath();
    String name = path.substring(path.lastIndexOf('/') + 1);
    if (name.equals("latest-db-version.plist")) {
      int latest = latestVersion();
      if (latest < 0) {
        StandInServer.send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
      } else {
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
            + "<key>db-version</key>\n<integer>" + latest + "</integer>\n"
            + "<key>db-description</key>\n<string>Card database " + latest + " is available.</string>\n"
            + "</dict>\n</plist>\n";
        StandInServer.send(exchange, 200, "application/xml", plist.getBytes("UTF-8"));
      }
      return true;
    }
    File zip = new File(updatesDir(), name);
    if (ZIP.matcher(name).matches() && zip.isFile() && host.equals("files.cardapp.example")) {
      exchange.getResponseHeaders().set("Content-Type", "application/zip");
      exchange.sendResponseHeaders(200, 0);
      try (OutputStream out = exchange.getResponseBody()) {
        Files.copy(zip.toPath(), out);
      }
    } else if (ZIP.matcher(name).matches() && zip.isFile()) {
      StandInServer.send(exchange, 200, "application/zip", Files.readAllBytes(zip.toPath()));
    } else {
      StandInServer.send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
    }
    return true;
  }

  private static File updatesDir() {
    return new File(System.getProperty("stubs.updates", "target/updates"));
  }

  private static int latestVersion() {
    int latest = -1;
    String[] names = updatesDir().list();
    for (String name : names == null ? new String[0] : names) {
      Matcher m = ZIP.matcher(name);
      if (m.matches()) {
        latest = Math.max(latest, Integer.parseInt(m.group(1)));
      }
    }
    return latest;
  }
}
