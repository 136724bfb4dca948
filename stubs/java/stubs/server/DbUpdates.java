// Stand-in for the outside server of card database updates (image(s).cardupdates.example, files.cardapp.example); part of StandInServer.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;

final class DbUpdates implements StandInServer.Handler {
  @Override
  public boolean handle(HttpExchange exchange, String host, URI uri) throws IOException {
    return false;
  }
}
