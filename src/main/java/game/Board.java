package game;

import java.util.Observable;

/**
 * 10x10 array: rows and columns 0 and 9 frame the 1..8 playing area. hash_code is the XOR of one
 * random code per occupied square and colour.
 */
public class Board extends Observable
{
  public static final short ILLEGAL = -1;
  public static final short EMPTY = 0;
  public static final short WHITE = 1;
  public static final short BLACK = 2;
  public static final short SIZE = 10;

  public short[][] board = new short[SIZE][SIZE];

  private int hash_code; // code of this board

  /**
   * Shared by all boards; the last index is colour-1, so WHITE uses 0 and BLACK 1.
   */
  private static int[][][] hash = new int[SIZE][SIZE][2];
  private static boolean hash_inited = false;


  
 /**
  * Constructs and initializes a Board with the starting position.
  */
  public Board ()
    {
      short x, y;

      for (x = 0; x < SIZE; x++)
	for (y = 0; y < SIZE; y++)
	  board[x][y] = EMPTY;
      hash_code = 0;
      board[4][4] = WHITE; board[4][5] = BLACK;
      board[5][4] = BLACK; board[5][5] = WHITE;
      // The first Board built fills the table; the copy constructor relies on that.
      if (!hash_inited)
	init_hash ();
      // Same codes as set_field would XOR in for the four starting stones.
      hash_code = hash[4][4][0] ^ hash[4][5][1] ^ hash[5][4][1] ^ hash[5][5][0];
    }


  
 /**
  * Copy constructor.
  * Creates and initializes a Board from another one.
  */
  public Board (Board b)
    {
      short x, y;

      for (x = 0; x < SIZE; x++)
	for (y = 0; y < SIZE; y++)
	  board[x][y] = b.board[x][y];
      hash_code = b.hash_code;
    }



 /**
  * Copies this Board to another one.
  */
  public void copy (Board b)
    {
      short x, y;

      for (x = 0; x < SIZE; x++)
	for (y = 0; y < SIZE; y++)
	  b.board[x][y] = board[x][y];
      b.hash_code = hash_code;
    }



 /**
  * Makes a hash table from a fixed seed, so the codes are always the same.
  */
  private void init_hash ()
    {
      short i, j;
      // Fixed seed 1 gives the same codes every run, so hashes of equal positions agree.
      Random_Generator rnd = new Random_Generator (1);

      for (i = 1; i <= 8; i++) 
	for (j = 1; j <= 8; j++) {
	  hash[i][j][BLACK - 1] = rnd.next ();
	  hash[i][j][WHITE - 1] = rnd.next ();
	}
      hash_inited = true;
    }


  
 /**
  * Returns a clone of this Board.
  */
  public Object clone ()
    {
      return new Board (this);
    }


	
 /**
  * Returns the status of a given field.
  */
  public short get_field (short x, short y)
    { 
      // No bounds check; valid indices are 0..9.
      return board[x][y];
    }



 /**
  * Returns the status of a given field.
  */
  public short get_field (int x, int y)
    { 
      return board[x][y];
    }



 /**
  * Updates the status of a field at a given position on board.
  */
  public void set_field (short x, short y, short field)
    {
      // XOR out the old colour's code, then XOR in the new one. Writing board[][] directly leaves
      // hash_code stale.
      if (board[x][y] != EMPTY)
	hash_code ^= hash[x][y][board[x][y] - 1];
      board[x][y] = field;
      if (field != EMPTY)
	hash_code ^= hash[x][y][field - 1];
    }



 /**
  *  Quick hash. 
  */
  public int hash ()
    {
      return hash_code;
    }
}
//------------------------------------------------------------------------------------
