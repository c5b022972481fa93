/*
 * Wraps a user task so that bit 2 of the owner's state is set while it runs and cleared
 * afterwards, notifying waiters both times. When recycleAfter is true, it hands the thread back to
 * the pool after the task finishes.
 */
package cn.norvavio.clip.commom.looper;

class RunTask implements Runnable {

  final LooperThread owner;
  private final Runnable task;
  private final boolean recycleAfter;

  RunTask(LooperThread owner, Runnable runnable, boolean recycle) {
    this.owner = owner;
    this.task = runnable;
    this.recycleAfter = recycle;
  }

  @Override
  public void run() {
    synchronized (owner) {
      owner.state |= (1 << 2);
      owner.notifyAll();
    }
    task.run();
    // Task has been executed.
    synchronized (owner) {
      owner.state &= ~(1 << 2);
      owner.notifyAll();
    }
    if (recycleAfter) {
      owner.recycle();
    }
  }
}
