package game.reversi;

import game.Coded_Board;
import game.Error_Handler;
import game.Move;
import game.Random_Generator;
import game.Stop_Watch;

import java.util.Hashtable;

import tasks.Message;

/**
 * Plays one side of the game on its own thread. It blocks on my_turn for each opponent move, then
 * replies through board.update.
 */
public class Player extends Thread
{
	/**
	 * Depth of the per-level scratch arrays and of the hash table ring. Search levels and
	 * game_moves - base must both stay below N.
	 */
	private static final int N = 28;
	private Reversi_Board[] next_board = new Reversi_Board[N];    //  for searching
	private short[][] save_prio = new short[N][16];  //  for searching
	private Key[] keys = new Key[N];//  used to search the hash tables
	private Coded_Board[] b_code = new Coded_Board[N];//  Used to encode the board
	private Full_Move[] res =  new Full_Move[N];//  Used as return values

	/**
	 * Move lists per search level, with room for 58 moves each.
	 */
	private short[][] x_coords = new short[N][58];
	private short[][] y_coords = new short[N][58];
	private int[][] values =  new int[N][58];
	private int[][] indices =  new int[N][58];

	private Message my_turn = null;//  keeps game synchronized
	private Reversi_Board board = null;
	private short my_color = 1;
	private short opponent = 2;

	private Evaluator eval = null;
	private Evaluator eval_end = null;

	/**
	 * One table per game ply counted from base. Positions reached after the same number of moves
	 * share a table.
	 */
	private Hashtable[] hash_tables = new Hashtable[N];

	private int base = 0;

	private Error_Handler err_msg = null;
	private Reversi_State state = null;//  access to pertinent state info

	private static final short VALID = 0;
	private static final short LO_BOUND = 1;
	private static final short HI_BOUND = 2;
	private static final short KEEP_MOVES = 2;//  keep full moves list if depth <= this

	private int absolute_max;

	//  For debugging
	private int found, cutoffs, pos, branch, exam, re_search, calls;
	private Stop_Watch stopper = null;
	private Random_Generator random;

	private boolean not_end_yet = true;

	public Player (Message my_turn, Stop_Watch stopper, Error_Handler err_msg, Reversi_State state, Reversi_Board board, short my_color)
	{
		this.my_turn = my_turn;
		this.board = board;
		this.my_color = my_color;
		this.err_msg = err_msg;
		this.state = state;
		this.stopper = stopper;
		random = new Random_Generator();

		eval = new Eval_Game(this.my_color, this.state);
		eval_end = new Eval_End_Game(this.state);

		if (this.my_color==1)
			opponent = 2;
		else
			opponent = 1;

		for (int i = 0; i < N; i++)
		{
			next_board[i] = new Reversi_Board(this.state);
			keys[i] = new Key();
			b_code[i] = new Coded_Board();
			hash_tables[i] = new Hashtable(500);
			res[i] = new Full_Move();
		}
		base = this.state.nof_moves;

		not_end_yet = (!this.state.in_endgame());
	}

	//  Arrange the hash_tables for the next search
	private void forget_old_moves ()
	{
		// Moves played since the last shift. For example, with base 10 and nof_moves 12, table 2
		// becomes table 0 and the last two tables start empty.
		int shift = state.nof_moves - base;

		int i = 0;
		if (Reversi_State.debugging())
		{
			System.out.println(calls + " calls, " + pos + " pos, " + re_search + " re-searches");
			// Keeps the averages finite when no node was expanded. Counters are reset before the
			// next search.
			if (pos == 0) pos++;
			System.out.println("  " + ((double)branch/pos)+ " branch, " + ((double)exam/pos)
				+ " exams, " + state.eval + " evals");
			System.out.println("  " + found + " hits, " + cutoffs + " cutoffs");
		}

		for (; i < N-shift; i++)
		{
			hash_tables[i] = hash_tables[i+shift];
		}

		for (; i < N; i++)
		{
			hash_tables[i] = new Hashtable(500);
		}
		base = state.nof_moves;
	}

