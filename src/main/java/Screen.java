import game.Board;
import game.Move;
import game.Move_List;
import game.reversi.Move_Info;
import game.reversi.Reversi_Board;
import game.reversi.Reversi_State;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;

/**
 * Canvas showing the 8x8 board; observes the current Reversi_Board and turns mouse moves into
 * board moves.
 */
public class Screen extends Canvas implements Observer
{
  /**
   * Board square (x, y), 1-based, is drawn at pixel ((x-1)*37, (y-1)*37); 8 squares span 296
   * pixels, hence the 297x297 size.
   */
  private static final int SQUARE_SIZE = 37;

  private Reversi_Board board;
  private Reversi_State state;
  private Othello parent;

  /**
   * dot marks the allowed square under the cursor; last_dot is a square whose mark still has to be
   * erased by the next quick repaint.
   */
  private Move dot = null, last_dot = null, last_move;
  private boolean quickie = false;
                                    // flag to avoid refreshing possitions of users
				    // men; used in mouseMove().
  private High_Frame frame = null;
  private High_Data user_data = null;
  
  private Image[] piece = new Image[3];
  private Image allowed, possible;
  private Color[] last_color = new Color[3];
  
  private Dimension size;


  public Screen (Reversi_Board b, Othello p, Reversi_State s)
    {
      board = b; state = s;

      Toolkit toolkit = Toolkit.getDefaultToolkit ();

      piece[Board.BLACK] = toolkit.createImage (Images.black_gif);
      piece[Board.WHITE] = toolkit.createImage (Images.white_gif);
      piece[Board.EMPTY] = toolkit.createImage (Images.empty_gif);
      allowed = toolkit.createImage (Images.okmove_gif);
      possible = toolkit.createImage (Images.possible_gif);

      // Indexed by the colour of the stone under the mark, so the cross contrasts with it: white
      // on black stones, black on white ones.
      last_color[Board.BLACK] = Color.white;
      last_color[Board.WHITE] = Color.black;

      parent = p;
      size = new Dimension (297, 297);
      board.addObserver (this);
    }


 /**
  * Return a good preferred size.
  */
  public Dimension preferredSize()
    {
      return size;
    }



  public Dimension minimumSize()
    {
      return size;
    }

  
 /**
  * Removes the 'dot' on old position and draw a new one on a new position.
  */
  private void trace_dot (Graphics g)
    {
      // The old dot square held a legal move, so it is redrawn as an empty square, or with the
      // possible mark when those are shown.
      if (last_dot != null) {
        g.drawImage (((parent.display_possible ()) ? possible : piece[Board.EMPTY]),
		     (last_dot.x - 1) * SQUARE_SIZE,
                     (last_dot.y - 1) * SQUARE_SIZE, this);
	last_dot = null;
      }
      if (dot != null)
	g.drawImage (allowed, (dot.x - 1) * SQUARE_SIZE,
                     (dot.y - 1) * SQUARE_SIZE, this);
    }



