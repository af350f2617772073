/*
 * Serves the applet from src/test, which holds no edge table, so loading the table fails. The test
 * reads the warning frame's labels for the URL that was tried, closes the frame, and checks that a
 * move of the user still gets the computer's reply.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Label;
import java.io.File;
import java.net.URL;

import org.junit.Test;

/** A code base without the edge table: its own JVM, since the table loads once per JVM. */
public class WarningTest extends Applet_Fixture
{
  protected URL code_base () throws Exception
  {
    // A file URL of a directory without edge_table.txt, so opening the stream fails.
    return new File ("src/test/").toURI ().toURL ();
  }

  @Test
  public void without_the_edge_table_a_warning_shows_and_the_game_plays_on () throws Exception
  {
    await ("the warning", () -> applet.error.f != null && applet.error.f.isShowing ());
    Err_Frame warning = applet.error.f;
    StringBuilder lines = new StringBuilder ();
    for (Component c : warning.getComponents ())
      if (c instanceof Label)
	lines.append (((Label) c).getText ()).append ('\n');
    assertTrue (lines.toString (), lines.toString ().contains (code_base () + "edge_table.txt"));

    press (warning.close);
    assertFalse (warning.isShowing ());
    play ();
    assertEquals ("White: 3, Black: 3 - Your turn.", status ());
  }
}
