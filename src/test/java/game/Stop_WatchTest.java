/*
 * Checks that a pause moves a set deadline later by its length. A second suspend does not restart
 * the pause, an unset clock stays 0, and a resume without a pause changes nothing.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class Stop_WatchTest
{
  @Test
  public void a_pause_moves_the_deadline_on_by_its_length () throws Exception
  {
    Stop_Watch clock = new Stop_Watch ();

    clock.suspend ();
    clock.resume ();
    assertEquals ("an unset clock stays unset", 0, clock.get ());
    clock.set (1000);
    clock.suspend ();
    Thread.sleep (100);
    clock.suspend ();
    clock.resume ();
    long end = clock.get ();
    assertTrue (end >= 1100);
    clock.resume ();
    assertEquals ("no pause, no change", end, clock.get ());
  }
}