	//  Clear the tables when the endgame is detected
	private void check_hash_tables ()
	{
		// Runs once per game. The endgame uses eval_end, so scores stored under the midgame
		// evaluator would not compare with the new ones.
		if (state.in_endgame() && not_end_yet)
		{
			for (int i = 0; i < N; i++)
			{
				hash_tables[i] = new Hashtable(500);
			}
			not_end_yet = false;
		}
	}

	//  Play the game until it is over.
	public void run ()
	{
		boolean played = false;

		//  Wait until the ratio table is ready to use
		if (Reversi_State.first_time)
		{
			state.wait_for_table();
			if (!Reversi_State.table_ok())
			{
				err_msg.display(Tables.err_msg);
			}
		}

		while (!state.game_ended())
		{
			// Blocks until the opponent's move or the start signal arrives.
			Move_Info info = (Move_Info) my_turn.receive();

			//  Check whether this player has to open the game
			if (info.move.x > 0 || state.nof_moves != 0)
			{
				found = 0;
				cutoffs = 0;

				// A pass from the opponent is not counted.
				if (info.move.x > 0) state.nof_moves++;

				// The count is 1 only when the opponent made the very first move; after a set-up
				// with one disc, Go's trigger does not carry that move, so a real search follows.
				if (state.nof_moves==1 && info.move.x > 0) //  opponent played an opening move
				{
					choose_opening(info.move.x, my_color);
					state.nof_moves++;
				}
				else	//  play a "real" move
				{
					state.eval = 0;
					calls = 0;	//  debugging
					pos = 0;
					branch = 0;
					exam = 0;
					re_search = 0;
					check_hash_tables();

					// play returns false on a pass, which is not counted.
					played = play(my_color, info.time);
					if (played)
						state.nof_moves++;
					// Called after nof_moves is updated, so index 0 again matches the current ply.
					forget_old_moves();
				}
			}
			else	//  This player opens the game
			{
				opening(my_color);
				state.nof_moves++;
			}
		}
	}

	//  Make a random move as first move of game
	private void opening(short color)
	{
		//  Generate all moves
		int moves = board.get_moves(color, x_coords[0], y_coords[0]);

		//  Make a random move
		int next = random.next(moves);
		Move_Info info = new Move_Info();
		// Falls back to index 0 if the random value is out of range.
		if (next >= moves || next < 0) next = 0;
		info.move = new Move(x_coords[0][next], y_coords[0][next]);
		info.time = 0L;
		info.level = state.level();
		board.move(info.move, color);
		board.update(info);
	}

	//  Make move based on my opponent's move
	private void choose_opening (short x, short color)
	{
		// Values above 750 take the diagonal reply; the rest take a fixed reply to the opening
		// column.
		int next = random.next(1000);
		Move_Info info = new Move_Info();
		if (next > 1000 || next < 0) next = 0;

		//  Probabilistically move towards center of board
		if (next > 750)
		{
			if (x <= 4) info.move = new Move(3, 3);
			else info.move = new Move(6, 6);
		}
		else
		{
			if (x == 3) info.move = new Move(5, 3);
			else if (x == 4) info.move = new Move(3, 5);
			else if (x == 5) info.move = new Move(6, 4);
			else info.move = new Move(4, 6);
		}

		info.time = 0L;
		info.level = state.level();
		board.move(info.move, color);
		board.update(info);
	}

