/*
 * Builds a compact text record of one game and reports it once to a highscore URL under the code
 * base. Computer moves arrive through update, as the board's Observer, and user moves through
 * move; both fill a 60-slot array and skip passes. When update sees the game ended it stores the
 * disc counts, which get needs before it returns a record. send reports at most once until reinit
 * starts the next game.
 */
import game.reversi.Move_Info;
import game.reversi.Reversi_Board;
import game.reversi.Reversi_State;

import java.net.URL;
import java.util.Observable;
import java.util.Observer;

public class Recorder implements Observer
{
    /**
     * Moves beyond the 60th are not recorded.
     */
    private Recorded_Move[] moves = new Recorded_Move[60];
    private Reversi_Board board = null;
    private Reversi_State state = null;
    private int nof_moves= 0;
    /**
     * Set only at game end: white holds the computer's disc count and black the user's.
     */
    private int white = 0;
    private int black = 0;
    /**
     * Level and time last written, so move stores them only when they change.
     */
    private int last_level = -1;
    private long last_time = -1;
    private int min_level = -1;
    private boolean sent = false;
    private String my_code = null;

    public Recorder(Reversi_Board b, String c, Reversi_State state)
    {
		board = b;
		board.addObserver(this);
		sent = false;
		this.state = state;
		my_code = c;
    }

    public void reinit(Reversi_Board b)
    {
        if (!sent) send("");
		nof_moves = 0;
		sent = false;
		white = 0; black = 0;
		last_level = -1; last_time = -1;
		min_level = -1;
		board = b;
		board.addObserver(this);
    }
    
    public synchronized void update(Observable obs, Object obj)
    {
		if ((obs instanceof Reversi_Board) &&
			(obs==board) &&
			(obj instanceof Move_Info))
		{
			// min_level starts from the current level at the first recorded event and afterwards
			// can only fall.
			if (nof_moves == 0) min_level = state.level();
			
			Move_Info moved = (Move_Info)obj;	
			
			if (state.game_ended())
			{
				white = board.count(state.computer());
				black = board.count(state.user());
			}
			else if ((nof_moves < 60) && (moved.move.x > 0))
			{
				moves[nof_moves] = new Recorded_Move(moved.move,state.computer());
				if (moved.level < min_level) min_level = moved.level;
				nof_moves++;
			}
		}
    }

    public synchronized void move(Move_Info moved)
    {
		if ((nof_moves < 60) && (moved.move.x > 0))
		{
			if (nof_moves == 0) min_level = state.level();
			
			moves[nof_moves] = new Recorded_Move(moved.move,state.user());
			
			int new_level = state.level();
			
			if (new_level != last_level)
			{
				moves[nof_moves].level = new_level;
				last_level = new_level;
			}
			
			if (moved.time != last_time)
			{
				moves[nof_moves].time = moved.time;
				last_time = moved.time;
			}
			nof_moves++;
		}
    }

    private final static StringBuffer table = new StringBuffer("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-$");

    public StringBuffer get()
    {
		if ((black == 0) && (white == 0))
		{
			return null;
		} else
		{
			StringBuffer result = new StringBuffer(300);
			int i;
			
			result.append(my_code);
			if (state.user() == 2) result.append('u');
			else result.append('c');
			// Counts, squares, levels and times are each written as the character at that index of
			// table.
			result.append(table.charAt(black));
			result.append(table.charAt(white));
			if (min_level < 0) min_level = 0;
			result.append(table.charAt(min_level));
			for (i=0; i < nof_moves; i++)
			{
				int level_used = -1; // -1 marks an unrecorded level
				long time_used = -1; // same for time
			
				if (moves[i].player == 1) result.append('m');
				else result.append('M');
				// The square is numbered row by row, e.g. x 3, y 4 gives (3-1)*8+(4-1) = 19.
				result.append(table.charAt((moves[i].move.x-1) * 8 + (moves[i].move.y-1)));
				if (moves[i].player == state.user())
				{
					// level_used and time_used are -1, so level and time appear only where move
					// stored them.
					if (moves[i].level != level_used)
					{
						result.append('l');
						result.append(table.charAt(moves[i].level));
					}
					if (moves[i].time != time_used)
					{
						result.append('t');
						// Time is written in units of 15 seconds, e.g. 45000 ms gives index 3.
						result.append(table.charAt((int)(moves[i].time/15000L)));
					}
				}
			}
			return result;
		}
    }

    public void send(String extra)
    {
		// sent is set before the record is built, so a game with no record also counts as sent
		// until reinit.
		if (sent) return;
		else sent = true;

		// A GET of highscore under the code base carries the record and extra as its query.
		StringBuffer record = get();
		if (record == null) return;
		try
		{
			// The response is never read; any failure is ignored.
			new URL(state.code_base(), "highscore?" + record + extra).openStream().close();
		}
		catch (Exception e) {}
    }
}
