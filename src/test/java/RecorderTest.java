/*
 * Feeds a Recorder the user's moves through its move method and the computer's replies through the
 * board's observers. It then checks the record string, which is built only once state reports the
 * game as over and one more update arrives.
 */
import static org.junit.Assert.*;

import game.Move;
import game.reversi.Move_Info;
import game.reversi.Reversi_Board;
import game.reversi.Reversi_State;

import org.junit.Test;

public class RecorderTest
{
  private static Move_Info info (int x, int y, int level, long time)
  {
    Move_Info mi = new Move_Info ();

    mi.move = new Move (x, y);
    mi.level = level;
    mi.time = time;
    return mi;
  }

  @Test
  public void the_record_codes_the_result_and_each_move_with_its_changes ()
  {
    Reversi_State state = new Reversi_State (null);
    state.setColor ((short) 1);
    state.set_level (2);
    Reversi_Board board = new Reversi_Board (state);
    // "CODE" is the prefix that the record starts with.
    Recorder recorder = new Recorder (board, "CODE", state);

    recorder.move (info (4, 3, 0, 45000));
    assertNull ("no record before the end", recorder.get ());
    board.update (info (3, 3, 1, 0));
    state.set_level (4);
    recorder.move (info (3, 4, 0, 45000));
    // A move of (0, 0) is a pass.
    recorder.move (info (0, 0, 0, 45000));
    board.update (info (0, 0, 4, 0));
    // Only the update after game_over completes the record.
    state.game_over (true);
    board.update (info (0, 0, 4, 0));
    // User BLACK, 2 discs each, lowest level 1; (4,3) is square 26, 'Q'; 45 s is 3 quarters; the
    // user's pass is not recorded.
    assertEquals ("CODEu221MQl2t3mIMJl4", recorder.get ().toString ());
  }
}
