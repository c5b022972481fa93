/*
 * Thread body started by connectIfNeeded; it calls connectWithRetry with the caller's follow-up
 * callback.
 */
package cn.norvavio.clip.commom;

class ConnectRunnable implements Runnable {

    ConnectRunnable(CloudConnection connection, Runnable afterLogin) {
        owner = connection;
        task = afterLogin;
    }

    public void run() {
        owner.connectWithRetry(task);
    }

    final Runnable task;
    final CloudConnection owner;
}
