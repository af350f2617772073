package tasks;

// In wait/send to make a Message signaling.

public class Message{
  // The content of the message

  private Object content = null;

  // Public constructor; in fact not necessary

  public Message(){
    content = null;
  }

  // Synchronize the thread stream on this Message and wait
  // until something arrives. The content is returned, and the content
  // attribute set to null.

  public synchronized Object receive(){
    // A one-slot mailbox: null marks it empty, so a null sent is never received and the receiver
    // keeps waiting.
    while (content==null) {
      try {
	wait();
      } catch (InterruptedException e){};
    }
    Object tmp = content;
    content = null;
    // Wakes the senders waiting for the slot to empty; each waiter checks the slot again.
    notifyAll();
    return tmp;
  }

  // Synchronize the thread stream on this Message and wait
  // until another Object has been processed by receive/1. Then
  // send this Object as content and continue.

  public synchronized void send(Object obj){
    // Waits until the previous content has been received.
    while (content!=null) {
      try {
	wait();
      } catch (InterruptedException e) {};
    }
    content = obj;
    notifyAll();
  }
}