	//  Use only alpha-beta search
	//  Uses iterative deepening outside the endgame
	private boolean play (short color, long time_limit)
	{
		int level = state.level();
		Reversi_Move move = null;
		long start = 0L;

		//  Create the output
		Move_Info info = new Move_Info();

		//  Opponent's color
		int opp = ((color==1) ? 2 : 1);

		//  Handle endgame specially
		if (state.in_endgame())
		{
			// Searches to the end of the game, with at least one level. For example, 60 - 52 gives
			// 8.
			level = 60 - state.nof_moves;
			if (level == 0) level++;
			eval = eval_end;
		}
		// Caps the number of plies whatever depth remains. Depth is counted in tenths, so level 4
		// gives depth 40 and a cap of 6.
		absolute_max = level + 2;

		if (Reversi_State.debugging())
			start = System.currentTimeMillis();

		int value;
		if (!state.in_endgame())
		{
			//  Set the finish time
			long finish;
			if (time_limit > 0L)
			{
				finish = System.currentTimeMillis() + time_limit;
			}
			else finish = 0L;//  No explicit time limit
			// The first iteration runs without a deadline, so some move is always found.
			stopper.set(0L);//  No stop time for the first iteration

			int i;
			long timeup = 0L;
			int returned_level = 1;
			// Iterative deepening. The loop stops at the full level or once timeup is -1.
			for (i = 1; i <= level && timeup>=0L; i++)
			{
				// Windows use -MAX_VALUE instead of MIN_VALUE so that negating them cannot
				// overflow.
				Full_Move full = make_move ((Reversi_Board)board.clone(), i*Reversi_State.DELTA, 0,
					-Integer.MAX_VALUE, Integer.MAX_VALUE, color, (short)opp, state.nof_moves);
				// A finished iteration always replaces the move. A cut-off one replaces it only
				// with a higher value.
				if (full.full || move==null || full.value > move.val)
				{
					if (move == null)
						move = new Reversi_Move(full.x, full.y);
					else
					{
						move.x = full.x;
						move.y = full.y;
					}
					move.val = full.value;
					returned_level = i;
				}

				timeup = stopper.get();
				if (timeup>0L && System.currentTimeMillis()>timeup)//  Survey time used
				{
					//  Flag that the time limit has exceeded
					timeup = -1;
				}
				else if (i==1)//  Start timer for the rest of the search
				{
					// After depth 1 the real deadline applies. A finish of 0 means no deadline.
					stopper.set(finish);
				}
			}
			info.move = new Move(move.x, move.y);
			info.level = returned_level;
			// -1 tells the receiver that the clock stopped the search before the full level.
			if (timeup<0L && i<=level)
				info.time = -1;
			else
				info.time = 0L;
			value = move.val;
		}
		else
		{
			stopper.set(0L);//  No stop time left over from the last midgame search
			Full_Move full = make_move ((Reversi_Board)board.clone(), level*Reversi_State.DELTA, 0,
				-Integer.MAX_VALUE, Integer.MAX_VALUE, color, (short)opp, state.nof_moves);
			info.move = new Move(full.x, full.y);
			info.level = state.level();
			info.time = 0L;
			value = full.value;
		}

		if (Reversi_State.debugging())
		{
				System.out.println("Move: (" + info.move.x + "," + info.move.y
					+ "), Value = " + value);
				System.out.println("  Time: " + ((System.currentTimeMillis()-start)/1000.0) + " secs");
		}

		// x of 0 is a pass. If the opponent cannot move either, the game is over.
		if (info.move.x != 0)
			board.move(info.move, color);
		else if (!board.can_move((short) opp))
			state.game_over(true);
		board.update(info);
		return (info.move.x > 0);
	}

	/**
	 * Comparator for move ordering, reading state.me, state.him and state.board. A higher own
	 * priority sorts first. On equal priority, fewer liberties sorts first when the priority is
	 * not negative. Otherwise a higher opponent priority sorts first.
	 */
	private int cmp_moves (int x, int y, int index, short[] x_coords, short[] y_coords)
	{
		short pivot_me = state.me.data[x][y];
		short comp_me = state.me.data[x_coords[index]][y_coords[index]];

		if (pivot_me == comp_me)
		{
			short pivot_liberties = state.board.liberties[x][y];
			short comp_liberties = state.board.liberties[x_coords[index]][y_coords[index]];

			if (pivot_liberties < comp_liberties && pivot_me >= 0)
				return -1;
			else if (comp_liberties < pivot_liberties && comp_me >= 0)
				return 1;
			else
				return (state.him.data[x_coords[index]][y_coords[index]] - state.him.data[x][y]);
		}
		else
		{
			return (comp_me - pivot_me);
		}
	}

