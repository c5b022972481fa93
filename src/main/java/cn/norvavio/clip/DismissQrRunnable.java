/*
 * Posted with a delay by showProgressAndHide to close the quota dialog if it is still showing.
 */
package cn.norvavio.clip;

class DismissQrRunnable implements Runnable {
    final SDCardFilesActivity activity;
    DismissQrRunnable(SDCardFilesActivity a) {
        activity = a;
    }
    @Override
    public void run() {
        activity.dismissQrDialog();
    }
}
