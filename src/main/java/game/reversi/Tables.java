package game.reversi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * The evaluation's tables. edge[i] values edge code i (Reversi_Board.edge_idx) for the side whose
 * discs it codes as its own; it is read from FILE at the code base, one number per line.
 * set_n[code][c-1] counts the squares of a line (Reversi_Board.row etc.) where colour c has a
 * legal move along that line.
 */
public class Tables
{
  public static final String FILE = "edge_table.txt";

  public static int[] edge = new int[6561];
  public static short[][] set_n = new short[2 * 6561][2];
  public static boolean loaded = false;
  /**
   * What failed and where, when the edge table could not be loaded.
   */
  public static String[] err_msg = null;

  static
    {
      short[] sq = new short[8];

      for (int code = 3; code < set_n.length; code++) {
	int v = code, n = 0;

	// The digits below the leading 1, last square first.
	while (v > 2) {
	  sq[n++] = (short) (v % 3);
	  v /= 3;
	}
	if (v != 1)
	  continue;
	for (short c = 1; c <= 2; c++)
	  for (int i = 0; i < n; i++)
	    if (sq[i] == 0 && (brackets (sq, n, i, 1, c) || brackets (sq, n, i, -1, c)))
	      set_n[code][c - 1]++;
      }
    }



 /**
  * True if a disc of c on square i brackets the opponent's discs in direction d.
  */
  private static boolean brackets (short[] sq, int n, int i, int d, short c)
    {
      int k = i + d;

      while (k >= 0 && k < n && sq[k] == 3 - c)
	k += d;
      return k != i + d && k >= 0 && k < n && sq[k] == c;
    }



 /**
  * Loads the edge table from the code base. Never throws: a failure leaves loaded false, the
  * table empty and err_msg set.
  */
  public Tables (URL base)
    {
      URL url = null;

      try {
	url = new URL (base, FILE);
	int[] e = new int[edge.length];

	try (BufferedReader in = new BufferedReader (new InputStreamReader (url.openStream ()))) {
	  for (int i = 0; i < e.length; i++) {
	    String line = in.readLine ();

	    if (line == null)
	      throw new java.io.EOFException ("only " + i + " of " + e.length + " values");
	    e[i] = Integer.parseInt (line.trim ());
	  }
	}
	edge = e;
	loaded = true;
      }
      catch (Exception ex) {
	err_msg = new String[] {
	  "Warning: the edge table could not be loaded from",
	  String.valueOf ((url != null) ? url : base),
	  ex.toString (),
	  "The computer plays on without it, and weaker."
	};
      }
    }
}
