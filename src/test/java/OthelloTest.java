/*
 * Runs the applet from Applet_Fixture against a local HTTP server that is started once for the
 * whole class. The server answers "/highscore" requests by keeping their raw query, and any other
 * path with the file of that name under src/main/web. Before each test, code_base clears the kept
 * records, because the fixture calls it before it builds the applet. The tests drive the controls
 * with AWT events, then wait on the status line, the computer's thread or the screen's pixels. The
 * highscore tests read the records to check what the applet sent and how many times.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import game.reversi.Move_Info;
import game.reversi.Reversi_State;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tasks.Message;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job of the applet, served from a code base on localhost that holds the edge table and
 * takes the highscore records, as the stand-in in stubs/ does.
 */
public class OthelloTest extends Applet_Fixture
{
  /**
   * Shared by all tests: it is created in serve and stopped in close_server.
   */
  private static HttpServer server;
  /**
   * The server's threads write it and the test thread reads it, so it is a copy-on-write list.
   */
  private static final List<String> records = new CopyOnWriteArrayList<> ();

  @BeforeClass
  public static void serve () throws Exception
  {
    // Port 0 lets the system pick a free port, which code_base reads back; binding the loopback
    // address keeps the server reachable only from this machine.
    server = HttpServer.create (new InetSocketAddress (InetAddress.getLoopbackAddress (), 0), 0);
    server.createContext ("/", exchange -> {
      String path = exchange.getRequestURI ().getPath ();
      byte[] body = new byte[0];

      // A highscore request is only recorded and gets an empty body.
      if (path.equals ("/highscore"))
	records.add (exchange.getRequestURI ().getRawQuery ());
      else
	body = Files.readAllBytes (Path.of ("src/main/web", path));
      // The length sent is the body's exact size; the response then has to be closed to finish it.
      exchange.sendResponseHeaders (200, body.length);
      exchange.getResponseBody ().write (body);
      exchange.close ();
    });
    server.start ();
  }

  @AfterClass
  public static void close_server ()
  {
    server.stop (0);
  }

  /**
   * Runs first in each test's set-up, so records holds only that test's requests; the trailing "/"
   * makes names such as the edge table's file resolve under the root.
   */
  protected URL code_base () throws Exception
  {
    records.clear ();
    return new URL ("http://localhost:" + server.getAddress ().getPort () + "/");
  }

  /**
   * Frame.getFrames also lists frames that are hidden or disposed, so only one that is showing
   * counts; without one the result is null.
   */
  private High_Frame highscore_form ()
  {
    for (Frame f : Frame.getFrames ())
      if (f instanceof High_Frame && f.isShowing ())
	return (High_Frame) f;
    return null;
  }

  /** The form opened by the end of the game, once the computer's thread has ended. */
  private High_Frame await_form () throws InterruptedException
  {
    // It also waits for the computer's thread to end, so the handling of the game's end is over
    // before the form is used.
    await ("the form", () -> highscore_form () != null
	   && applet.player.getState () == Thread.State.TERMINATED);
    return highscore_form ();
  }

  @Test
  public void starts_with_its_controls_the_board_and_the_edge_table () throws Exception
  {
    for (Component c : new Component[] { applet.restart, applet.level, applet.time_setting,
	   applet.whos_first, applet.do_possible, applet.enter, applet.go, applet.debug,
	   applet.text, applet.display })
      assertTrue (c.isShowing ());
    // The opening position has two discs for each side, and the user moves first.
    assertEquals ("White: 2, Black: 2 - Your turn.", status ());
    assertEquals (2, applet.board.count ((short) 1));
    assertEquals (2, applet.board.count ((short) 2));
    // The pixel colours are those of Images: the white disc at (4,4), the black one at (5,4), and
    // the empty green on the corner.
    await_colour (4, 4, 0xFFFFFF);
    await_colour (5, 4, 0x000000);
    await_colour (1, 1, 0x008000);
    // The load is polled rather than asserted once, so the check holds however long it takes.
    await ("the edge table", Reversi_State::table_ok);
  }

  @Test
  public void the_mark_follows_the_mouse_and_the_computer_replies () throws Exception
  {
    // Hovering over a legal square paints it in okmove_gif's yellow.
    hover (4, 3);
    await_colour (4, 3, 0xFFFF00);
    click (4, 3);
    await_turn ();
    assertTrue (messages.contains ("Thinking..."));
    // The user plays colour 2, so the clicked square holds 2; the computer's reply then leaves
    // three discs for each side.
    assertEquals ((short) 2, applet.board.get_field (4, 3));
    assertEquals ("White: 3, Black: 3 - Your turn.", status ());
    assertEquals ("Search depth: 2", applet.sdepth.getText ());
  }

