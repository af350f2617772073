/*
 * Thread that builds the Tables from the code base, then reports completion through table_loaded.
 */
package game.reversi;

import java.net.URL;

class Table_Loader extends Thread
{
  private Reversi_State state;
  private URL base;

  public Table_Loader(Reversi_State s , URL base)
  {
    state = s;
    this.base = base;
  }

  public void run()
  {
    new Tables(base);
    state.table_loaded();
  }
}
