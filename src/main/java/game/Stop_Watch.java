package game;

 /**
  * A stopwatch class that suppors suspending and resuming.
  * Methods:
  *  set(time) -- set time of clock to <tt>time</tt> (in ms.).
  *  get()     -- returns time for alarm of watch. <tt>0</tt> if not set.
  */

public class Stop_Watch
{
  /**
   * end_time 0 means unset; suspended_at 0 means running.
   */
  private long end_time;
  private long suspended_at;

  
  public Stop_Watch ()
    {
      end_time = 0;
      suspended_at = 0;
    }



 /**
  * Set end time. <tt>time</tt> should be set to System.curentTimeMillis() 
  * plus the 'time out' value in ms.
  */
  public synchronized void set (long time)
    {
      end_time = time;
    }



 /**
  * Returns end time of the clock; <tt>end_time</tt> will be 
  * <tt>0</tt> if not in use.
  */
  public synchronized long get ()
    {
      return end_time;
    }



 /**
  * Suspend the clock.
  */
  public synchronized void suspend ()
    {
      // A repeated suspend keeps the first pause time.
      if (suspended_at == 0)
	suspended_at = System.currentTimeMillis();
    }



 /**
  * Resume the clock.
  */
  public synchronized void resume ()
    {
     if (suspended_at != 0)  
       {
         // The deadline moves forward by the pause: end 10000, paused from 4000 to 6500, becomes
         // 12500.
         if (end_time != 0) // i.e. in use...
	   end_time += (System.currentTimeMillis() - suspended_at);
         // Cleared even when the clock is unset.
         suspended_at = 0;
       }      
    }
}
//-----------------------------------------------------------------------
