package tasks;

// Message for signalling - not very good understanding but fast, this
// will be good for semaphor-synchronisation of thread.

public class Signal{

  // This variable is true if signal has occurred otherwise false
  private boolean occurred = false;

  // Synchronise the thread stream on this Signal and wait until a
  // signal has occurred and then set signal occurred to false and
  // return.
  public synchronized void wait_for(){
    while (!occurred){
      try {
	wait();
      } catch (InterruptedException e){
      };
    }
    // One waiter consumes the signal; several sends before it is consumed count as one.
    occurred = false;
    // Passes the wakeup on, since send wakes only one thread.
    notify();
  }

  // Synchronise the thread stream on this Signal, set signal
  // occurred to true and wake a thread waiting in wait_for/0.
  public synchronized void send (){
    occurred = true;
    notify();
  }
}
