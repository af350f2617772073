package game;

/**
 * The object itself is a header whose m is null; elements start at next. count excludes the
 * header.
 */
public class Move_List
{
  public Move m = null;
  public Move_List next = null;

  

 /**
   * Constructor.
   */
  public Move_List ()
    {
      m = null; next = null;
    }


  
 /**
   * Constructor: creates a Move_List with one element on the list.
   */
  public Move_List (Move m)
    {
      // Header plus one node holding m.
      next = new Move_List ();
      next.next = null;
      next.m = m;
    }



 /*******************I N T E R F A C E ****************************************
  * Methods:                                                                  *
  *                                                                           *
  * public void insert (Move m1);                                             *
  * public void to_front (Move m1);                                           *
  * public void sort (Move_Comparator mc);                                    *
  * public int count ();                                                      *
  * public void append (Move_List m1);                                        *
  * public void print ();                                                     *
  *****************************************************************************/

  

 /**
   * Inserts a new Move into the list.
   * <BR><B>out:</B><BR>move linked into the second position in the list
   * No sorting.
   */
  public void insert (Move m1)
    {
      // Each insert goes right after the header, so moves come out in reverse order of insertion.
      Move_List help;

      help = new Move_List ();
      help.m = m1;
      help.next = next;
      next = help;
    }



 /**
   * Appends one list to another (no sort).
   * <BR><B>in:</B><BR><B>m</B> - the second list
   */
  public void append (Move_List m2)
    {
      Move_List mo;

      mo = this;
      // Links m2's own nodes, not copies, after the last node; both lists then share them. An
      // empty m2 changes nothing.
      if (m2 == null || m2.next == null)
        return;
      for (; mo.next != null; mo = mo.next)
        ;
      mo.next = m2.next;
      return;
    }



 /**
   * Counts the number of elements on the list.
   * <BR><B>out:</B><BR><B>length</B> - the nof elements-1
   */
  public int count ()
    {
      Move_List mo;
      int i;

      i = 0;
      mo = next;
      while (mo != null) {
        i++; mo = mo.next;}
      return i;
    }


  

 /**
   * Makes the given move the first on the list.
   */
  public void to_front (Move m1)
    {
      Move_List help, mro;

      help = this;
      
      mro = next;

      // Matches by coordinates. Nothing changes if the move is absent or already first (help still
      // this).
      while (mro != null && (mro.m.x != m1.x || mro.m.y != m1.y)) {
    	help = mro;
        mro = mro.next;
      }

      if (mro != null && help != this) {
        help.next = mro.next;
        mro.next = next;
        next = mro;
      }
    }


  
 /**
   * Sorts the picked list of moves.
   * The sorting is done using mergesort. Uses 'fast pointer' method to move
   * along the list with different steps. 
   * Uses two methods: 'sort' and 'merge'.
   * <BR><B>in:</B><BR><B>mc</B> - a reference to a Move_Comparator that should be able
   * to perform a two-way comparison of the given objects
   */

  public void sort (Move_Comparator mc)
    {
      next = sort (mc, next);
    }



  /**
   * sh advances one node for every two of sr, stopping at the middle: 5 nodes split 3+2, 2 split
   * 1+1. A single node is returned as is.
   */
  private static Move_List sort (Move_Comparator mc, Move_List m)
    {
      Move_List sh, sr, help;

      if (m == null)
        return m;

      sh = m;
      sr = sh.next;
      while (sr != null) {
	sr = sr.next;
    	if (sr != null) {
	  sr = sr.next; sh = sh.next; 
	}
      }
      help = sh.next;
      sh.next = null;

      if (help != null)
        m = merge (mc, sort (mc, m), sort (mc, help));
      return m;
    }


  

 /**
   * Merges two ordered lists to a new one.
   */
  private static Move_List merge (Move_Comparator mc, Move_List m1, Move_List m2)
    {
      Move_List mres, last;
      
      mres = null; last = null;
      
      while (m1 != null && m2 != null) {
    	// <= keeps equal moves in their original order, so the sort is stable.
    	if (mc.compare(m1.m, m2.m) <= 0) {
          if (last != null)
	    last.next = m1;
	  else
	    mres = m1;
	  last = m1;
          m1 = m1.next;
	}
	else {
	  if (last != null)
	    last.next = m2;
	  else 
	    mres = m2;
	  last = m2;
          m2 = m2.next;
	}
      } 
    
      // last is set here because both lists handed to merge are non-empty.
      if (m1 != null)
        last.next = m1;
      else 
        last.next = m2;
    
      return mres;
    }

  
 /**
   * Prints the movelist on screen.
   * If the list is empty there will be no elements printed out but 
   * a message identifying this as an empty list.
   */
  public void print ()
    {
      Move_List mo;
  
      mo = next;
      if (mo != null) { 
        while (mo != null) {
          System.out.print (" ("+mo.m.x+","+mo.m.y+"),");
          mo = mo.next;
	}
        System.out.println (" ");
        System.out.println (" ");
        return;
      }
      System.out.println ("nothing!!");
    }

}
//------------------------------------------------------------------------------------
