/*
 * Posted by CheckSessionRunnable. It reaches the activity's main view through the parent runnable
 * and sets the bottom sign status.
 */
package cn.norvavio.clip;

class BottomSignRunnable implements Runnable {
    final CheckSessionRunnable parent;
    BottomSignRunnable(CheckSessionRunnable p) {
        parent = p;
    }

    @Override
    public void run() {
        parent.activity.mainView.setBottomSignStatusSign();
    }
}
