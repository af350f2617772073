/*
 * Keeps one Reversi game's settings and evaluation priorities: which color the computer plays, the
 * search level, the game-over flag and the move count. The first state built starts a Table_Loader
 * thread. When that thread finishes, it calls table_loaded, which sets a static flag and notifies
 * the class monitor. wait_for_table blocks on that monitor until the flag is set.
 */
package game.reversi;

import game.Game_State;

import java.net.URL;

public class Reversi_State extends Game_State
{
  protected Priorities me = null , him = null;
  protected Reversi_Board board = null;
  protected Priorities prios[] = new Priorities[2];
  protected static final int DELTA = 10;
  protected Priorities delta;
  protected static boolean first_time = true;
  private static final int EXHAUSTIVE = 50;
  private int level = 4;
  private boolean game_over = false;
  protected static final int MAX_LEVEL = 14;
  private URL code_base;
  private static boolean initialized = false;
  private static boolean table_loader_ran = false;
  private static Table_Loader loader = null;
  private short computer_color = 1;
  private short user_color = 2;
  private static boolean DEBUG = false;

  public int eval = 0;

  public Reversi_State(URL code_base)
  {
    this.code_base = code_base;
    reinit();
    // The flag is static, so only the first state built starts a loader, and later states share
    // its tables.
    if (!initialized)
    {
      initialized = true;
      loader = new Table_Loader(this , code_base);
      loader.start();
    }
  }

  public void reinit()
  {
    delta = new Priorities(true);
    prios[0] = new Priorities(false);
    prios[1] = new Priorities(false);
    // Colors index prios as color minus one, so color 1 uses prios[0] and color 2 uses prios[1].
    me = prios[computer_color - 1];
    him = prios[user_color - 1];
    game_over = false;
    nof_moves = 0;
  }

  public static synchronized void debug(boolean x)
  {
    DEBUG = x;
  }

  public static synchronized boolean debugging()
  {
    return DEBUG;
  }

  public void setColor(short comp_color)
  {
    computer_color = comp_color;
    // Any color other than 1 gives the user color 1.
    if (comp_color == 1)
      user_color = 2;
    else
      user_color = 1;
    me = prios[computer_color - 1];
    him = prios[user_color - 1];
  }

  public URL code_base()
  {
    return code_base;
  }

  public short computer()
  {
    return computer_color;
  }
  public short user()
  {
    return user_color;
  }

  public static synchronized boolean table_ok()
  {
    return (table_loader_ran && Tables.loaded);
  }

  // Static, so that every state waits on the one monitor that the loader notifies.
  public static synchronized void table_loaded()
  {
    table_loader_ran = true;
    Reversi_State.class.notify();
  }

  public static synchronized void wait_for_table()
  {
    first_time = false;
    while (!table_loader_ran){
      try{
        Reversi_State.class.wait();
      } catch (InterruptedException e){
      }
    }
    // table_loaded wakes only one waiter, so each woken thread passes the wakeup on to the next.
    Reversi_State.class.notify();
  }

  public boolean in_endgame()
  {
    // From move 50 on, the game counts as being in the endgame.
    return nof_moves >= EXHAUSTIVE;
  }

  public synchronized void set_level(int lvl)
  {
    // Levels above MAX_LEVEL are clamped, so 20 becomes 14.
    if (lvl > MAX_LEVEL)
      lvl = MAX_LEVEL;
    level = lvl;
  }

  public synchronized int level(){
    return level;
  }

  public synchronized boolean game_ended(){
    return game_over;
  }

  public synchronized void game_over(boolean s){
    game_over = s;
  }
}
