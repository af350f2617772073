package game.reversi;

import game.Move;

// ------------------------------------------------------------------------------------------------------
// Move info structure contains the generated move, the level of search
// and the time used to get it. 
// ------------------------------------------------------------------------------------------------------

public class Move_Info
{
    /**
     * There is no constructor, so callers fill all three fields directly.
     */
    public Move move;
    public long time;
    public int level;
};
