package game.reversi;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;

public class TablesTest
{
  @Test
  public void the_edge_table_loads_from_the_code_base_or_a_warning_says_where_it_failed ()
    throws Exception
  {
    URL empty = new File ("src/test").toURI ().toURL ();

    new Tables (empty);
    assertFalse (Tables.loaded);
    assertTrue (String.join (" ", Tables.err_msg).contains (empty + Tables.FILE));
    assertEquals (0, Tables.edge[2187]);

    new Tables (new File ("src/main/web").toURI ().toURL ());
    assertTrue (Tables.loaded);
    // Own corner, the opponent's corner, and the same edge read from its other end.
    assertEquals (60, Tables.edge[2187]);
    assertEquals (-60, Tables.edge[2 * 2187]);
    assertEquals (Tables.edge[1], Tables.edge[2187]);
    // Own disc next to an open corner, then next to a taken one.
    assertEquals (-30, Tables.edge[729]);
    assertEquals (60 + 10, Tables.edge[2187 + 729]);
  }

  @Test
  public void set_n_counts_the_moves_along_a_line ()
  {
    // Lines of three squares, a leading 1 then one digit each: ". B W" and "W B .".
    assertArrayEquals (new short[] { 1, 0 }, Tables.set_n[27 + 2 * 3 + 1]);
    assertArrayEquals (new short[] { 1, 0 }, Tables.set_n[27 + 9 + 2 * 3]);
    // "W B . B W": a square bracketing both ways counts once.
    assertArrayEquals (new short[] { 1, 0 }, Tables.set_n[243 + 81 + 2 * 27 + 2 * 3 + 1]);
  }

  @Test
  public void a_second_game_waits_for_the_table_that_the_first_one_loads () throws Exception
  {
    try (ServerSocket server = new ServerSocket (0, 1, InetAddress.getLoopbackAddress ())) {
      new Reversi_State (new URL ("http://localhost:" + server.getLocalPort () + "/"));
      Socket loading = server.accept ();
      Reversi_State second = new Reversi_State (null);
      Thread waiter = new Thread (() -> second.wait_for_table ());

      waiter.start ();
      while (waiter.getState () != Thread.State.WAITING)
	Thread.sleep (10);
      loading.getOutputStream ().write ("HTTP/1.0 404 Not Found\r\n\r\n".getBytes ());
      loading.close ();
      waiter.join (10000);
      assertFalse ("the second game goes on", waiter.isAlive ());
    }
  }
}
