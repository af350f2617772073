package game.reversi;

// ------------------------------------------------------------------------------------------------------
// Evaluator class. Each evaluator must implement an evaluation function
// which assigns a value to a board position, from the point of view of
// the computer player.
// ------------------------------------------------------------------------------------------------------

abstract class Evaluator
{
// limits
    public static final int INF_POS = Integer.MAX_VALUE;
    /**
     * This is not Integer.MIN_VALUE, so negating it gives INF_POS without overflow.
     */
    public static final int INF_NEG = -Integer.MAX_VALUE;

    /**
     * Implementations return higher values for positions better for player.
     */
    public abstract int evaluate (Reversi_Board b, short player, 
        short opponent, int moves, int depth);
}
