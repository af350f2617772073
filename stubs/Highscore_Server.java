/*
 * STAND-IN for the highscore server, a game's server that is not part of this project.
 * It serves a folder (the built target/: othello.jnlp, othello.jar, edge_table.txt) over http on
 * localhost, so that it is the applet's code base, and takes the records that Recorder.send
 * sends to highscore: it appends each one's query as one line to highscores.txt in that folder
 * and prints it. No list is kept or shown.
 *
 *   java stubs/Highscore_Server.java target 8080
 *   javaws http://localhost:8080/othello.jnlp
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class Highscore_Server
{
  public static void main (String[] args) throws IOException
  {
    Path folder = Path.of (args[0]);
    HttpServer server = HttpServer.create (new InetSocketAddress (InetAddress.getLoopbackAddress (),
      Integer.parseInt (args[1])), 0);

    server.createContext ("/", exchange -> {
      String path = exchange.getRequestURI ().getPath ();
      Path file = folder.resolve (path.substring (1));
      byte[] body;
      int status = 200;

      if (path.equals ("/highscore")) {
        String line = exchange.getRequestURI ().getRawQuery () + "\n";

        Files.writeString (folder.resolve ("highscores.txt"), line,
          StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.print (line);
        body = "ok\n".getBytes ();
      }
      else if (Files.isRegularFile (file)) {
        body = Files.readAllBytes (file);
        if (path.endsWith (".jnlp"))
          exchange.getResponseHeaders ().set ("Content-Type", "application/x-java-jnlp-file");
      }
      else {
        status = 404;
        body = "not found\n".getBytes ();
      }
      exchange.sendResponseHeaders (status, body.length);
      exchange.getResponseBody ().write (body);
      exchange.close ();
    });
    server.start ();
    System.out.println ("Serving " + folder.toAbsolutePath () + " at http://localhost:" + args[1] + "/");
  }
}
