/*
 * Wraps one Thread that runs an Android Looper, so submitted Runnables execute one after another
 * on that thread. startAndWait blocks its caller until run has prepared the Looper and created the
 * Handler. After that, execute posts each task wrapped in a RunTask. The state bits change only
 * under the object's monitor and are followed by notifyAll, so waiters can see readiness, a
 * running task or exit. quitLooper marks the thread as quitting and queues a QuitTask behind any
 * pending work.
 */
package cn.norvavio.clip.commom.looper;

import android.os.Handler;
import android.os.Looper;

/**
 * 这个类对应的一个后台线程有自己的looper
 */
public class LooperThread implements Runnable {
    static final String TAG = LooperThread.class.getSimpleName();

    private Handler handler;
    /**
     * The thread is created with this object as its Runnable but is started only by startAndWait.
     */
    private Thread thread = new Thread(this);

    // State of thread and looper.
    // bit 0: the looper has been prepared and the thread accepts tasks.
    // bit 2: a user task is executing.
    // bit 4: the looper has exited.
    volatile int state;

    // using marked as quit, able not to accept new user tasks.
    volatile private boolean quitting;

    // Pool's private data
    // poolIndex: the index of this thread in the pool
    int poolIndex;
    
    /*
     * 只能由LooperPool构造这个类
     */
    private LooperThread(){
      
    }    
    
    /*
     * 持有handler, 由所在的线程来调用
     */
    public final void run() {
        Looper.prepare();
        // The Handler is created after Looper.prepare on this thread, so it binds to this thread's
        // queue.
        handler = new Handler();
        
        // Thread is now ready and ok to accept tasks.
        synchronized (this) {
            // Bit 0 is set only after the handler is assigned, so a caller returning from
            // startAndWait always sees a non-null handler.
            state |= (1 << 0);
            notifyAll();
        }
        Looper.loop();
        // Thread is quitting.
        synchronized (this) {
            state |= (1 << 4);
            notifyAll();
        }
    }    
    
    /**
     * 启动，并且等待线程已经就绪(Looper.prepare()执行完成)
     */
    static LooperThread startAndWait() {
        LooperThread looperThread = new LooperThread();
        looperThread.thread.start();
        synchronized (looperThread) {
            // The loop rechecks the bit after each wake-up, and interrupts are ignored, so the
            // method returns only a ready thread.
            while (((looperThread.state) & (1 << 0)) != (1 << 0)) {
                try {
                    looperThread.wait();
                } catch (InterruptedException ignored) {
                    
                }
            }
            return looperThread;
        }
    }    
    
    /*
     * 返回可用的线程实例
     */
    public static LooperThread obtain() {
      return LooperPool.obtain();
    }    
    
    /**
     * Once quitting is set, new tasks are dropped silently.
     */
    private void post(Runnable runnable){
      //当不在接收新的任务时，不进行提交
      if(!isQuitting()){
        handler.post(runnable);
      }
    }
    
    public final void execute(final Runnable runnable) {
          // Recycling is off, so the caller must call recycle when done with the thread.
          post(new RunTask(this, runnable, false));
    }    
    
    //退出消息循环
    public final void quitLooper(boolean interrupt) {
        // Only the first call has an effect. Tasks already queued still run before QuitTask, and
        // passing true also interrupts the thread.
        if (!isQuitting()) {
            quitting = true;
            handler.post(new QuitTask(this));
            if (interrupt) {
                interrupt();
            }
        }
    }    
    
    public final boolean isQuitting() {
        return quitting;
    }    
    /*
     * 离开当前的线程放到放到线程池
     */
    public final void recycle(){
      LooperPool.release(this);
    }
    
    /*
     * 由LooperPool调用真正退出，但是不应该由别的地方去调用!
     */
    final void quit(){
      quitLooper(false);
    }    

    public final void interrupt() {
        thread.interrupt();
    }
}
