/**
 * Personal Data on a Highscore-Side.
 * Pure Data class.
 */
public class High_Data
{
	public String name;
	public String mail;
	public String page;
}
