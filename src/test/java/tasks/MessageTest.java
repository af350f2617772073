/*
 * Tests Message as a one-slot hand-off: with the slot full, two senders block, then a receiver
 * that holds the monitor takes three values in turn.
 */
package tasks;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class MessageTest
{
  @Test
  public void a_sender_that_fills_the_slot_wakes_the_waiting_receiver () throws Exception
  {
    Message m = new Message ();
    List<Object> got = new Vector<> ();

    m.send ("a");
    for (String s : new String[] { "b", "c" }) {
      Thread sender = new Thread (() -> m.send (s));

      sender.start ();
      // Waits until each sender is blocked on the full slot, so both are queued before the
      // receiver starts.
      while (sender.getState () != Thread.State.WAITING)
	Thread.sleep (10);
    }
    Thread receiver = new Thread (() -> {
      // Takes "a" and waits for the next content before a sender can fill the slot.
      synchronized (m) {
	got.add (m.receive ());
	got.add (m.receive ());
      }
      got.add (m.receive ());
    });
    receiver.start ();
    // The bounded join turns a lost wake-up into a short count rather than a hung test.
    receiver.join (10000);
    assertEquals (3, got.size ());
  }
}
