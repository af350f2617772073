/*
 * A move that carries a search score, starting at -Integer.MAX_VALUE, plus a test for the four
 * corner squares.
 */
package game.reversi;

import game.Move;

public class Reversi_Move extends Move
{
	public int val = -Integer.MAX_VALUE;

	public Reversi_Move (int x, int y)
	{
		super (x, y);
	}

	public Reversi_Move (short x, short y)
	{
		super (x, y);
	}

	public boolean is_corner ()
	{
		return ((x == 1 || x == 8) && (y == 1 || y == 8));
	}
}
