/*
 * When run, moves focus to the edit view first, then calls its showKeyboard() method.
 */
package cn.norvavio.clip.commom.beans;

class RichEditFocusRunnable implements Runnable {

    final RichEditView editView;

    RichEditFocusRunnable(RichEditView editView) {
        this.editView = editView;
    }

    @Override
    public void run() {
        editView.requestFocus();
        editView.showKeyboard();
    }
}
