/*
 * When run, dismisses the PopupWindow of the interceptor's owning popup, as posted after an
 * outside touch.
 */
package cn.norvavio.clip.commom.beans;

class DismissRunnable implements Runnable {
    final PopupTouchInterceptor owner;

    DismissRunnable(PopupTouchInterceptor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.popup.dismiss();
    }
}
