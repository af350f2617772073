/*
 * Window that shows an Err_Msg's message lines above a Close button; pressing Close or closing the
 * window calls the owner's remove, which hides and disposes it.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Frame to display Error Messages.
 * Handles events and passes them on;
 */
public class Err_Frame extends java.awt.Frame
{
  Err_Msg owner;
  Button close = null;

  public Err_Frame(Err_Msg owner)
  {
    super();
    this.owner = owner;
    close = new Button("Close");
  }

  /**
   * Expects the owner to have set a GridBagLayout and added the labels already, since the cast
   * fails otherwise; the button goes in last, on a row of its own.
   */
  public void show()
  {
    GridBagConstraints c=new GridBagConstraints();

    c.fill = c.NONE;
    c.anchor = c.CENTER;
    c.gridwidth = c.REMAINDER;

    ((GridBagLayout)getLayout()).setConstraints(close,c);
    add(close);

    pack();
    super.show();
  }

  public boolean action(Event evt, Object arg)
  {
    if (evt.target == close)
    {
      owner.remove();
      return true;
    }
    else return false;
  }

  public boolean handleEvent(Event evt)
  {
    if (evt.id == evt.WINDOW_DESTROY)
    {
      owner.remove();
    }
    return super.handleEvent(evt);
  }
}