	/**
	 * Higher values sort first. Equal values keep their original index order.
	 */
	private int cmp_values (int pivot_value, int pivot_index, int index,
		int[] values, int[] indices)
	{
		if (values[index] > pivot_value) return 1;
		else if (pivot_value > values[index]) return -1;
		else return (pivot_index - indices[index]);
	}

	//  Sort the move list
	private void sort_moves (short[] x_coords, short[] y_coords, int p, int r)
	{
		int middle = (p+r) / 2;
		short pivot_x = x_coords[middle];
		short pivot_y = y_coords[middle];
		int i = p;
		int j = r;

		do
		{
			while (cmp_moves(pivot_x, pivot_y, i, x_coords, y_coords) > 0) i++;
			while (cmp_moves(pivot_x, pivot_y, j, x_coords, y_coords) < 0) j--;
			if (i <= j)
			{
				if (i != j)
				{
					//  Swap the elements
					short temp = x_coords[i];
					x_coords[i] = x_coords[j];
					x_coords[j] = temp;

					temp = y_coords[i];
					y_coords[i] = y_coords[j];
					y_coords[j] = temp;
				}
				i++;
				j--;
			}
		} while (i <= j);

		if (p < j) sort_moves(x_coords, y_coords, p, j);
		if (i < r) sort_moves(x_coords, y_coords, i, r);
	}

	//  Sort the moves by their values, ties by their original index
	private void sort_values (short[] x_coords, short[] y_coords,
		int[] values, int[] indices, int p, int r)
	{
		int middle = (p+r) / 2;
		int pivot_value = values[middle];
		int pivot_index = indices[middle];
		int i = p;
		int j = r;

		do
		{
			while (cmp_values(pivot_value, pivot_index, i, values, indices) > 0) i++;
			while (cmp_values(pivot_value, pivot_index, j, values, indices) < 0) j--;
			if (i <= j)
			{
				if (i != j)
				{
					//  Swap the elements
					short temp1 = x_coords[i];
					x_coords[i] = x_coords[j];
					x_coords[j] = temp1;

					short temp2 = y_coords[i];
					y_coords[i] = y_coords[j];
					y_coords[j] = temp2;

					int temp3 = values[i];
					values[i] = values[j];
					values[j] = temp3;

					int temp4 = indices[i];
					indices[i] = indices[j];
					indices[j] = temp4;
				}
				i++;
				j--;
			}
		} while (i <= j);

		if (p < j) sort_values(x_coords, y_coords, values, indices, p, j);
		if (i < r) sort_values(x_coords, y_coords, values, indices, i, r);
	}

