/*
 * Callback interface whose single method receives a path string when one is selected.
 */
package cn.norvavio.clip.view.filelist;

public interface PathCallback {
    public void onPathSelected(String path);
}
