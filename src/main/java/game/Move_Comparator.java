package game;

/**
 * merge takes m1 first when compare returns <= 0, so returning 0 for equal weights keeps their
 * list order.
 */
public abstract class Move_Comparator
{
 /**
  *  An abstarct method.
  *  Compares the weights of two moves.
  *  @param m1 first move in a pair
  *  @param m2 second move in a pair
  *  @return
  * a negative or zero value if m1 should come before m2, otherwise
  * positive.
  *  @see Move_List
  */
  public abstract int compare (Move m1, Move m2);
}
//------------------------------------------------------------------------------------
