/*
 * Runs the main send screen. The title bar shows the connected peer, the chooser buttons route to
 * clipboard, text, file, picture and camera actions, and the receive area shows the session's last
 * clip. That clip is shown as text, or as a file row with download or view actions. selectedClip
 * is the shared state read by the download, copy, cancel and open paths, so every action works on
 * whatever showItem last stored. Each path first checks network and login through the presenter.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.SDCardFilesActivity;
import cn.norvavio.clip.qrcode.send.SendPresenter;
import cn.norvavio.clip.qrcode.send.view.ReceiveClipView;
import cn.norvavio.clip.qrcode.send.view.SendChooseView;
import cn.norvavio.clip.qrcode.send.view.SendMainView;
import cn.norvavio.clip.qrcode.send.view.TitleBarView;
import cn.norvavio.clip.qrcode.send.view.ViewMode;
import cn.norvavio.clip.service.ShareHelper;
import cn.norvavio.clip.ui.DownloadActionPopup;
import cn.norvavio.clip.util.DisplayUtil;
import cn.norvavio.clip.view.ClipFileTransferView;
import cn.norvavio.clip.view.filelist.ImagePicker;
import cn.norvavio.clipsdk.CloudItem;

public class SendMainController {
    private TitleBarView titleBar;
    private SendMainView mainView;
    private ReceiveClipView receiveView;
    private SendChooseView chooseView;
    SendPresenter presenter;
    /**
     * Set by showItem even when the item is null, so after a null item every action that reads it
     * does nothing.
     */
    CloudItem selectedClip;
    ClipFileTransferView transferView;
    static final String logTag = null;
    /**
     * The title bar, chooser and receive views are taken from the main view once, so all later
     * calls use those same instances.
     */
    public SendMainController(SendPresenter presenter, SendMainView view){
        this.presenter = presenter;
        mainView = view;
        titleBar = view.getTitleBar();
        chooseView = view.getChooseView();
        receiveView = view.getReceiveView();
        transferView = receiveView.getFileTransferView();
        // downloadClickListener is a field initializer, which Java runs before this constructor
        // body, so it is not null here.
        transferView.setOnDownloadTextClickListener(downloadClickListener);
        // Cancel gets both this controller and the presenter, because it resets the shown item and
        // also cancels the session transfer.
        transferView.setOnCancelClickListener(new CancelDownloadClickListener(this,presenter));
        initTitleBar();
    }

    private View.OnClickListener downloadClickListener = new DownloadClickListener(this);
    /**
     * For text clips the text is read from the item's path, and the copy button is rebound to this
     * item each time.
     */
    private void showText(CloudItem item){
        receiveView.setClipText(item.getPath());
        receiveView.setOnBtnCopyClickListener(new CopyClickListener(this,item));
    }

    /**
     * Resets the transfer row to its idle state: download text shown, progress and cancel hidden;
     * this is why cancelling a download calls showItem again.
     */
    private void showFile(CloudItem item) {
        if (item == null)
            return;
        final String fName = item.getTitle();
        // Without a title the row is left as it was, file name and icons included.
        if (fName != null) {
            // The label joins the shortened name with the formatted size in parentheses, such as a
            // shortened name followed by its size in brackets.
            final String shortName = ShareHelper.getShortName(fName, 13);
            receiveView.getFileTransferView().setFileName(
                    shortName + " (" + ShareHelper.formatFileSize(item.getFileSize()) + ")");
            transferView.setDownloadTextViewVisibility(true);
            transferView.setProgressViewVisibility(false);
            transferView.setCancelImgViewVisibility(false);
            // Favorite items get the view text and are opened by openFile on click; others get the
            // download text and are downloaded by DownloadClickListener.
            if (item.hasLocalFile()) {
                receiveView.getFileTransferView().setFileImg(ShareHelper.getFileIconRes(shortName, true));
                receiveView.getFileTransferView().setFileDownloadText(getContext().getString(R.string.tap_view_txt));
            } else {
                receiveView.getFileTransferView().setFileImg(ShareHelper.getFileIconRes(shortName, false));
                receiveView.getFileTransferView().setFileDownloadText(getContext().getString(R.string.download_view_txt));
            }
        }
    }



    /**
     * Always reads the presenter's current context instead of storing one, so the activity it
     * points to can change.
     */
    final Context getContext(){
        return presenter.getContext();
    }
    /**
     * Also wires the chooser buttons, so the constructor only has to call this.
     */
    private void initTitleBar(){
        titleBar.setOnBackBtnClickListener(new ExitSendListener(this));
        initChooseView();
    }

    private void initChooseView(){
        chooseView.setOnClipClickListener(new ClipboardClickListener(this));
        chooseView.setOnTextClickListener(new TextClickListener(this));
        chooseView.setOnFileClickListener(new FileClickListener(this));
        chooseView.setOnPictureClickListener(new PhotoClickListener(this));
        chooseView.setOnCameraClickListener(new CameraClickListener(this));
    }



    /**
     * NEW_TASK is added so startActivity works even when the presenter's context is not an
     * Activity.
     */
    final void openFileBrowser() {
        Intent i = new Intent(presenter.getContext(), SDCardFilesActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra tells SDCardFilesActivity it was opened from this send flow.
        i.putExtra("flag", "SEND_BY_DIALOG");
        presenter.getContext().startActivity(i);
    }
    final void openPictureAlbum(){
        // Precondition: the presenter's context must be an Activity, or this cast throws
        // ClassCastException; openCamera has the same rule.
        ImagePicker imagePicker = new ImagePicker((Activity) presenter.getContext());
        imagePicker.pickImage();
    }

    final void openCamera(){
        ImagePicker imagePicker = new ImagePicker((Activity) presenter.getContext());
        imagePicker.captureImage();
    }
    // on tablets the content width is capped at 800
    private void adjustLayout(){
        // Only tablets are capped; on a tablet with a 1280 px screen width the content width
        // becomes 800, and on one with 600 px it stays 600.
        if(DisplayUtil.isTablet(getContext())){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainView.findViewById(R.id.content).getLayoutParams();
            params.width = Math.min(DisplayUtil.getScreenWidth(getContext()),
                    800);
        }
        // The grid width is adjusted on every device, after any tablet cap is applied.
        chooseView.adjustGridWidth();
    }
    /**
     * Without a session the title and receive area are left unchanged, but the layout is still
     * adjusted.
     */
    public void refresh(){
        // getSession is called again for each use, so a session replaced between the calls would
        // be read twice.
        if(presenter.getSession()!=null){
            showConnected(presenter.getSession().getPeerDeviceId());
            CloudItem lastClip = presenter.getSession().getLastClip();
            if(lastClip!=null){
                showItem(lastClip);
            }
        }
        adjustLayout();
    }
    public void onVisibilityChanged(int visibility){
        if(visibility==View.VISIBLE){
            refresh();
        }
    }

    /**
     * The mode is chosen by isFile: file clips show as a file row, all others as copyable
     * text.
     */
    public void showItem(CloudItem item){
        selectedClip = item;
        if(item==null)
            return;
        if(item.isFile()){
            receiveView.applyMode(ViewMode.file);
            showFile(item);
        }else{
            receiveView.applyMode(ViewMode.text);
            showText(item);
        }
    }
    public void showConnected(final String name){
       if(name==null)
           return;
        // The peer name fills the connected string's format slot; a null name leaves the title
        // unchanged.
        final String txt = String.format(presenter.getContext().getString(R.string.qrcode_send_connected),name);
        titleBar.setTitleText(txt);
    }

    /**
     * Runs only when a clip is selected; the popup gets the transfer view so it can report into
     * the same row.
     */
    public void openFile() {
        if(selectedClip!=null){
            new DownloadActionPopup(getContext()).openFile(selectedClip,getContext(),transferView);
        }
    }

    /**
     * Takes the progress value as given and passes it straight to the transfer view.
     */
    public void setProgress(int progress){
        receiveView.getFileTransferView().setProgress(progress);
    }

    public void showDownloadFailed(){
        Toast.makeText(getContext(),R.string.download_faild,Toast.LENGTH_LONG).show();
    }
    /**
     * The toast names the same kingsoftclip folder on external storage that DownloadClickListener
     * writes into.
     */
    public void showDownloadSuccess(){
        String message = getContext().getString(
                R.string.download_success)
                + " " + Environment.getExternalStorageDirectory() + "/kingsoftclip/";
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
    public void onHide(){

    }

}