	//  recursive alpha-beta negamax algorithm
	//  Uses the hash tables, the stored best move and move ordering
	private Full_Move make_move (Reversi_Board board, int depth, int level,
		int alpha, int beta, short comp, short opp, int game_moves)
	{
		Full_Move result = res[level];//  "result" is the return value
		Hash_Entry hash_val = null;
		int moves = -1;//  n_moves
		int best = -Integer.MAX_VALUE;
		int best_value = -Integer.MAX_VALUE;
		short best_x = 0, best_y = 0;
		boolean full = false;
		long timeup = 0L;

		//  Static arrays to keep move lists, squares values and sort times
		short[] x_coords2 = x_coords[level];
		short[] y_coords2 = y_coords[level];
		int[] values2 = values[level];

		calls++;

		//  Test if endgame
		boolean in_endgame = state.in_endgame();

		Thread.yield();

		//  See if this position is in the hash table
		//  "b_code[level]" = a coded version of the board
		board.code(b_code[level]);

		keys[level].set(b_code[level], comp, board.hash());
		// The table is chosen by game ply, which stays in range only while game_moves - base < N.
		hash_val = (Hash_Entry) hash_tables[game_moves - base].get(keys[level]);
		if (hash_val != null)
		{
			found++;

			//  Check the cut-off conditions
			if (hash_val.height >= depth)
			{
				if (hash_val.flag==LO_BOUND && hash_val.value > alpha)
					alpha = hash_val.value;
				else if (hash_val.flag==HI_BOUND && hash_val.value < beta)
					beta = hash_val.value;

				// At the root, a position with one stored move is returned at once.
				if (alpha >= beta || hash_val.flag==VALID
					|| hash_val.n==1 && level==0)
				{
					//  Return the recorded values
					cutoffs++;
					result.x = hash_val.best_x;
					result.y = hash_val.best_y;
					result.value = hash_val.value;
					result.full = true;
					return result;
				}
			}
			moves = hash_val.n;
		}

		int searched = 0;
		Reversi_Board next = next_board[level];  //  need one per level

		if (hash_val != null)
		{
			//  Search the stored best move first
			if (depth > 0 && (in_endgame || level < absolute_max))
			{
				board.copy(next);
				int cost = make_pos(next, hash_val.best_x, hash_val.best_y,
					comp, save_prio[level]);
				// Near the root, forced moves and corner-region moves cost 3 tenths, which extends
				// their search.
				if (!in_endgame && state.level() <= 2
					&& (moves==1 || is_dangerous(hash_val.best_x, hash_val.best_y)))
				{
					cost = 3;
				}
				Full_Move stored_best = make_move (next, depth-cost, level+1,
					-beta, -alpha, opp, comp, game_moves+1);
				// Must pair with make_pos for the same square and the same save_prio slot.
				undo_pos(hash_val.best_x, hash_val.best_y, comp, save_prio[level]);

				best = -stored_best.value;
				best_x = hash_val.best_x;
				best_y = hash_val.best_y;
				best_value = best;
				full = stored_best.full;
				searched++;
			}
		}
		else
		{
			//  Get available moves
			moves = board.get_moves(comp, opp, x_coords2, y_coords2);
			if (moves == 0)
			{
				result.x = 0;
				result.y = 0;
				// Neither side can move: the position is final. If only this side is stuck, it
				// passes. The opponent then moves at the same game ply and depth.
				if (board.get_moves(opp, comp, x_coords2, y_coords2) == 0)
					result.value = eval_end.evaluate(board, comp, opp, game_moves, level);
				else if (level > 0) //  "Pass"
					result.value = -make_move(board, depth, level+1,
						-beta, -alpha, opp, comp, game_moves).value;
				else
					result.value = 0;
				result.full = true;
				return result;
			}
		}

		//  Don't search if the maximum depth has been hit
		if (depth > 0 && (in_endgame || level < absolute_max))
		{
			int i = 0;

			if (hash_val != null)
			{
				//  Get the full move list
				if (hash_val.moves_x != null)
				{
					// Reuses the stored ordered list, whose first entry was the previous best.
					x_coords2 = hash_val.moves_x;
					y_coords2 = hash_val.moves_y;
					moves = hash_val.n;
				}
				else
					moves = board.get_moves(comp, opp, x_coords2, y_coords2);
			}

			//  Return saved move if only one available at level 0
			if (moves != 0)
			{
				if (moves == 1)
				{
					if (level==0)
					{
						result.x = x_coords2[0];
						result.y = y_coords2[0];
						result.value = 0;
						result.full = true;
						return result;
					}
				}
				else if (hash_val==null
					|| hash_val.moves_x==null)
				{
					// cmp_moves reads these fields, so they must be set before sorting.
					state.me = state.prios[comp-1];
					state.him = state.prios[opp-1];
					state.board = board;
					sort_moves(x_coords2, y_coords2, 0, moves-1);
				}
			}

			pos++;
			branch += moves;
			boolean time_up = false;
			while (i < moves && best < beta && !time_up)
			{
				Thread.yield();
				searched++;

				//  Standard alpha-beta algorithm
				if (alpha < best) alpha = best;

				//  The stored best move has already been searched
				if (hash_val == null || x_coords2[i] != hash_val.best_x
					|| y_coords2[i] != hash_val.best_y)
				{
					board.copy(next);
					int cost = make_pos(next, x_coords2[i], y_coords2[i],
						comp, save_prio[level]);
					if (!in_endgame && state.level() <= 2
						&& (moves==1 || is_dangerous(x_coords2[i], y_coords2[i])))
					{
						cost = 3;
					}

					// A null window only proves whether the move beats alpha. A score inside
					// (alpha, beta) is searched again with a real window.
					Full_Move null_window = make_move (next, depth-cost, level+1,
						-alpha-1, -alpha, opp, comp, game_moves+1);
					int value = -null_window.value;
					full = null_window.full;
					if (value > best)//  best found so far
					{
						best_x = x_coords2[i];
						best_y = y_coords2[i];

						//  Minimal window search
						if (alpha < value && value < beta)//  Note: Fail-soft
						{
							re_search++;
							Full_Move real_window = make_move (next, depth-cost, level+1,
								-beta, -value, opp, comp, game_moves+1);
							value = -real_window.value;
							best = value;
							full = real_window.full;
						}
						else best = value;
					}
					// Values kept for reordering the list after the loop.
					values2[i] = value;

					undo_pos(x_coords2[i], y_coords2[i], comp, save_prio[level]);
				}
				else
				{
					values2[i] = best_value;
				}
				i++;

				//  Check if the time has elapsed and set the cutoff flag
				timeup = stopper.get();
				if (timeup > 0L && System.currentTimeMillis() > timeup) time_up = true;
			}
			exam += searched;
			result.x = best_x;
			result.y = best_y;
			result.value = best;
			//  Everything was done unless the loop was cutoff early
			result.full = (i==moves || best>=beta) && full;

			//  Sort the moves at the top levels by their values
			if (level <= KEEP_MOVES)
			{
				if (i > 1)//  There is more than 1 move to sort
				{
					int[] index = indices[level];
					for (int j = 0; j < i; j++) index[j] = j;
					sort_values(x_coords2, y_coords2, values2, index, 0, i-1);
				}

				//  Make sure the best move is the first in list
				int k = 0;
				// The best move is put first, since the stored list's head is treated as the best.
				while (k < moves && (x_coords2[k]!=best_x || y_coords2[k]!=best_y))
					k++;

				//  Swap it up
				if (k>0)
				{
					values2[k] = values2[0];
					values2[0] = best;

					short temp = x_coords2[0];
					x_coords2[0] = x_coords2[k];
					x_coords2[k] = temp;
					temp = y_coords2[0];
					y_coords2[0] = y_coords2[k];
					y_coords2[k] = temp;
				}

				//  Print out the move list and values
				if (Reversi_State.debugging() && level==0)
				{
					System.out.println("Lev: " + level + " " + i + "/" + moves);
					for (int j = 0; j < i; j++)
					{
						System.out.println ("(" + x_coords2[j] + "," + y_coords2[j]
							+ "), Val = " + values2[j]);
					}
				}
			}

			//  Set best move and heights
			if ((hash_val==null || depth >= hash_val.height) && result.full)
			{
				//  Store the result in the hash table
				int flag = 0;
				// Compared with alpha after the loop has raised it. A fail-low gives an upper
				// bound, a fail-high a lower bound.
				if (best <= alpha)
					flag = HI_BOUND;
				else if (best >= beta)
					flag = LO_BOUND;

				if (hash_val != null)
				{
					hash_val.modify(best_x, best_y, depth, best,
						(short) flag, moves);
				}
				else	//  hash_val == null
				{
					// Cloned because b_code[level] is scratch reused by later calls.
					Key key = new Key((Coded_Board) b_code[level].clone(), comp, board.hash());
					hash_val = new Hash_Entry(best_x, best_y, depth, best,
						(short) flag, moves);
					hash_tables[game_moves - base].put(key, hash_val);
				}

				//  First move listed is best, in nodes down to level KEEP_MOVES
				if (level <= KEEP_MOVES)
				{
					//  Allocate if not already there
					if (hash_val.moves_x==null)
					{
						hash_val.moves_x = new short[moves];
						hash_val.moves_y = new short[moves];
					}
					for (int j = 0; j < moves; j++)
					{
						hash_val.moves_x[j] = x_coords2[j];
						hash_val.moves_y[j] = y_coords2[j];
					}
					return result;
				}
			}
		}
		else	//  Leaf: evaluate the position
		{
			result.value = eval.evaluate(board, comp, opp, game_moves, level);
			result.x = 0;
			result.y = 0;
			result.full = true;
		}
		return result;
	}

