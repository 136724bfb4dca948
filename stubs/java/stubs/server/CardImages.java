// Stand-in for the outside server of card images (images.cardart.example); part of StandInServer.
// GET /sdart/<set>/<mvid>.jpg and /hdart/<set>/<mvid>.jpg answer the placeholder image
// stubs/data/images/<set>/<mvid>.png (one file serves both sizes; the app decodes any image
// format). Only a few cards have one; the others get a 404, and the app shows the card back.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CardImages implements StandInServer.Handler {
  private static final Pattern PATH = Pattern.compile("/(?:sd|hd)art/([^/]+)/(\\d+)\\.jpg");

  @Override
  public boolean handle(HttpExchange exchange, String host, URI uri) throws IOException {
    if (!host.equals("images.cardart.example")) {
      return false;
    }
    // getPath() decodes %20 etc. into the set name the app encoded.
    Matcher m = PATH.matcher(uri.getPath());
    File file = m.matches() ? new File(new File(StandInServer.dataDir(), "images"), m.group(1) + "/" + m.group(2) + ".png") : null;
    if (file == null || m.group(1).startsWith(".") || !file.isFile()) {
      StandInServer.send(exchange, 404, "text/plain", "No image".getBytes("UTF-8"));
    } else {
      StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }
    return true;
  }
}
