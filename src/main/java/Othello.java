/*
 * Applet that lays out the Reversi board, controls and status line, and runs the computer opponent
 * as a Player thread. reinit starts each game: it detaches the old board's observers, stops the
 * thread, builds a new board, reuses or creates the Recorder and Screen, and calls start_player.
 * Moves travel to the Player through the computer_turn Message: users_move exposes the user's
 * legal moves, let_computer_go stores the chosen move and computer_move forwards it, while
 * let_user_go prepares the next user turn. An enter mode lets a setup be placed disc by disc
 * before Go hands play to the computer.
 */
import game.Board;
import game.Move;
import game.Move_List;
import game.Stop_Watch;
import game.reversi.Move_Info;
import game.reversi.Player;
import game.reversi.Reversi_Board;
import game.reversi.Reversi_Move;
import game.reversi.Reversi_State;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import tasks.Message;

/**
 * Applet for the Reversi Game.
 * <code>Reversi</code> is an applet that lets the user play the
 * game Reversi (a.k.a Othello) against the computer.
 *
 * This version also allows a user to enter a setup to
 * analyze, though that is more a development feature
 * and is neither very user friendly nor pretty!
 *
 * The HTML parameter <code>backgroundColor</code> allows to specify in
 * hex RGB which colour the background (and thus also the borders of the
 * buttons) should be: <code>&lt;PARAM NAME="backgroundColor" VALUE="CCCC99"&gt;</code>
 */
public class Othello extends Applet
{
    Player player = null;
    Reversi_Board board = null;
    Screen display = null;
    Recorder recorder =  null;
    Button restart = null;
    Button enter = null;
    Button go = null;
    Checkbox debug = null;
    Checkbox whos_first = null;
    Checkbox do_possible = null;
    Choice level = null;
    Choice time_setting = null;
    Label text = null;
    Label sdepth = null;
    Reversi_State state = null;
    Dimension size;
    GridBagLayout layout = null;
    Err_Msg error = null;
    Stop_Watch timer = null;

    /**
     * While true, enter_col is the side to place next and enter_moves its legal squares; the Enter
     * button sets it only before the first move.
     */
    boolean enter_mode = false;
    short enter_col = 2;
    Move_List enter_moves = null;

    /**
     * Channel to the Player thread; start_player makes a fresh one for each game.
     */
    Message computer_turn = null;
    /**
     * Legal moves for the user's turn; null while the computer is to move or when the user has
     * none.
     */
    Move_List legal_moves = null;
    /**
     * Set by let_user_go after it asks the display to repaint, cleared by computer_move;
     * repaint_pending reports it.
     */
    boolean initiated_repaint = false;
    boolean inited = false;
    /**
     * The user's chosen move waiting for computer_move; Move(0,0) is queued as a pass.
     */
    Move move = null;

    /**
     * Search level for each entry of the level choice, in the order of str_labels: e.g. "Expert"
     * at index 3 sets level 6.
     */
    private int [] strength = { 1, 2, 4, 6};
    private String [] str_labels = { "Easy", "Beginner",
							"Amateur", "Expert"};
    private final long MS = 1000;
    /**
     * Time limits in milliseconds for each entry of time_setting; index 0, "Time", is 0, which
     * adapt_timeout leaves unchanged.
     */
    private long [] time_table = { 0, 30*MS, 45*MS, 60*MS, 120*MS, 180*MS, 300*MS};
    private String [] time_labels = { "Time", "30 sec", "45 sec", "1 min", 
    					"2 min", "3 min", "5 min" };
    private long time_limit = 0;
	
    /**
     * Prefix of each game record sent by the Recorder; init fills it in if it is unset.
     */
    private String the_code = null;
	/**
	 * Background from the backgroundColor parameter, or null to keep the default.
	 */
	private Color bgcolor = null;

	private void getBGCOLOR()
	{
		String param = getParameter("backgroundColor");
		
		if (param != null)
		{
			try
			{
				// Parsed as hex RGB, e.g. "CCCC99" gives 0xCCCC99; a value that fails to parse
				// leaves bgcolor null and the background unchanged.
				int color = Integer.parseInt(param, 16);

				bgcolor = new Color(color);
				setBackground(bgcolor);
			}
			catch (Exception e)
			{
				bgcolor = null;
			}
		}
	}

