package cn.norvavio.clip.commom;

class ConnectRunnable implements Runnable {

    ConnectRunnable(CloudConnection portion0, Runnable portion1) {
        owner = portion0;
        task = portion1;
    }

    public void run() {
        owner.connectWithRetry(task);
    }

    final Runnable task;
    final CloudConnection owner;
}