  @Test
  public void passes_and_the_ends_of_a_game () throws Exception
  {
    // The computer (BLACK) has no move, the user has.
    set_up (10, "WWWB....", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
    // Row 1 reads W W W B: BLACK's only disc has the whites between it and the edge, so BLACK
    // cannot flip anything, while WHITE can take (5,1).
    await_turn ("White: 3, Black: 1 - Passed. Your turn.");

    // After either of its moves the user has none, and after the other neither side has.
    press (applet.restart);
    set_up (10, "BBBW....", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "BBBW....");
    // The second black move comes after the user's pass, which is why "Thinking again..." must
    // have been shown.
    await_end ("Computer won!");
    assertTrue (messages.contains ("Thinking again..."));
    assertEquals ("White: 0, Black: 10 - Computer won!", status ());

    press (applet.restart);
    // One disc for each side and nothing to flip, so neither side can move and the counts are
    // equal.
    set_up (10, "W......B", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
    await_end ("It's a draw!");
  }

  @Test
  public void a_pass_right_after_a_quick_reply_is_forwarded () throws Exception
  {
    // The computer plays e8; the user's only move f8 is answered by g8, which leaves no white disc.
    set_up (10, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "BWBW....");
    await_turn ("White: 1, Black: 4 - Your turn.");
    Message to_player = applet.computer_turn;
    // The wrapper delivers the move and then keeps the event thread inside send until the computer
    // has replied after the pass. The reply's handling therefore lands while the click is still
    // being handled.
    applet.computer_turn = new Message () {
      public void send (Object move)
      {
	// The reply lands before send returns, as it can when the computer answers at once.
	to_player.send (move);
	try {
	  await ("the reply", () -> messages.contains ("Thinking again...")
		 && (replied () || applet.player.getState () == Thread.State.TERMINATED));
	}
	catch (InterruptedException e) {
	  throw new RuntimeException (e);
	}
      }
    };
    // f8 is the user's only legal move.
    click (6, 8);
    await_end ("Computer won!");
  }

  @Test
  public void restart_starts_a_new_game () throws Exception
  {
    // play makes a move and waits for the reply, so nof_moves is above 0 before Restart resets it.
    play ();
    press (applet.restart);
    assertEquals ("White: 2, Black: 2 - Your turn.", status ());
    assertEquals (0, applet.state.nof_moves);
  }

  @Test
  public void the_level_sets_the_depth_and_adapts_the_time_limit () throws Exception
  {
    // Expert gives depth 6 and keeps a "Time" setting, which means no limit.
    choose (applet.level, "Expert");
    assertEquals (6, applet.state.level ());
    assertEquals ("no limit stays", "Time", applet.time_setting.getSelectedItem ());
    // At Expert a pick of 30 sec is raised to 2 min. Amateur, level 4, keeps that, and Easy, level
    // 1, brings it down to 30 sec.
    choose (applet.time_setting, "30 sec");
    assertEquals ("2 min", applet.time_setting.getSelectedItem ());
    choose (applet.level, "Amateur");
    assertEquals (4, applet.state.level ());
    assertEquals ("2 min", applet.time_setting.getSelectedItem ());
    choose (applet.level, "Easy");
    assertEquals (1, applet.state.level ());
    assertEquals ("30 sec", applet.time_setting.getSelectedItem ());
    choose (applet.level, "Beginner");
    choose (applet.time_setting, "5 min");
    // At Beginner, 5 min is cut to 1 min.
    assertEquals ("1 min", applet.time_setting.getSelectedItem ());
  }

  @Test
  public void the_time_limit_goes_to_the_search_and_a_cut_says_so () throws Exception
  {
    choose (applet.time_setting, "45 sec");
    play ();
    play ();
    // After the last reply more than 30 of the 45 seconds must remain before the deadline.
    assertTrue (applet.timer.get () > System.currentTimeMillis () + 30000);

    // A time of -1 is what the search reports when it is cut, as PlayerTest asserts. Passing it
    // through update reaches the applet the way a real reply does.
    Move_Info cut = new Move_Info ();
    cut.move = new game.Move (1, 1);
    cut.time = -1;
    applet.board.update (cut);
    await ("the message", () -> status ().endsWith (" - Timed out. Your turn."));
  }

  @Test
  public void the_computer_starts_a_new_game () throws Exception
  {
    // Checking whos_first makes the computer open the new game; the user then plays WHITE, colour
    // 1.
    check (applet.whos_first, true);
    await_turn ("White: 1, Black: 4 - Your turn.");
    assertEquals (1, applet.state.user ());
  }

  @Test
  public void possible_moves_are_shown_on_request () throws Exception
  {
    // (4,3) is a legal opening move, so it shows possible_gif's colour while do_possible is
    // checked and empty green when it is not.
    await_colour (4, 3, 0x60C060);
    check (applet.do_possible, false);
    await_colour (4, 3, 0x008000);
    check (applet.do_possible, true);
    await_colour (4, 3, 0x60C060);
  }

  @Test
  public void set_up_places_discs_in_turn_and_go_hands_over_the_side_to_move () throws Exception
  {
    press (applet.enter);
    // In set-up mode the clicks place discs in turn: the first one is BLACK's, and after it
    // enter_col is 1, so the second disc, on (3,3), is WHITE's.
    click (4, 3);
    assertEquals (1, applet.enter_col ());
    click (3, 3);
    assertEquals (2, applet.enter_col ());
    assertEquals ((short) 1, applet.board.get_field (3, 3));
    press (applet.go);
    // Only one Player thread may be alive after Go, and it plays BLACK.
    assertEquals ("one player", 1, Thread.getAllStackTraces ().keySet ().stream ()
		  .filter (t -> t instanceof game.reversi.Player && t.isAlive ()).count ());
    assertEquals (2, applet.state.computer ());
    // The four starting discs plus the two placed make six, so seven means the computer has moved
    // once.
    await ("the computer's move", () ->
	   applet.board.count ((short) 1) + applet.board.count ((short) 2) == 7);
    await_turn ();

    press (applet.go);
    // Go outside set-up mode leaves the starting position, with the user to move.
    assertEquals ("White: 2, Black: 2 - Your turn.", status ());
    await_turn ();

    // One disc set up: the computer's reply is searched, as no opening move reaches it.
    press (applet.enter);
    click (4, 3);
    press (applet.go);
    await_turn ("White: 3, Black: 3 - Your turn.");
  }

  @Test
  public void in_set_up_a_side_without_moves_is_skipped_and_none_ends_it () throws Exception
  {
    // BLACK takes (3,1) by flanking the white disc on that row. WHITE's disc on row 8 then has no
    // move, so BLACK places again, and after (3,8) neither side has a disc to flank.
    enter ("BW......", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "BW......");
    click (3, 1);
    assertEquals ("WHITE has no move", 2, applet.enter_col ());
    click (3, 8);
    assertTrue (applet.state.game_ended ());
    assertFalse (applet.entering ());
  }

  @Test
  public void debug_prints_the_search () throws Exception
  {
    // The debug output goes to System.out, which is captured here; finally puts the previous
    // stream back and clears the box even if play fails.
    ByteArrayOutputStream out = new ByteArrayOutputStream ();
    PrintStream stdout = System.out;

    check (applet.debug, true);
    System.setOut (new PrintStream (out, true));
    try {
      play ();
      play ();
    }
    finally {
      System.setOut (stdout);
      check (applet.debug, false);
    }
    // The captured output is the failure message, so a failing run shows what was printed.
    assertTrue (out.toString (), out.toString ().contains (" calls, "));
    assertTrue (out.toString ().contains ("Move: ("));
  }

  @Test
  public void a_win_opens_the_highscore_form_which_sends_the_record_once () throws Exception
  {
    // There is one white disc and no black ones, so neither side can move and the user wins 1 to
    // 0, which opens the form.
    set_up (10, "W.......", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
    High_Frame form = await_form ();
    assertEquals ("White: 1, Black: 0 - You won!", status ());
    form.name.setText ("Ann");
    form.mail.setText ("ann@example.org");
    // OK sends one record with the fields URL-encoded ('@' becomes %40) and disposes of the form.
    press (form.ok);
    assertFalse ("the form is disposed", form.isDisplayable ());
    assertEquals (List.of ("BBBBBBBBBBBc102&name=Ann&mail=ann%40example.org"), records);

    press (applet.restart);
    set_up (10, "W.......", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
    form = await_form ();
    // The form keeps the name given in the game before.
    assertEquals ("Ann", form.name.getText ());
    // Closing the window sends nothing at once; Restart then sends the record without name or
    // mail.
    post (form, new WindowEvent (form, WindowEvent.WINDOW_CLOSING));
    assertNull (highscore_form ());
    assertEquals (1, records.size ());
    press (applet.restart);
    assertEquals ("BBBBBBBBBBBc102", records.get (1));
  }

  @Test
  public void a_finished_game_is_sent_once_when_the_applet_closes () throws Exception
  {
    play ();
    press (applet.restart);
    assertTrue ("an unfinished game is not sent", records.isEmpty ());
    // The game that was cut short by Restart sent nothing; this one ends in a draw at once.
    set_up (10, "W......B", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
    await_end ("It's a draw!");
    applet.destroy ();
    // The second destroy must not send the finished game again.
    applet.destroy ();
    assertEquals (List.of ("BBBBBBBBBBBc112"), records);
  }

  @Test
  public void the_background_parameter_sets_the_colour ()
  {
    // The stub gives "CCCC99" for backgroundColor.
    assertEquals (new Color (0xCCCC99), applet.getBackground ());
  }

  @Test
  public void stop_pauses_the_computer_and_hides_the_form () throws Exception
  {
    // Stopped as its host would stop it, the computer gets the click but does not move; one second
    // later the status still reads Thinking.
    EventQueue.invokeAndWait (applet::stop);
    click (4, 3);
    Thread.sleep (1000);
    assertEquals ("White: 1, Black: 4 - Thinking...", status ());
    applet.start ();
    await_turn ();

    press (applet.restart);
    set_up (10, "W.......", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
    await_form ();
    // Stopping the applet also hides the open highscore form.
    EventQueue.invokeAndWait (applet::stop);
    assertNull (highscore_form ());
  }
}
