/*
 * Callback contract that reports step progress and a final total.
 */
package cn.norvavio.clip;

public interface ProgressListener {
    void onProgress(int step);
    void onComplete(int total);
}
