/*
 * Handles the download or view action on the file row. It checks the network and login state.
 * Favorite items are opened with openFile. Other items get a target file under the kingsoftclip
 * folder on external storage, after a check that the path stays inside that folder. The row
 * switches to progress mode, and a background thread runs the session download into that file.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.util.Logger;
import cn.norvavio.util.FileUtils;
import cn.norvavio.clipsdk.CloudItem;

import java.io.File;
import java.io.IOException;

class DownloadClickListener implements View.OnClickListener {
    final SendMainController controller;

    DownloadClickListener(SendMainController controller) {
        this.controller = controller;
    }
    /**
     * Both paths are resolved to canonical form, so . and .. parts and links are followed before
     * the comparison.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            // The separator is added so a sibling such as kingsoftclip2 does not pass as inside
            // kingsoftclip; for example, a title of ../x resolves outside and gives false.
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the download is refused.
            return false;
        }
    }

    /**
     * The file must exist, so a failed createFile means no thread is started.
     */
    private void startDownload(File file){
        final CloudItem item = controller.selectedClip;
            if(item!=null&&file!=null&&file.exists()){
                // A new thread is started on each call, keeping the network download off the UI
                // thread.
                Thread thread = new Thread(new DownloadRunnable(this,file));
                thread.start();

            }

    }

    @Override
    public void onClick(View v) {
        // With no network only a toast is shown, and the login check is never reached.
        if(!NetworkUtil.isNetworkAvailable(controller.getContext())){
            Toast.makeText(controller.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }else if(controller.presenter.checkLoginState()){
            final CloudItem item = controller.selectedClip;
            if(item!=null){
                // Favorite items skip the whole download branch and go straight to openFile.
                if(!item.hasLocalFile()){
                    // 下载到本地
                    String sdcardState = Environment.getExternalStorageState();
                    // Without mounted external storage no file is created and a no-SD-card toast
                    // is shown instead.
                    if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                        File baseDir = new File(Environment.getExternalStorageDirectory()
                                + "/kingsoftclip/");
                        File filePath = new File(Environment.getExternalStorageDirectory()
                                + "/kingsoftclip/" + item.getTitle());
                        // The item title is joined straight onto the folder path, so this check is
                        // what keeps a title with path parts from writing outside kingsoftclip.
                        if (!isInsideFolder(baseDir, filePath)) {
                            controller.showDownloadFailed();
                            return;
                        }
                        // A failed createFile is only logged; the flow goes on, and
                        // startDownload's exists check decides whether a thread runs.
                        try {
                            FileUtils.createFile(filePath.getPath());

                        } catch (IOException e) {
                            Logger.error(SendMainController.logTag, "IOException", e);
                        }

                        // The row is put into progress mode before the thread starts, so it never
                        // shows a stale download label during the transfer.
                        controller.transferView.setDownloadTextViewVisibility(false);
                        controller.transferView.setProgressViewVisibility(true);
                        controller.transferView.setCancelImgViewVisibility(true);
                        startDownload(filePath);
                    }else{
                        Toast.makeText(controller.getContext(), R.string.no_sdcard,
                                Toast.LENGTH_SHORT).show();
                    }
                }else{
                    //本地查看
                    controller.openFile();
                }
            }

        }
    }
}
