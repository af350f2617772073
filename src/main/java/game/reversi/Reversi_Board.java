package game.reversi;

import game.Board;
import game.Coded_Board;
import game.Move;
import game.Move_List;

/**
 * A Board with Reversi's rules. Besides the squares it keeps, after every move, the codes that the
 * evaluation and the move ordering read. A line (row, column, diagonal) is coded from a leading 1
 * followed by one base 3 digit per square (EMPTY 0, WHITE 1, BLACK 2), so lines of different
 * lengths never share a code. An edge is coded from one side: 0 empty, 1 own, 2 the opponent's.
 */
public class Reversi_Board extends Board
{
  private static final int[] DX = { 1, 1, 0, -1, -1, -1, 0, 1 };
  private static final int[] DY = { 0, 1, 1, 1, 0, -1, -1, -1 };

  /**
   * edge_idx[c]: row 1, row 8, column 1 and column 8 as seen by colour c.
   */
  public short[][] edge_idx = new short[3][4];
  /**
   * frontier[c]: c's discs next to an empty square.
   */
  public short[] frontier = new short[3];
  /**
   * Empty squares around each square.
   */
  public short[][] liberties = new short[SIZE][SIZE];
  /**
   * row[y], column[x]; diag_1[x-y+7] runs along x = y, diag_2[x+y-2] along x = -y.
   */
  public short[] row = new short[SIZE];
  public short[] column = new short[SIZE];
  public short[] diag_1 = new short[15];
  public short[] diag_2 = new short[15];

  private Reversi_State state;



 /**
  * The starting position.
  */
  public Reversi_Board (Reversi_State s)
    {
      state = s;
      derive ();
    }



  public Object clone ()
    {
      Reversi_Board b = new Reversi_Board (state);

      copy (b);
      return b;
    }



 /**
  * Copies this board, codes included, to another Reversi_Board.
  */
  public void copy (Board b)
    {
      Reversi_Board r = (Reversi_Board) b;

      super.copy (b);
      for (int i = 0; i < SIZE; i++)
	System.arraycopy (liberties[i], 0, r.liberties[i], 0, SIZE);
      for (int c = WHITE; c <= BLACK; c++)
	System.arraycopy (edge_idx[c], 0, r.edge_idx[c], 0, 4);
      System.arraycopy (frontier, 0, r.frontier, 0, frontier.length);
      System.arraycopy (row, 0, r.row, 0, SIZE);
      System.arraycopy (column, 0, r.column, 0, SIZE);
      System.arraycopy (diag_1, 0, r.diag_1, 0, diag_1.length);
      System.arraycopy (diag_2, 0, r.diag_2, 0, diag_2.length);
    }



 /**
  * The rows' codes, one row in each of the eight shorts.
  */
  public void code (Coded_Board cb)
    {
      for (int y = 1; y <= 8; y++)
	cb.code[y - 1] = row[y];
    }



 /**
  * Discs of colour o that a disc of colour c on (x, y) would flip in direction (dx, dy). The
  * EMPTY frame around the board ends every run.
  */
  private int flips (int x, int y, int dx, int dy, short c, short o)
    {
      int n = 0;

      for (x += dx, y += dy; board[x][y] == o; x += dx, y += dy)
	n++;
      return (board[x][y] == c) ? n : 0;
    }



  public boolean legal (short x, short y, short c, short o)
    {
      if (board[x][y] != EMPTY)
	return false;
      for (int d = 0; d < 8; d++)
	if (flips (x, y, DX[d], DY[d], c, o) > 0)
	  return true;
      return false;
    }



 /**
  * Fills xs, ys with the legal moves of c against o and returns how many there are.
  */
  public int get_moves (short c, short o, short[] xs, short[] ys)
    {
      int n = 0;

      for (short x = 1; x <= 8; x++)
	for (short y = 1; y <= 8; y++)
	  if (legal (x, y, c, o)) {
	    xs[n] = x; ys[n] = y; n++;
	  }
      return n;
    }



  public int get_moves (short c, short[] xs, short[] ys)
    {
      return get_moves (c, other (c), xs, ys);
    }



