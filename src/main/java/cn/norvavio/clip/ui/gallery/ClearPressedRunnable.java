/*
 * Posted after the pressed-state duration once the centre key is released: clears the pressed
 * state that the key click showed on the gallery.
 */
package cn.norvavio.clip.ui.gallery;

class ClearPressedRunnable implements Runnable {

    final MyGallery owner;

    ClearPressedRunnable(MyGallery owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearPressedState();
    }
}
