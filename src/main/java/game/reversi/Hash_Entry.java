package game.reversi;

// ------------------------------------------------------------------------------------------------------
// Transposition table entries.
// ------------------------------------------------------------------------------------------------------

class Hash_Entry
{
    public short best_x; // best move x
    public short best_y; // best move y
    public int height; // height of search
    public int value; // value of position
    public short flag; // flag stored in entry (A,B or Exact)
    public short n; // length of move array
    public short[] moves_x; // array of moves x
    public short[] moves_y; // array of moves y

    /**
     * moves_x starts null and moves_y defaults to null, so callers must check before reading them.
     */
    public Hash_Entry (short x, short y, int h, int v, short f, int nm)
    {
        best_x = x; best_y = y; flag = f; value = v;
        // nm is cast to short, so values above 32767 wrap.
        height = h; n = (short) nm;
        moves_x = null;
    }

    /**
     * moves_x and moves_y are left unchanged, and n is overwritten.
     */
    public void modify (short x, short y, int h, int v, short f, int nm)
    {
        best_x = x; best_y = y; flag = f; value = v;
        height = h; n = (short) nm;
    }
}
