import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/**
 * The applet in a window, driven as its host and AWT drive it: the host's part (code base and
 * parameters) is an AppletStub, and the controls get AWT events, which reach Othello.action
 * through the components. set_msg is watched so that passing messages are seen too.
 */
public abstract class Applet_Fixture
{
  protected final List<String> messages = new CopyOnWriteArrayList<> ();
  protected Othello applet;
  protected Frame window;

  protected abstract URL code_base () throws Exception;

  @Before
  public void start_applet () throws Exception
  {
    URL base = code_base ();

    applet = new Othello () {
      public void set_msg (String msg)
      {
	messages.add (msg);
	super.set_msg (msg);
      }
    };
    applet.setStub (new AppletStub () {
      public boolean isActive () { return true; }
      public URL getDocumentBase () { return base; }
      public URL getCodeBase () { return base; }
      public String getParameter (String name)
      {
	return name.equals ("backgroundColor") ? "CCCC99" : null;
      }
      public AppletContext getAppletContext () { return null; }
      public void appletResize (int width, int height) {}
    });
    window = new Frame ();
    window.add (applet);
    applet.init ();
    window.setSize (480, 600);
    window.setVisible (true);
    applet.start ();
    await_turn ();
  }

  @After
  public void close_applet () throws Exception
  {
    // The host stops and destroys the applet on the event thread.
    EventQueue.invokeAndWait (() -> { applet.stop (); applet.destroy (); });
    window.dispose ();
  }

  protected void await (String what, BooleanSupplier done) throws InterruptedException
  {
    for (int i = 0; !done.getAsBoolean (); i++) {
      assertTrue ("waited for " + what + "; status: " + status () + " " + applet.repaint_pending () + " " + applet.player.getState (), i < 1500);
      Thread.sleep (20);
    }
  }

  protected String status ()
  {
    return applet.text.getText ();
  }

  protected void await_turn () throws InterruptedException
  {
    await_turn ("Your turn.");
  }

  /**
   * Waits until the user may move: the status ends with ending, the computer's thread is back in
   * Message.receive, so its reply has been handled to the end, and the screen has caught up.
   */
  protected void await_turn (String ending) throws InterruptedException
  {
    await (ending, () -> status ().endsWith (ending) && replied () && !applet.repaint_pending ());
  }

  /** The computer's thread waits in Message.receive (one waiting for AWT's lock is WAITING too). */
  protected boolean replied ()
  {
    for (StackTraceElement f : applet.player.getStackTrace ())
      if (f.getClassName ().equals ("tasks.Message") && f.getMethodName ().equals ("receive"))
	return true;
    return false;
  }

  /** Waits for the end of the game and of the computer's thread. */
  protected void await_end (String message) throws InterruptedException
  {
    await (message, () -> status ().endsWith (message)
	   && applet.player.getState () == Thread.State.TERMINATED);
  }

  protected void post (Component target, AWTEvent event) throws Exception
  {
    EventQueue.invokeAndWait (() -> target.dispatchEvent (event));
  }

  protected void press (Button button) throws Exception
  {
    post (button, new ActionEvent (button, ActionEvent.ACTION_PERFORMED, button.getLabel ()));
  }

  protected void check (Checkbox box, boolean on) throws Exception
  {
    box.setState (on);
    post (box, new ItemEvent (box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel (),
			      on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
  }

  protected void choose (Choice choice, String item) throws Exception
  {
    choice.select (item);
    post (choice, new ItemEvent (choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
  }

  private void mouse (int id, int x, int y) throws Exception
  {
    post (applet.display, new MouseEvent (applet.display, id, System.currentTimeMillis (), 0,
					  (x - 1) * 37 + 18, (y - 1) * 37 + 18, 0, false));
  }

  protected void hover (int x, int y) throws Exception
  {
    mouse (MouseEvent.MOUSE_MOVED, x, y);
  }

  protected void click (int x, int y) throws Exception
  {
    mouse (MouseEvent.MOUSE_RELEASED, x, y);
  }

  /** Plays the user's first legal move and waits for the computer's reply. */
  protected void play () throws Exception
  {
    game.Move m = applet.users_move ().next.m;

    click (m.x, m.y);
    await_turn ();
  }

  /** Waits until square (x, y) shows the colour rgb on the screen. */
  protected void await_colour (int x, int y, int rgb) throws Exception
  {
    Robot robot = new Robot ();
    Point p = applet.display.getLocationOnScreen ();

    await ("colour " + Integer.toHexString (rgb) + " at " + x + "," + y, () ->
	   robot.getPixelColor (p.x + (x - 1) * 37 + 18, p.y + (y - 1) * 37 + 18)
	   .equals (new Color (rgb)));
  }

  /**
   * Set-up mode with a written position (rows y = 1..8: '.', 'W', 'B') after nof_moves moves;
   * Go then hands BLACK, the side to move, to the computer.
   */
  protected void set_up (int nof_moves, String... rows) throws Exception
  {
    enter (rows);
    applet.state.nof_moves = nof_moves;
    press (applet.go);
  }

  /** Set-up mode with a written position, BLACK to place the next disc. */
  protected void enter (String... rows) throws Exception
  {
    press (applet.enter);
    assertTrue (applet.entering ());
    for (short y = 1; y <= 8; y++)
      for (short x = 1; x <= 8; x++)
	applet.board.set_field (x, y, (short) ".WB".indexOf (rows[y - 1].charAt (x - 1)));
    applet.enter_moves = applet.board.get_moves ((short) 2);
  }

  protected static final String EMPTY = "........";
}
