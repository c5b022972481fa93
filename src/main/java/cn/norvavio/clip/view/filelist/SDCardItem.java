/*
 * Mutable holder of a path, a title and an int type for one entry, tied to the SDCardFiles that
 * created it.
 */
package cn.norvavio.clip.view.filelist;

class SDCardItem {
    final SDCardFiles files;
    private String path;
    private String title;
    private int type;

    SDCardItem(SDCardFiles files) {
        this.files = files;
        // Path and title start as empty strings, so the getters return non-null values unless a
        // setter is passed null.
        this.path = "";
        this.title = "";
    }

    public String getPath() {
        return this.path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return this.type;
    }
}