 /**
  * Returns true if the given square is one of the moves on the list.
  */
  private boolean is_possible (Move_List mlist, short x, short y)
    {
      Move_List ml;

      // A null list gives false; nodes with a null move, such as the header, are skipped.
      for (ml = mlist; ml != null; ml = ml.next)
        if (ml.m != null && ml.m.x == x && ml.m.y == y)
	  return true;
      return false;
    }


  
 /**
  * Perform a 'full' repaint 
  */
  private void draw (Graphics g)
    {
      //  draw the 64 squares of data
      
      boolean dot_handled = false;
      Color prev_color;
      Move_List possible_moves;
      short data;

      if (parent.display_possible ())
        possible_moves = board.get_moves (state.user ());
      else
	possible_moves = null;

      // i is the column (x), j the row (y), matching get_field and Move.
      for (short i = 1; i <= 8; i++) // Columns
	for (short j = 1; j <= 8; j++) { // Rows	  
	  // The scan redraws last_dot's square normally. Only once that square is passed may the dot
	  // be drawn, so a dot met earlier is drawn after the loop.
	  if (last_dot != null && dot != null && i == last_dot.x && j == last_dot.y)
	    last_dot = null;
	  if (dot != null && last_dot == null && i == dot.x && j == dot.y) {
	    dot_handled = true;
	    g.drawImage (allowed, (i - 1) * SQUARE_SIZE,
                         (j - 1) * SQUARE_SIZE, this);
	  }
	  else {
	    data = board.get_field (i, j);
	    if (data == Board.EMPTY && is_possible (possible_moves, i, j))
	      g.drawImage (possible, (i - 1) * SQUARE_SIZE,
                           (j - 1) * SQUARE_SIZE, this);
	    else {
	      g.drawImage (piece[data], (i - 1) * SQUARE_SIZE,
                           (j - 1) * SQUARE_SIZE, this);
	      // The cross goes only on a computer stone at the last move, so it vanishes once that
	      // stone is flipped.
	      if (last_move != null && last_move.x == i && last_move.y == j &&
		  data == state.computer ()) {
		// draw a 'x' over the last move
		prev_color = g.getColor (); // save it
		g.setColor (last_color[data]);
		g.setPaintMode ();
		// Two crosses one pixel apart make a 2-pixel-wide mark; with half a square at 18, the
		// first spans x 16..21 and y 17..22 in the square.
		g.drawLine ((i - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 - 2,
		            (j - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 - 2 + 1,
			    (i - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 + 3,
			    (j - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 + 3 + 1);
		g.drawLine ((i - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 + 3,
		            (j - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 - 2 + 1,
			    (i - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 - 2,
			    (j - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 + 3 + 1);
		// and another 'x' one pixel to the left
		g.drawLine ((i - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 - 3,
		            (j - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 - 2 + 1,
			    (i - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 + 2,
			    (j - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 + 3 + 1);
		g.drawLine ((i - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 + 2,
		            (j - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 - 2 + 1,
			    (i - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 - 3,
			    (j - 1) * SQUARE_SIZE + SQUARE_SIZE / 2 + 3 + 1);
		g.setColor (prev_color); // restore it
	      } // last_move != null
	    } // draw a man or possibility mark
	  } // draw a field
	}
      if (dot != null && !dot_handled)
	g.drawImage (allowed, (dot.x - 1) * SQUARE_SIZE,
                     (dot.y - 1) * SQUARE_SIZE, this);
    }



 /**
  * An Observer's method, called by the observable, i.e. the object
  * of class Reversi_Board if it gets updated.
  */
  public void update (Observable o, Object arg)
    {
      // reinit leaves this observer on earlier boards, so the identity check drops their
      // notifications.
      if (o instanceof Reversi_Board && o == board &&
	  arg instanceof Move_Info) {
	
	if (parent.entering ())
	  parent.set_msg ("Entering...");
	else {
	  Move_Info move_info = (Move_Info) arg;

	  // x <= 0 signals a pass; no cross is drawn then.
	  if (move_info.move.x > 0) {
	    parent.show_level (move_info.level);
	    last_move = move_info.move;
	  }
	  else
	    last_move = null;
	  if (state.game_ended ()) {
	    int c, u;
	    
	    c = board.count (state.computer ());
	    u = board.count (state.user ());
	    if (c > u)
	        parent.set_msg ("Computer won!");
	    else if (u > c) {
		parent.set_msg ("You won!");
		high_score (c, u);
	    }
	    else
	        parent.set_msg ("It's a draw!");
	  }
	  else if (!board.can_move (state.user ()))
	    parent.set_msg ("Thinking again...", move_info.time < 0);
	  else if (move_info.move.x <= 0) {
	    parent.set_msg ("Passed. Your turn.");
	  }
	  else
	    parent.set_msg ("Your turn.", move_info.time < 0);
	  parent.let_user_go ();
	}
	
	repaint ();
      }
    }



  private void high_score (int c, int u)
    {
      frame = new High_Frame (c, u, this, parent, user_data);
      frame.show ();
    }


  
 /**
  * Drops the form, keeping what it holds for the next one.
  */
  protected void kill_high_score ()
    {
      if (frame != null) {
	user_data = frame.get_data ();
	frame.dispose ();
	frame = null;
      }
    }


  
 /**
  * Just call update(g).
  */
  public void paint (Graphics g)
    {
      // Overriding update(Graphics) skips AWT's background clear before painting.
      update (g);
    }



 /**
  * Either traces only the dot, or redraws the board and lets the computer move.
  */
  public synchronized void update (Graphics g)
    {
      // quickie lasts for one paint only. Every full redraw, including a system expose, calls
      // computer_move.
      if (quickie) {
        trace_dot (g); // just trace the dot, its fast
	quickie = false;
      }
      else {
        draw (g); // draw the whole screen, quite slow
	parent.computer_move ();
      }
    }



 /**
  * Fill the board with new informations 
  */
  public synchronized void reinit (Reversi_Board b)
    {
      if (frame != null) {
        frame.hide ();
	kill_high_score ();
      }

      // The old board keeps this observer; update ignores it by identity.
      board = b;
      board.addObserver (this);
      clear_dot ();
      last_move = null;
      repaint ();
    }



 /**
  * Hide the high score frame.
  */
  public synchronized void kill_frames ()
    {
      if (frame != null) {
        frame.hide ();
	kill_high_score ();
      }
    }



  public boolean mouseExit (Event e, int x, int y)
    {
      // Returning false leaves the event unhandled while a repaint is pending.
      if (parent.repaint_pending ()) 
        return false;

      if (dot == null && last_dot == null)
        return false;
      
      clear_dot (); // removes the 'dot' out of screen
      repaint ();

      return true;
    }


  
 /**
  * Make the 'dot' sign follow the mouse cursor.
  */
  public boolean mouseMove (Event e, int x, int y)
    {
      Move_List ml;
      Move_List ptr;
      int i, j;

      // Rows come from y and columns from x, so moves are built as (j, i). A pixel at 296 maps to
      // square 9 and matches no move. Negative pixels down to -36 map to square 1, since integer
      // division truncates toward zero.
      i = coord (y) + 1;
      j = coord (x) + 1;

      if (parent.repaint_pending ()) 
        return false;

      if (parent.entering ())
        ml = parent.enter_moves ();
      else
        ml = parent.users_move ();

      if (ml != null) {
        // search if the user's move is allowed
        for (ptr = ml.next; ptr != null; ptr = ptr.next)
          if (ptr.m.x == j && ptr.m.y == i)
	    break;
	
        if (ptr != null)
  	  set_dot (new Move (j, i));
        else
	  set_dot (null);
        // Set even when the dot is cleared, so the quick repaint erases the old mark.
        quickie = true;
	repaint ();
	return true;
      }
      return false;
    }

    
  public boolean mouseUp (Event e, int x, int y)
    {
      Move_List ml;
      Move_List ptr;
      Move m;
      int i, j;

      i = coord (y) + 1;
      j = coord (x) + 1;

      if (parent.repaint_pending ()) 
        return false;

      if (parent.entering ()) {
        ml = parent.enter_moves ();
	// search if the user's move is allowed
	if (ml != null) {
          for (ptr = ml.next; ptr != null; ptr = ptr.next)
            if (ptr.m.x == j && ptr.m.y == i)
	      break;
	  if (ptr != null) {
	    clear_dot (); // removes the sign out of screen
	    m = new Move (j, i);
	    // A hand-entered move is bracketed by enter and entered and counted in nof_moves.
	    parent.enter ();
	    board.move (m, parent.enter_col ());
	    parent.entered ();
	    state.nof_moves += 1;
	    repaint ();
	    return true;
	  } 
	}
      }
      else { // real game
        ml = parent.users_move ();
	// search if the user's move is allowed
	if (ml != null) {
          for (ptr = ml.next; ptr != null; ptr = ptr.next)
            if (ptr.m.x == j && ptr.m.y == i)
	      break;
	  if (ptr != null) {
	    clear_dot (); // removes the sign out of screen
	    m = new Move (j, i);
	    board.move (m, state.user ());
	    parent.let_computer_go ("Thinking...", m);
	    repaint ();
	    return true;
	  } 
	}
      }
      return false;
    }



 /**
  * Update 'dot' with new data.
  */
  private void set_dot (Move m)
    {
      // last_dot holds at most one square to erase; while one is pending, dot is moved in place
      // instead of being queued.
      if (m == null) {
        if (last_dot == null)
	  last_dot = dot;
	dot = null;
      }
      else if (dot == null)
	dot = new Move (m.x, m.y);
      else if (dot.x != m.x || dot.y != m.y)
	if (last_dot != null) {
          dot.x = m.x; dot.y = m.y;
	}
	else {
	  last_dot = dot;
	  dot = new Move (m.x, m.y);
	}
    }



 /**
  * Cancel the 'dot'.
  */
  private void clear_dot ()
    {
      // last_dot is left alone, so callers follow with a full repaint, not a quick one.
      dot = null;
    }


  
 /**
  * Return the square index of a given screen coordinate.
  */
  private int coord (int c)
    {
      return c / SQUARE_SIZE;
    }  
}
//------------------------------------------------------------------------------------
