/*
 * Holds one board square as short x and y coordinates.
 */
package game;

public class Move
{
  public short x, y;

  public Move ()
    {
      x = y = 0;
    }

  public Move (short a, short b)
    {
      x = a; y = b;
    }

  public Move (int a, int b)
    {
      // Ints are narrowed by casting, keeping only the low 16 bits.
      x = (short) a; y = (short) b;
    }
}
//------------------------------------------------------------------------------------