    public void init()
    {
	// The setup runs once; a later call to init does nothing.
	if (!inited)
	{
	    inited = true;

		getBGCOLOR(); /* Set background color */
	
	    if (the_code == null) the_code = "BBBBBBBBBBB";
		timer = new Stop_Watch();
	    restart = new Button("Restart");
	    whos_first = new Checkbox("Computer starts");
	    do_possible = new Checkbox("Show possible moves",true);
	    enter = new Button("Enter");
	    go = new Button("Go");
	    debug = new Checkbox("Debug");
	    level = new Choice();
	    
	    for (int i = 0; i < str_labels.length; i++)
			level.addItem(str_labels[i]);
	    
	    time_setting = new Choice();
	    
	    for (int i = 0; i < time_labels.length; i++)
			time_setting.addItem(time_labels[i]);
		time_limit = 0;
		
	    text = new Label();
	    sdepth = new Label();
	    state = new Reversi_State(getCodeBase());
		// Starting level 2 matches level.select(1), since strength[1] is 2.
		state.set_level(2);
		level.select(1);
	    
	    layout = new GridBagLayout();
	    setLayout(layout);
	    
			// reinit builds the rest of the layout on its first call and starts the first game.
			reinit();
		}
    }
    
    public void reinit()
    {
    	if (enter_mode)
	    {
		enter_mode = false;
		enter_moves = null;
	    }
		
	// Detaching the old board's observers stops the Recorder and Screen from reacting to it; the
	// Player thread is stopped before the state is reset.
	if (board != null) board.deleteObservers();
	kill(player);
	state.reinit();
	board = new Reversi_Board(state);
	// The Recorder is kept across games; its reinit reports the previous game if not yet sent,
	// then observes the new board.
	if (recorder == null) recorder = new Recorder(board,the_code, state);
	else		      recorder.reinit(board);
	// Components are created and laid out on the first call only; later games just hand the new
	// board to the Screen.
	if (display == null)
	{
	    display = new Screen(board,this,state);
			Label copyright = new Label("Copyright (c) 1993 - 2000 by J.Doe (jdoe@mail.example)",Label.CENTER);

	    GridBagConstraints c=new GridBagConstraints();
	
	    /* create utility panels to group buttons */
	    Label level_lbl = new Label("Level:");
	    Panel bar = new Panel();
	    Panel l_bar = new Panel();
			Panel debug_bar = new Panel();
			Panel options = new Panel(new GridLayout(2,1));

	    copyright.setBackground(bgcolor);
	    text.setBackground(bgcolor);
	    sdepth.setBackground(bgcolor);
	    bar.setBackground(bgcolor);
	    level_lbl.setBackground(bgcolor);
	    options.setBackground(bgcolor);
	
	    text.setAlignment(Label.CENTER);
	    bar.add(restart);
	    bar.add(level_lbl);
	    bar.add(level);
	    bar.add(time_setting);
	    options.add(whos_first);
	    options.add(do_possible);
			debug_bar.add(enter);
			debug_bar.add(go);
			debug_bar.add(debug);

		c.insets = new Insets(5,0,5,0);
	    	c.fill = c.BOTH;
	    	c.gridwidth = c.REMAINDER;
	    	layout.setConstraints(bar,c);
	    	add(bar);

	    	c.insets = new Insets(0,10,0,5);
	    	c.fill = c.NONE;
	    	c.gridx = 0;
	    	c.gridwidth = GridBagConstraints.RELATIVE;
	    	c.anchor = c.WEST;
	    	layout.setConstraints(options,c);
	    	add(options);

		c.insets = new Insets(0,0,0,0);
	    	c.gridx = GridBagConstraints.RELATIVE;
	    	c.gridwidth = c.REMAINDER;
	    	c.anchor = c.EAST;
	    	layout.setConstraints(sdepth,c);
	    	add(sdepth);
	
		c.gridx = 0;
		c.insets = new Insets(0,0,0,0);
		c.fill = c.BOTH;
		c.anchor = c.CENTER;
		layout.setConstraints(copyright,c);
		add(copyright);
		
		c.gridx = 0;
		c.insets = new Insets(5,0,5,0);
		c.fill = c.NONE;
		c.anchor = c.CENTER;
		layout.setConstraints(display, c);
		add(display);

		c.anchor = c.CENTER;
		layout.setConstraints(text, c);
		add(text);

		layout.setConstraints(debug_bar, c);
		add(debug_bar);
	    	
	    error = new Err_Msg();
	    validate();
		}
	else
	{
	    display.reinit(board);
	}
	// BLACK opens. The first argument is the computer's colour: BLACK when the computer starts,
	// else WHITE, and the user opens as BLACK.
	if (whos_first.getState())
	{
	    start_player(Board.BLACK, Board.BLACK);
	}
	else
	{
	    start_player(Board.WHITE, Board.BLACK);
	}
    }
    
