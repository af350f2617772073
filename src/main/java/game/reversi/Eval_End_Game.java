package game.reversi;

// ------------------------------------------------------------------------------------------------------
// End Game heuristic based evaluation function.
// To be used in last few moves, just maximize disks difference.
// ------------------------------------------------------------------------------------------------------

class Eval_End_Game extends Evaluator
{
    private Reversi_State state = null;
    
// ------------------------------------------------------------------------------------------------------
// Constructor.
// ------------------------------------------------------------------------------------------------------

        public Eval_End_Game (Reversi_State s)
    {
        state = s;
    }
    
//-------------------------------------------------------
// Evaluate position.
//-------------------------------------------------------    

    public int evaluate (Reversi_Board b, short player, short opponent, 
        int moves, int depth)
    {
        // Every call is counted in the shared state, whichever evaluator is active.
        state.eval++;
        // A difference of 3 disks scores 30,000,000. Even 64 disks gives 640,000,000, which is
        // still below INF_POS, so any disk lead outweighs heuristic scores.
        return b.diff (player, opponent)*10000000;
    }
}
