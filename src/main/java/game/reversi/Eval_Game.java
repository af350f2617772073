/*
 * Scores a position for the side to move by adding a per-quadrant mobility balance, an overall
 * mobility ratio and an edge-table score whose weight grows with the move count. evaluate first
 * calls eval_edges, then clears the shared pq and oq arrays and calls eval_mobility once for each
 * side, which fills them with legal-move counts per quadrant. Every call also bumps the evaluation
 * counter in the shared Reversi_State.
 */
package game.reversi;

// ------------------------------------------------------------------------------------------------------
// Game heuristic based evaluation function.
// ------------------------------------------------------------------------------------------------------

class Eval_Game extends Evaluator
{
    private short computer;
// per-quadrant mobility counters
    private int[][] pq = new int[2][2];
    private int[][] oq = new int[2][2];
    private Reversi_State state = null;

    private static final int CORNER_VAL = 60;

// ------------------------------------------------------------------------------------------------------
// Constructor.
// ------------------------------------------------------------------------------------------------------

    public Eval_Game (short c, Reversi_State s)
    {
        computer = c;
        state    = s;
    }
    
//-------------------------------------------------------
// Evaluate position.
//-------------------------------------------------------    

    public int evaluate (Reversi_Board b, short player, short opponent, 
        int moves, int depth)
    {
        int i, j, mobility, opp_mobility, rval, edges;

        state.eval++;
        edges=eval_edges(b,player,opponent,moves,depth);

	// encourage conquering small regions of the board
        for (i=0;i<2;i++) for (j=0;j<2;j++) {
            pq[i][j]=0;
            oq[i][j]=0;
        }
        mobility=eval_mobility(b,player,opponent,moves,pq);
        opp_mobility=eval_mobility(b,opponent,player,moves,oq);
        rval=0;
        // The quadrant term is used only from level 2 up and up to move 40. Each quadrant adds
        // 10*(p-o)/(p+o+1) with integer division, so p=3 and o=1 give 20/5=4.
        if (state.level () >= 2 && moves <= 40) {
            for (i=0;i<2;i++) for (j=0;j<2;j++)
                rval+=10*(pq[i][j]-oq[i][j])/(pq[i][j]+oq[i][j]+1);
        }
        // The mobility weight falls as the game goes on (moves=10 gives 200+4*20=280), while the
        // edge factor rises (moves=30 gives 30/6.0+1=6, so edges*60).
        return rval+(200+4*((50-moves)/2))*(mobility-opp_mobility)/
            (mobility+opp_mobility+1)+
            (int) (edges*10*(moves/6.0+1.0));
    }

    /**
     * Only an empty corner matters: the diagonal square next to it costs CORNER_VAL when player
     * holds it and earns CORNER_VAL when the other side holds it.
     */
    private int correct_corner (short c, short x, short player)
    {
        if (c==0) {
            if (x==player) return -CORNER_VAL; else if (x!=0) return CORNER_VAL;
        }
        return 0;
    }

    private int eval_edges (Reversi_Board b, short player, short opponent, 
        int moves, int depth)
    {
        int edges=0;
        short i;
    
        // Sums a table score for each of the four edge indices the board keeps for player.
        for (i=0;i<4;i++) edges+=Tables.edge[b.edge_idx[player][i]];
        if (moves<=40) {
            edges+=
                correct_corner (b.board[1][1],b.board[2][2],player)+
                correct_corner (b.board[1][8],b.board[2][7],player)+
                correct_corner (b.board[8][1],b.board[7][2],player)+
                correct_corner (b.board[8][8],b.board[7][7],player);            
        }
        return edges;
    }

    private int new_mobility (Reversi_Board b, short player, short opponent)
    {
        int mob=0;
        short i,k=b.frontier[opponent];

        for (i=1;i<=8;i++)
            mob+=Tables.set_n[b.column[i]][player-1]+
                 Tables.set_n[b.row[i]][player-1];
        for (i=2;i<=12;i++)
            mob+=Tables.set_n[b.diag_1[i]][player-1]+
                 Tables.set_n[b.diag_2[i]][player-1];
        if (k<=0) return mob; else return mob+3*k/4+1;
    }

    private int eval_mobility (Reversi_Board b, short player, short opponent, 
        int moves, int[][] q)
    {
        short i,k=b.frontier[opponent], j;
        int mob=0;

        // Past move 4, at level 4 or below, a side with 3 disks or fewer gets mobility 1 and no
        // quadrant counts.
        if (moves>4&&state.level()<=4&&b.count(player)<=3) return 1;
        for (i=1;i<=8;i++)
            for (j=1;j<=8;j++) {
                // Squares with a negative priority are never counted as moves.
                if (state.prios[player-1].data[i][j]<0) continue;
                if (b.legal(i,j,player,opponent)) {
                    mob++;
                    // (i-1)/4 maps rows and columns 1-4 to 0 and 5-8 to 1, so square (6,3) counts
                    // in q[1][0].
                    q[(i-1)/4][(j-1)/4]++;
                }
            }
        // Up to move 40 the opponent's frontier adds 6k/8, so k=5 adds 3.
        if (k>0&& moves <= 40) return mob+6*k/8; else return mob;
    }
}
