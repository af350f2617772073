/*
 * Checks Reversi_Board on positions drawn as eight strings: which moves are legal, which discs a
 * move flips, passes and the end of a game, the codes a move keeps up to date (liberties,
 * frontier, line and edge indices, square priorities in the shared state), and that copy and clone
 * carry all of them.
 */
package game.reversi;

import static org.junit.Assert.*;

import game.Board;
import game.Coded_Board;

import org.junit.Test;

public class Reversi_BoardTest
{
  private static final short W = Board.WHITE, B = Board.BLACK;

  /**
   * JUnit makes a fresh instance for each test, so each test gets its own state; the third test
   * reads the prios that board moves write into it.
   */
  private final Reversi_State state = new Reversi_State (null);

  /** Rows y = 1..8, squares x = 1..8: '.' empty, 'W', 'B'. */
  private Reversi_Board board (String... rows)
  {
    Reversi_Board b = new Reversi_Board (state);

    for (short y = 1; y <= 8; y++)
      for (short x = 1; x <= 8; x++)
	b.set_field (x, y, (short) ".WB".indexOf (rows[y - 1].charAt (x - 1)));
    return b;
  }

  @Test
  public void a_move_flips_every_bracketed_line_and_nothing_else ()
  {
    Reversi_Board b = board ("........",
			     ".B.B.B..",
			     "..WWW...",
			     ".BW.WB..",
			     "..WWW...",
			     ".B.B.B..",
			     "......W.",
			     "........");

    assertTrue (b.legal ((short) 4, (short) 4, B, W));
    assertFalse (b.legal ((short) 4, (short) 4, W, B));
    assertFalse ("occupied", b.legal ((short) 2, (short) 2, B, W));
    b.move ((short) 4, (short) 4, B);
    // Black at (4,4) brackets White in all eight directions, so 8 Black discs plus the new one
    // plus 8 flipped make 17; the White disc at (7,7) lies beyond Black's (6,6) and is not
    // flipped.
    assertEquals (17, b.count (B));
    assertEquals (1, b.count (W));
    assertEquals (16, b.diff (B, W));
    assertEquals (W, b.get_field (7, 7));
  }

  @Test
  public void no_move_means_a_pass_and_no_move_for_either_the_end ()
  {
    Reversi_Board b = board ("WWWB....",
			     "........", "........", "........",
			     "........", "........", "........", "........");
    short[] xs = new short[64], ys = new short[64];

    // Black's only disc, at (4,1), has White only on the side toward the edge, so no square
    // brackets anything.
    assertFalse (b.can_move (B));
    // With no move, get_moves returns null, while the array form returns a count of 0.
    assertNull (b.get_moves (B));
    assertEquals (0, b.get_moves (B, xs, ys));
    assertTrue (b.can_move (W));
    assertEquals (1, b.get_moves (W).count ());
    assertEquals (1, b.get_moves (W, B, xs, ys));
    // (5,1) is White's one move, bracketing (4,1) against (3,1); after it no Black disc is left,
    // so neither side can move.
    assertEquals (5, xs[0]);
    b.move (xs[0], ys[0], W);
    assertFalse (b.can_move (W) || b.can_move (B));
  }

  @Test
  public void the_codes_follow_each_move ()
  {
    Reversi_Board b = new Reversi_Board (state);

    // The value drops from 5 to 4 once (4,3), a neighbour of (4,4), is filled.
    assertEquals (5, b.liberties[4][4]);
    assertEquals (2, b.frontier[W]);
    // set_n maps a coded line to a pair of move counts, one per side; row 4 goes from one each to
    // none after Black's move, and diagonal 7 the other way.
    assertArrayEquals (new short[] { 1, 1 }, Tables.set_n[b.row[4]]);
    assertArrayEquals (new short[] { 0, 0 }, Tables.set_n[b.diag_1[7]]);
    b.move ((short) 4, (short) 3, B);
    assertEquals (4, b.liberties[4][4]);
    assertEquals (4, b.frontier[B]);
    assertArrayEquals (new short[] { 0, 0 }, Tables.set_n[b.row[4]]);
    assertArrayEquals (new short[] { 1, 1 }, Tables.set_n[b.diag_1[7]]);

    // B takes corner (1,1) along the diagonal: its edges code it as own, W's as the opponent's.
    b.set_field ((short) 2, (short) 2, W);
    b.set_field ((short) 3, (short) 3, B);
    // Before the corner is taken, Black's priority for a square next to it is negative; after the
    // move, it and the nearby squares are positive for Black and (2,2) is negative for White.
    assertTrue (state.prios[B - 1].data[2][1] < 0);
    b.move ((short) 1, (short) 1, B);
    assertEquals (B, b.get_field (2, 2));
    // Edge indices are base 3 with the corner in the 3^7 = 2187 place, digit 1 for own and 2 for
    // the opponent's; edges 0 and 2 both hold (1,1), edge 1 does not.
    assertEquals (2187, b.edge_idx[B][0]);
    assertEquals (2187, b.edge_idx[B][2]);
    assertEquals (2 * 2187, b.edge_idx[W][0]);
    assertEquals (0, b.edge_idx[B][1]);
    assertTrue (state.prios[B - 1].data[2][1] > 0);
    assertTrue (state.prios[B - 1].data[1][2] > 0);
    assertTrue (state.prios[B - 1].data[2][2] > 0);
    assertTrue (state.prios[W - 1].data[2][2] < 0);
  }

  @Test
  public void copy_and_clone_carry_the_position_and_its_codes ()
  {
    Reversi_Board b = new Reversi_Board (state), c = new Reversi_Board (state);
    Coded_Board cb = new Coded_Board (), cc = new Coded_Board ();

    b.move ((short) 4, (short) 3, B);
    b.move ((short) 3, (short) 3, W);
    c.move ((short) 3, (short) 4, B);
    // After copy the two boards hold the same position; the loop checks both c and the clone d
    // against b, coding b again each time.
    b.copy (c);
    Reversi_Board d = (Reversi_Board) b.clone ();
    for (Reversi_Board x : new Reversi_Board[] { c, d }) {
      b.code (cb);
      x.code (cc);
      assertTrue (cb.equal_to (cc));
      assertEquals (b.hash (), x.hash ());
      assertArrayEquals (b.liberties, x.liberties);
      assertArrayEquals (b.edge_idx, x.edge_idx);
      assertArrayEquals (b.frontier, x.frontier);
      assertArrayEquals (b.diag_2, x.diag_2);
    }
    // Moving the clone must leave b as it was, so the clone's code and hash now differ from b's.
    d.move ((short) 2, (short) 3, B);
    d.code (cc);
    assertFalse ("the clone is a board of its own", cb.equal_to (cc));
    assertNotEquals (b.hash (), d.hash ());
  }
}
