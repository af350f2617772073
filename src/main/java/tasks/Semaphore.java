package tasks;

public class Semaphore{

  // This variable is true if semaphore is set.
  boolean is_set;

  // Lock the Semaphore and set semaphore. This stream will continue
  // when some other has called release/0 and leave the semaphore
  // set.
  public synchronized void acquire(){
    // A binary lock; release does not check which thread holds it.
    while (is_set)
      try {
	wait();
      } catch (InterruptedException e) {}
    is_set = true;
    // Passes the wakeup on to another waiting thread.
    notify();
  }

  // Unset sempahore.
  public synchronized void release(){
    is_set = false;
    notify();
  }
}
