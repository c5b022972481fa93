/*
 * Posted after the pressed-state duration once the centre key is released: clears the pressed
 * state that the key click showed on the gallery.
 */
package cn.norvavio.clip.ui.gallery;

class LayoutRunnable implements Runnable {

    final MyGallery owner;

    LayoutRunnable(MyGallery owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearPressedState();
    }
}
