package game;

import java.util.Random;

 /**
  * This class is a 'wrapper' for a standard Java random number generator.
  * Returns random numbers with or without bounds.
  */
public class Random_Generator
{
  private Random rnd = null;
  

 /**
   * Constructor.
   */
  public Random_Generator ()
    {
      rnd = new Random ();
    }


  
 /**
   * Constructor.
   */
  public Random_Generator (int seed)
    {
      // The same seed replays the same sequence; Board's hash table depends on this.
      rnd = new Random (seed);
    }



 /**
   * Return next random int for the generator, over the whole int range.
   */
  public int next ()
    {
      return rnd.nextInt ();
    }



 /**
   * Return next random number for the generator in the interval [0, bound).
   */
  public int next (int bound)
    {
      int r;
      
      // nextDouble is below 1, so r falls in [0, bound); the check covers rounding up to bound. A
      // bound of 0 yields 0.
      r = (int) (rnd.nextDouble () / (1.0 / bound));
      if (r == bound)
        r--;
      return r;
    }



 /**
   * Return random boolean value.
   */
  public boolean bit ()
    {
      // Exactly 0.5 counts as false.
      return (rnd.nextDouble () > 0.5);
    }
}
//-----------------------------------------------------------------------