 /**
  * The legal moves of c, or null when there are none.
  */
  public Move_List get_moves (short c)
    {
      Move_List ml = new Move_List ();
      short[] xs = new short[64], ys = new short[64];

      for (int i = get_moves (c, xs, ys) - 1; i >= 0; i--)
	ml.insert (new Move (xs[i], ys[i]));
      return (ml.next == null) ? null : ml;
    }



  public boolean can_move (short c)
    {
      return get_moves (c) != null;
    }



  public int count (short c)
    {
      int n = 0;

      for (int x = 1; x <= 8; x++)
	for (int y = 1; y <= 8; y++)
	  if (board[x][y] == c)
	    n++;
      return n;
    }



  public int diff (short p, short o)
    {
      return count (p) - count (o);
    }



  public void move (Move m, short c)
    {
      move (m.x, m.y, c);
    }



 /**
  * Places c's disc on (x, y) and flips. Taking a corner makes c's priorities of the three squares
  * touching it, negative while the corner is open, positive.
  */
  public void move (short x, short y, short c)
    {
      short o = other (c);

      for (int d = 0; d < 8; d++)
	for (int k = flips (x, y, DX[d], DY[d], c, o); k > 0; k--)
	  set_field ((short) (x + k * DX[d]), (short) (y + k * DY[d]), c);
      set_field (x, y, c);
      if ((x == 1 || x == 8) && (y == 1 || y == 8)) {
	short[][] p = state.prios[c - 1].data;
	int ax = (x == 1) ? 2 : 7, ay = (y == 1) ? 2 : 7;

	p[ax][y] = (short) Math.abs (p[ax][y]);
	p[x][ay] = (short) Math.abs (p[x][ay]);
	p[ax][ay] = (short) Math.abs (p[ax][ay]);
      }
      derive ();
    }



 /**
  * Tells the observers of a move.
  */
  public void update (Move_Info mi)
    {
      setChanged ();
      notifyObservers (mi);
    }



  private static short other (short c)
    {
      return (short) (WHITE + BLACK - c);
    }



  private static boolean on (int x, int y)
    {
      return x >= 1 && x <= 8 && y >= 1 && y <= 8;
    }



  private short line (int x, int y, int dx, int dy)
    {
      int code = 1;

      for (; on (x, y); x += dx, y += dy)
	code = code * 3 + board[x][y];
      return (short) code;
    }



  private short edge (int x, int y, int dx, int dy, short c)
    {
      int code = 0;

      for (int k = 0; k < 8; k++, x += dx, y += dy)
	code = code * 3 + ((board[x][y] == EMPTY) ? 0 : (board[x][y] == c) ? 1 : 2);
      return (short) code;
    }



 /**
  * Works out every code from the squares.
  */
  private void derive ()
    {
      for (int i = 1; i <= 8; i++) {
	row[i] = line (1, i, 1, 0);
	column[i] = line (i, 1, 0, 1);
      }
      for (int d = 0; d < 15; d++) {
	diag_1[d] = (d >= 7) ? line (d - 6, 1, 1, 1) : line (1, 8 - d, 1, 1);
	diag_2[d] = (d <= 7) ? line (1, d + 1, 1, -1) : line (d - 6, 8, 1, -1);
      }
      for (short c = WHITE; c <= BLACK; c++) {
	edge_idx[c][0] = edge (1, 1, 1, 0, c);
	edge_idx[c][1] = edge (1, 8, 1, 0, c);
	edge_idx[c][2] = edge (1, 1, 0, 1, c);
	edge_idx[c][3] = edge (8, 1, 0, 1, c);
      }
      frontier[WHITE] = frontier[BLACK] = 0;
      for (int x = 1; x <= 8; x++)
	for (int y = 1; y <= 8; y++) {
	  short n = 0;

	  for (int d = 0; d < 8; d++)
	    if (on (x + DX[d], y + DY[d]) && board[x + DX[d]][y + DY[d]] == EMPTY)
	      n++;
	  liberties[x][y] = n;
	  if (n > 0 && board[x][y] != EMPTY)
	    frontier[board[x][y]]++;
	}
    }
}
