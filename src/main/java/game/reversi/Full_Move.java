package game.reversi;

// ------------------------------------------------------------------------------------------------------
// Full_Move contains a move and the value of the move.
// It is used in searching function to collect valued moves.
// ------------------------------------------------------------------------------------------------------

class Full_Move
{
    /**
     * The move is the square x, y.
     */
    public short x; // move
    public short y;
    public int value=0; // value of move
    /**
     * False means value came from a shallower search than requested.
     */
    public boolean full=false; // current value was computed at full depth?
}
