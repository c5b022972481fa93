/*
 * Carries the view, adapter position and item id of a long-pressed gallery item. The gallery fills
 * it in just before it asks for a context menu and returns it from getContextMenuInfo. Menu code
 * reads the three public fields directly; nothing in the class checks them or keeps them in step.
 */
package cn.norvavio.clip.ui.gallery;

import android.view.ContextMenu;
import android.view.View;

/**
 * Extra menu information provided to the
 * {@link android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, View, android.view.ContextMenu.ContextMenuInfo)}
 * callback when a context menu is brought up for this Gallery.
 * 
 */
public class GalleryContextMenuInfo implements ContextMenu.ContextMenuInfo {

    /**
     * The view for which the context menu is brought up.
     */
    public View view;

    /**
     * The position in the adapter for which the context menu is brought up.
     */
    public int position;

    /**
     * The row id of the item for which the context menu is brought up.
     */
    public long itemId;

    /**
     * Shared constructor.
     * 
     * @param view The view for which the context menu is brought up.
     * @param position The position in the adapter for which the context menu is brought up.
     * @param itemId The row id of the item for which the context menu is brought up.
     */
    public GalleryContextMenuInfo(View view, int position, long itemId) {
        this.view = view;
        this.position = position;
        this.itemId = itemId;
    }
}
