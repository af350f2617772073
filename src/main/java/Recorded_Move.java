/*
 * One recorded move and its side; level and time stay -1 unless set.
 */
import game.Move;

public class Recorded_Move
{
	Move move = null;
	short player = 0;
	int level = -1;
	long time = -1;

	public Recorded_Move(Move m, short p)
	{
	    move = m; player = p;
	}
};