	//  Squares in the corner regions of the board
	private boolean is_dangerous (short x, short y)
	{
		// True for the four 2x2 corner blocks of the 1..8 board.
		return ((x <= 2 || x >= 7) && (y <= 2 || y >= 7));
	}

	/**
	 * Plays the move on board and returns its depth cost: DELTA in the endgame, otherwise the delta
	 * table entry.
	 */
	private int make_pos (Reversi_Board board, short x, short y, short comp, short[] saved_prio)
	{
		int val;
		int i = comp - 1;

		//  Save the priorities near the corners
		if (x % 7 == 1 || y % 7 == 1)
		{
			saved_prio[0] = state.prios[i].data[1][1];
			saved_prio[1] = state.prios[i].data[2][1];
			saved_prio[2] = state.prios[i].data[1][2];
			saved_prio[3] = state.prios[i].data[2][2];

			saved_prio[4] = state.prios[i].data[8][1];
			saved_prio[5] = state.prios[i].data[7][1];
			saved_prio[6] = state.prios[i].data[8][2];
			saved_prio[7] = state.prios[i].data[7][2];

			saved_prio[8] = state.prios[i].data[8][8];
			saved_prio[9] = state.prios[i].data[8][7];
			saved_prio[10] = state.prios[i].data[7][8];
			saved_prio[11] = state.prios[i].data[7][7];

			saved_prio[12] = state.prios[i].data[1][8];
			saved_prio[13] = state.prios[i].data[1][7];
			saved_prio[14] = state.prios[i].data[2][8];
			saved_prio[15] = state.prios[i].data[2][7];
		}

		board.move(x, y, comp);

		if (state.in_endgame())
		{
			val = Reversi_State.DELTA;
		}
		else
		{
			val = state.delta.data[x][y];
		}

		return val;
	}

	//  Restore the priorities saved by make_pos
	private void undo_pos (short x, short y, short comp, short[] saved_prio)
	{
		int i = comp - 1;

		// Same test as make_pos, so only values that were saved are written back.
		if (x % 7 == 1 || y % 7 == 1)
		{
			state.prios[i].data[1][1] = saved_prio[0];
			state.prios[i].data[2][1] = saved_prio[1];
			state.prios[i].data[1][2] = saved_prio[2];
			state.prios[i].data[2][2] = saved_prio[3];

			state.prios[i].data[8][1] = saved_prio[4];
			state.prios[i].data[7][1] = saved_prio[5];
			state.prios[i].data[8][2] = saved_prio[6];
			state.prios[i].data[7][2] = saved_prio[7];

			state.prios[i].data[8][8] = saved_prio[8];
			state.prios[i].data[8][7] = saved_prio[9];
			state.prios[i].data[7][8] = saved_prio[10];
			state.prios[i].data[7][7] = saved_prio[11];

			state.prios[i].data[1][8] = saved_prio[12];
			state.prios[i].data[1][7] = saved_prio[13];
			state.prios[i].data[2][8] = saved_prio[14];
			state.prios[i].data[2][7] = saved_prio[15];
		}
	}
}
