/*
 * Holds a public count of moves, starting at zero.
 */
package game;

public class Game_State
{
  public int nof_moves = 0;
}
//------------------------------------------------------------------------------------
