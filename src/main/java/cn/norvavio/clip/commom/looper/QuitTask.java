/*
 * Runs on the looper thread itself, so myLooper is that thread's Looper, and quitting it ends
 * loop() in LooperThread.run.
 */
package cn.norvavio.clip.commom.looper;

import android.os.Looper;

class QuitTask implements Runnable {

  final LooperThread owner;

  QuitTask(LooperThread owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Looper.myLooper().quit();
  }
}
