// Stand-in for the outside server of card images (images.cardart.example); part of StandInServer.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;

final class CardImages implements StandInServer.Handler {
  @Override
  public boolean handle(HttpExchange exchange, String host, URI uri) throws IOException {
    return false;
  }
}
