/*
 * Hash-table key for a coded board plus the side to move, carrying a hash computed by the caller.
 * hashCode returns that stored hash. set lets one key be refilled for repeated lookups, and clone
 * builds a new key around the same board object.
 */
package game.reversi;

import game.Coded_Board;

// ------------------------------------------------------------------------------------------------------
// Used in table management. Is a key for board configuration + player's turn.
// ------------------------------------------------------------------------------------------------------

class Key
{
    private Coded_Board cb;
    private short who;
    private int hash;

    public Key () {}

    public Key (Coded_Board b, short w, int h)
    {
        cb = b; who = w; hash = h;
    }

    public Object clone ()
    {
        return new Key (cb,who,hash);
    }

    public void set (Coded_Board b, short w, int h)
    {
        cb = b; who = w; hash = h;
    }

    public int hashCode ()
    {
        return hash;
    }

    public boolean equals (Object o)
    {
        Key x = (Key) o;
        // The cheap int and short tests run first, so the board comparison runs only when hash and
        // side already match.
        return x.hash == hash && x.who == who && cb.equal_to (x.cb);
    }
}
