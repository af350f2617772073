package game;

public class Coded_Board
{
  /**
   * Exactly eight entries; clone copies them into a new array.
   */
  public short[] code = new short[8];



 /**
   * Return a clone.
   */
  public Object clone ()
    {
      Coded_Board cb = new Coded_Board ();
      short i;

      for (i = 0; i < 8; i++)
        cb.code[i] = code[i];
      return cb;
    }



 /**
   * Return 'true' if c is same as this.
   */
  public boolean equal_to (Coded_Board c)
    {
      short i;

      for (i = 0; i < 8; i++)
        if (code[i] != c.code[i])
	  break;
      // i reaches 8 only when no entry differed.
      if (i == 8) // i.e. all codes are same
	return true;
      return false;
    }
}
//------------------------------------------------------------------------------------
