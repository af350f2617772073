package game;

/**
 * Subclasses decide how the lines in msg are shown.
 */
public abstract class Error_Handler
{
 /**
   * Display error messages.This method should be defined by the
   * application. The excpetion handler will call this method.
   */
  public abstract void display (String[] msg);
}
//------------------------------------------------------------------------------------
