import game.Error_Handler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;

/**
 * This class creates a Frame to display Error Messages in.
 * Extends Error_Handler to show the messages in a frame.
 *
 * @see java.awt.GridBagLayout
 * @see java.awt.GridBagConstraints
 */
public class Err_Msg extends Error_Handler
{
  Err_Frame f = null;

  public Err_Msg() {}

  /**
   * display overrides the method of class Error_Handler to print a WARNING into a
   * frame (which you then have to close).
   * @see game.Error_Handler
   */
  public void display(String[] messages)
  {
    GridBagLayout l = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    // Only one error frame exists at a time. Any frame still open is closed before the new one is
    // built.
    remove();

    f = new Err_Frame(this);
    f.setTitle("Reversi 2.3");
    f.setLayout(l);

    /* display all lines of the error message */
    c.fill = c.NONE;
    c.anchor = c.WEST;
    c.gridwidth = c.REMAINDER;

    Label line;
    // Each message line gets its own row, left-aligned. An empty array shows only the Close
    // button.
    for (int i=0; i < messages.length; i++)
    {
      line = new Label(messages[i]);
      l.setConstraints(line,c);
      f.add(line);
    }
    f.show();
  }

  /**
   * Does nothing when no frame is open, so repeated calls are harmless. Clearing f lets the next
   * display start fresh.
   */
  public void remove()
  {
    if (f != null)
    {
      f.hide();
      f.dispose();
      f = null;
    }
  }
}
