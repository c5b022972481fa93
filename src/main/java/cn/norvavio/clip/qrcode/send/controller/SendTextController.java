/*
 * Runs the text send screen. Its title bar has back and send buttons, and its edit text is cleared
 * each time the screen is shown, with the keyboard raised after a 300 ms delay. Send turns
 * non-empty text into a text record and hands it to the presenter behind a sending dialog. Back
 * hides the keyboard and returns to the main screen after a short delay.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.norvavio.clip.R;
import cn.norvavio.clip.qrcode.send.SendPresenter;
import cn.norvavio.clip.qrcode.send.view.SendTextView;
import cn.norvavio.clip.qrcode.send.view.TitleBarView;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clip.store.ClipRecord;
import cn.norvavio.util.Logger;

public class SendTextController {
    /**
     * Package-visible so TextBackClickListener can post its delayed go-back on this view.
     */
    TitleBarView titleBar;
    private EditText editText;
    private static final String logTag = null;
    private SendPresenter presenter;
    public SendTextController(SendPresenter sendController, SendTextView sendTextView){
        presenter = sendController;
        titleBar = sendTextView.getTitleBar();
        editText = sendTextView.getEditText();
        init();
    }

    // runs the callback once the keyboard has been hidden
    void hideKeyboard(final Runnable runnable) {
        // The window token comes from the edit text, so this acts on the window that holds it.
        InputMethodManager imputManager = (InputMethodManager) (presenter.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // The receiver is called only when the input method reports a result, so the callback may
        // not run right away.
        imputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // A null callback is allowed; TextBackClickListener passes null and uses its own
                // delay instead.
                if (runnable != null) {
                    runnable.run();
                }

            }
        });
    }
    private void initTitle(){
        titleBar.setTitleText(R.string.qrcode_send_text);
        titleBar.setOnBackBtnClickListener(new TextBackClickListener(this));
        titleBar.configureSendButton(true,new SendTextClickListener(this));
    }
    private void init(){
        // The text is cleared before the watcher is added, so this first clear is not seen by
        // TextChangeWatcher.
        initTitle();
        clearText();
        editText.addTextChangedListener(new TextChangeWatcher(this));
    }


    final void goBack(){
        presenter.showMain();
    }

    final void sendText(){
        String txt = editText.getText().toString();
        // Empty text does nothing, so no sending dialog appears without something to send.
        if(txt!=null&&txt.length()>0){
            ClipRecord item = CloudItemUtils.createTextItem(txt);
            // The dialog is shown before sendPayload, the same order ItemClickListener uses for
            // clips.
            presenter.showSendingDialog();
            presenter.sendPayload(item);
        }
    }

    public void clearText() {
        editText.setText(null);
    }

    public void onVisibilityChanged(int visibility){
        Logger.info(logTag,"onVisibilityChanged :"+visibility);
        if(visibility == View.VISIBLE){
            // Each time the screen is shown it starts empty, and this clear does reach the
            // watcher.
            clearText();
            // The keyboard request is delayed 300 ms and posted on the edit text, so it runs after
            // the view is shown.
            editText.postDelayed(new ShowKeyboardRunnable(this), 300);
        }
    }
    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) presenter.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags are 0, so this is a plain request to show the keyboard for the edit text.
        imm.showSoftInput(editText, 0);
    }
    /**
     * The system back key goes straight to the main screen without hiding the keyboard first,
     * unlike the title back button.
     */
    public void onBackPressed(){
        goBack();
    }
}
