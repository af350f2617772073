/*
 * Builds a 10-by-10 table of square priorities in which indices 1 to 8 hold the board and rows and
 * columns 0 and 9 form a zero border. The constructor fills the 4-by-4 quarter at indices 1 to 4
 * with one of two value sets, chosen by alt, then mirrors that quarter into the other three
 * corners.
 */
package game.reversi;

/** Priorities of the board squares.
  *
  * Note: alt = true selects an alternative priorities table
  */
class Priorities
{
	/**
	 * Indexed as [x][y]; the border cells are always 0.
	 */
	protected short[][] data = new short[10][10];

	public Priorities (boolean alt)
	{
		if (!alt)
		{
			for (int i = 0; i < 10; i++)//  Border
			{
				data[0][i] = 0;
				data[9][i] = 0;
				data[i][0] = 0;
				data[i][9] = 0;
			}

			data[1][1] = 80;
			data[2][1] = -49;
			data[3][1] = 16;
			data[4][1] = 0;
			data[1][2] = -49;
			data[2][2] = -80;
			data[3][2] = 48;
			data[4][2] = 32;
			data[1][3] = 16;
			data[2][3] = 48;
			data[3][3] = 64;
			data[4][3] = 64;
			data[1][4] = 0;
			data[2][4] = 32;
			data[3][4] = 64;
			data[4][4] = 0;

			//  Mirror the quarter to the other corners
			for (int i = 1; i <= 4; i++)
			{
				for (int j = 1; j <= 4; j++)
				{
					// For example, with i=1 and j=1 the value at [1][1] is copied to [8][1],
					// [8][8] and [1][8].
					data[9-i][j] = data[i][j];
					data[9-i][9-j] = data[i][j];
					data[i][9-j] = data[i][j];
				}
			}
		}
		else
		{
			for (int i = 0; i < 10; i++)//  Border
			{
				data[0][i] = 0;
				data[9][i] = 0;
				data[i][0] = 0;
				data[i][9] = 0;
			}

			data[1][1] = 6;
			data[2][1] = 8;
			data[3][1] = 10;
			data[4][1] = 10;
			data[1][2] = 8;
			data[2][2] = 7;
			data[3][2] = 10;
			data[4][2] = 10;
			data[1][3] = 10;
			data[2][3] = 10;
			data[3][3] = 10;
			data[4][3] = 10;
			data[1][4] = 10;
			data[2][4] = 10;
			data[3][4] = 10;
			data[4][4] = 10;

			//  Mirror the quarter to the other corners
			for (int i = 1; i <= 4; i++)
			{
				for (int j = 1; j <= 4; j++)
				{
					data[9-i][j] = data[i][j];
					data[9-i][9-j] = data[i][j];
					data[i][9-j] = data[i][j];
				}
			}
		}

	}
}