    public boolean display_possible()
    {
	return do_possible.getState();
    }

	public void update(Graphics g)
   {
	   if (inited == false)
			getBGCOLOR(); /* Set background color */

		if (bgcolor != null) setBackground(bgcolor);
   	super.update(g);
   }
   
    public void paint(Graphics g)
  {
		if (inited == false)
			getBGCOLOR(); /* Set background color */
		
		if (bgcolor != null) setBackground(bgcolor);
		super.paint(g);
	}

	/**
	 * Stops a Player thread and waits until it has ended; a null thread is skipped and exceptions
	 * are swallowed so a new game can still start.
	 */
	private void kill(Thread pp)
	{
		if (pp != null)
		{
			try
			{
				pp.stop();
				pp.join();
			} catch (Exception e) {}
		}
	}
	
    public String getAppletInfo()
    {
	return "Reversi 2.3, written 1996-2000 by J. Doe (jdoe@mail.example)";
    }
    
    public String[][] getParameterInfo()
    {
	return new String[][] {
	{"backgroundColor", "Hex RGB value", "Background color to use. Example: FFCC99"}};
    }

    public void start()
    {
	timer.resume();
	try { player.resume(); } catch (Exception e) {}
	repaint();
    }
    
    public void stop()
    {
    	try { player.suspend(); } catch (Exception e) {}
	timer.suspend();
	// Leaving the page suspends the search and the clock and closes the Screen's extra windows.
	display.kill_frames();
    }

	public void destroy()
	{
		kill(player);
		// Reports the current game's record unless it was already sent.
		if (recorder != null) recorder.send("");
		error.remove();
		display.kill_frames();
   }

    /**
     * Keeps the time limit in a range for the level and moves the selection to match: level 4
     * needs at least 60 s and level 6 at least 120 s, while level 1 allows at most 30 s and level
     * 2 at most 60 s. Example: Expert, level 6, with "30 sec" is raised to 120 s and index 4, "2
     * min"; Easy with "5 min" drops to 30 s.
     */
    private void adapt_timeout()
    {
    	int l = state.level();
		
		if (time_limit == 0) return;
		
    	if (l >= 4)
    	{
    		long nt; int i;
    		
    		if (l == 4) { nt = 60*MS; i = 3; }
    		else { nt = 120*MS; i = 4; }
    		
    		if (time_limit < nt)
    		{
    			time_limit = nt;
    			time_setting.select(i);
    		}
    	}
    	else
    	{
    		long nt; int i;
    		
    		if (l == 1) { nt = 30*MS; i = 1; } else { nt = 60*MS; i = 3; }
    		
    		if (time_limit > nt)
    		{
    			time_limit = nt;
    			time_setting.select(i);
    		}
    	}
    }

    
    public boolean action(Event evt, Object arg)
    {
 	if (evt.target == restart)
		{
			reinit();
			return true;
     
		} else if (evt.target == level)
		{
			// The level is stored before adapt_timeout, which reads it back from state.
			state.set_level(strength[level.getSelectedIndex()]);
			adapt_timeout();
			return true;
		} else if (evt.target == time_setting)
		{
			time_limit = time_table[time_setting.getSelectedIndex()];
			adapt_timeout();
			return true;
		} else if ((evt.target == whos_first) && ((Boolean)arg).booleanValue())
		{
			// Checking the box restarts only before any move; otherwise, and on unchecking, the
			// choice applies at the next restart.
			if (state.nof_moves == 0) reinit();
			return true;
		} else if (evt.target == do_possible)
		{
			display.repaint();
			return true;
		} else if ((evt.target == enter) && (state.nof_moves==0))
		{
			enter_mode = true;
			enter_col = 2;
			enter_moves = board.get_moves(enter_col);
			return true;
		} else if (evt.target == go)
		{
		    	// Go leaves enter mode and lets the computer play enter_col, the side due next;
		    	// outside enter mode it restarts the game.
		    	if (enter_mode)
			{
				enter_mode = false;
				enter_moves = null;
				kill(player);
				start_player(enter_col,enter_col);
			}
		    	else
			{
			    	reinit();
			}
			return true;
		} else if (evt.target == debug)
		{
		    	Reversi_State.debug(((Boolean)arg).booleanValue());
			return true;
		}
		else
			return false;
    }

