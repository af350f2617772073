/*
 * Starts a Player thread for one colour on the starting position and plays against it from the
 * test thread. Each user move is made on the board first and then sent as a Move_Info through the
 * Message; the reply is taken from a queue that the board's observer fills. A move of (0, 0) is a
 * pass. The tests cover a whole game, an opening move, a search cut short by a time limit, and an
 * endgame searched to the end after a timed search.
 */
package game.reversi;

import static org.junit.Assert.*;

import game.Board;
import game.Error_Handler;
import game.Move;
import game.Stop_Watch;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import tasks.Message;

/**
 * The computer player joined to a board as Othello joins them: the user's moves go to it in a
 * Message, its replies come back through the board's observers.
 */
public class PlayerTest
{
  private final Reversi_State state = new Reversi_State (null);
  private final Reversi_Board board = new Reversi_Board (state);
  private final Message turn = new Message ();
  /**
   * Hands replies from the computer's thread to the test thread.
   */
  private final BlockingQueue<Move_Info> replies = new LinkedBlockingQueue<> ();

  private void start_computer (short computer)
  {
    // The observer must be added before the thread starts, or an early reply would be missed.
    board.addObserver ((o, arg) -> replies.add ((Move_Info) arg));
    state.setColor (computer);
    new Player (turn, new Stop_Watch (), new Error_Handler () {
      public void display (String[] msg) {}
    }, state, board, computer).start ();
  }

  private Move_Info reply () throws InterruptedException
  {
    // Waits at most 60 seconds and gives null if nothing arrived.
    Move_Info mi = replies.poll (60, TimeUnit.SECONDS);

    assertNotNull ("the computer replied", mi);
    return mi;
  }

  private void send (int x, int y, long time)
  {
    Move_Info mi = new Move_Info ();

    mi.move = new Move (x, y);
    mi.time = time;
    turn.send (mi);
  }

  private static boolean contains (short[] xs, short[] ys, int n, Move m)
  {
    for (int i = 0; i < n; i++)
      if (xs[i] == m.x && ys[i] == m.y)
	return true;
    return false;
  }

  @Test
  public void plays_a_whole_game_with_legal_replies_and_passes_to_its_end () throws Exception
  {
    short[] xs = new short[64], ys = new short[64];

    start_computer (Board.WHITE);
    while (!state.game_ended ()) {
      int n = board.get_moves (Board.BLACK, xs, ys);
      // BLACK plays its last listed legal move, or passes with (0, 0) when it has none.
      Move black = (n > 0) ? new Move (xs[n - 1], ys[n - 1]) : new Move (0, 0);

      if (n > 0)
	board.move (black, Board.BLACK);
      // White's moves are read before the computer may reply and change the board.
      int m = board.get_moves (Board.WHITE, xs, ys);
      send (black.x, black.y, 0);
      Move_Info mi = reply ();

      if (m == 0)
	assertEquals ("a pass when it has no move", 0, mi.move.x);
      else
	assertTrue ("a legal reply", contains (xs, ys, m, mi.move));
    }
    // The loop ends only when the game is over, so neither side may have a move left.
    assertFalse (board.can_move (Board.WHITE) || board.can_move (Board.BLACK));
  }

  @Test
  public void opens_the_game_with_a_legal_move () throws Exception
  {
    short[] xs = new short[64], ys = new short[64];
    // The legal moves are read before the computer can change the board.
    int n = board.get_moves (Board.BLACK, xs, ys);

    start_computer (Board.BLACK);
    send (0, 0, 0);
    assertTrue (contains (xs, ys, n, reply ().move));
  }

  @Test
  public void a_time_limit_cuts_the_search_and_says_so () throws Exception
  {
    state.set_level (6);
    start_computer (Board.WHITE);
    board.move ((short) 4, (short) 3, Board.BLACK);
    send (4, 3, 0);
    reply ();
    short[] xs = new short[64], ys = new short[64];
    board.get_moves (Board.BLACK, xs, ys);
    board.move (xs[0], ys[0], Board.BLACK);
    // A time of 1 at level 6 cuts the search; the reply's time of -1 and its lower level report
    // the cut.
    send (xs[0], ys[0], 1);
    Move_Info mi = reply ();
    assertEquals (-1, mi.time);
    assertTrue (mi.level < 6);
  }

  @Test
  public void the_endgame_after_a_timed_search_still_searches_to_the_end () throws Exception
  {
    String[] rows = { ".BW.WWW.", ".BW.WWWW", "BBWBWWWW", ".BWWBWWB",
		      "BBWWWBWB", "BBWBWBW.", "BBBWBWWB", ".BW.WWW." };

    for (short y = 1; y <= 8; y++)
      for (short x = 1; x <= 8; x++)
	board.set_field (x, y, (short) ".WB".indexOf (rows[y - 1].charAt (x - 1)));
    state.set_level (1);
    // The position is written square by square, so nof_moves is set by hand to match a board in
    // its last moves.
    state.nof_moves = 48;
    start_computer (Board.WHITE);
    board.move ((short) 4, (short) 1, Board.BLACK);
    // Searched under a time limit of 1 ms.
    send (4, 1, 1);
    // Only the row of the reply to the timed search is fixed here.
    assertEquals (6, reply ().move.y);
    board.move ((short) 4, (short) 2, Board.BLACK);
    send (4, 2, 0);
    Move_Info mi = reply ();
    // (8,8) wins by 26 discs; the first move in order, (1,8), by only 4.
    assertEquals (8, mi.move.x);
    assertEquals (8, mi.move.y);
  }
}