    public boolean entering()
    {
	return enter_mode;
    }

    public Move_List enter_moves()
    {
	return enter_moves;
    }

    public short enter_col()
    {
	return enter_col;
    }

    public void enter()
    {
	enter_moves = null;
    }

    public void entered()
    {
	// Passes the turn to the other side, 1 and 2 swapping; if that side has no legal move the same
	// side keeps it, and if neither has one the game ends, a pass move is posted to the board and
	// enter mode is left.
	int c = ((enter_col == 1) ? 2 : 1);
	
	enter_moves = board.get_moves((short)c);
	if (enter_moves == null)
	{
	    Move_Info mi;
	    enter_moves = board.get_moves(enter_col);
	    if (enter_moves == null)
	    {
		mi = new Move_Info();
		state.game_over(true);
		mi.move = new Reversi_Move(0,0);
		mi.level = 0;
		mi.time = 0;
		board.update(mi);
		enter_mode = false;
	    }
	}
	else
	    enter_col = (short)c;
    }
	
    /**
     * p is the computer's colour and comp the colour that opens: BLACK from reinit, the entered
     * side from Go. When they differ the Player thread is started and the user gets the turn;
     * otherwise a trigger with move (0,0) and the current time limit is sent so the computer
     * opens.
     */
    private void start_player(short p, short comp)
    { 
    /* This starts one thinking for p or let's him go, if p is the user.
		   Means: we always start a thinking and if p is the user, we let the user go */
		computer_turn = new Message();
		repaint();
		if (p != comp)
		{
			state.setColor(p);
			player = new Player(computer_turn, timer, error, state, board, p);
			player.start();
			let_user_go();
			set_msg("Your turn.");
		} else
		{   /* If the computer has to start, do it: */
			Move_Info trigger = new Move_Info();

			state.setColor(p);
			player = new Player(computer_turn, timer, error, state, board, p);
			player.start();
			trigger.move = new Move(0,0);
			trigger.time = time_limit;
			computer_turn.send(trigger);
		}
    }

	public void set_msg(String p_msg)
	{	
		text.setText(
			"White: "+board.count(Board.WHITE)+
			", Black: "+board.count(Board.BLACK)+
			" - "+p_msg);
		text.invalidate(); // tell the layout manager that text has changed, call it immediately
		layout.layoutContainer(this);
		validate();
		repaint();
	}

	public void show_level(int level)
	{
		sdepth.setText("Search depth: "+level);
		sdepth.invalidate(); // tell the layout manager that text has changed
	}

	public void set_msg(String p_msg, boolean forced)
	{
		// When forced is true the message gets the prefix "Timed out. ", e.g. "Timed out. Your
		// turn.".
		if (forced == false) set_msg(p_msg);
		else
			set_msg("Timed out. "+p_msg);
	}

    public void let_computer_go(String msg, Move here)
    {
	set_msg(msg);
	// The move is only stored here and sent by computer_move; clearing legal_moves makes
	// users_move return null until let_user_go runs again.
	move = here; legal_moves = null;
    }

    public void computer_move()
    {
	initiated_repaint = false;
	// Does nothing unless a move is waiting; clearing the field keeps the same move from being
	// sent twice.
	if (move != null)
	{
	    Move_Info mi = new Move_Info();
	    mi.move = move;
	    move = null;
	    mi.time = time_limit;
	    // Only real moves are recorded; a pass, with x 0, goes to the Player but not to the
	    // Recorder.
	    if (mi.move.x > 0) recorder.move(mi);
	    computer_turn.send(mi);
	}
    }

    public boolean repaint_pending()
    {
	return initiated_repaint;
    }
    
    public void let_user_go()
    {
	// No legal moves are looked up once the game has ended.
	if (!state.game_ended())
	{
	    legal_moves = board.get_moves(state.user());
	    // The queued pass is sent by the next computer_move.
	    if (legal_moves==null)
		move = new Move(0,0); // no legal move: pass
	}
	initiated_repaint = true;
	display.repaint();
    }

    public Move_List users_move()
    {
	return legal_moves;
    }

    public Recorder recorder()
    {
	return recorder;
    }
}
