/*
 * Updates the clips-left popup on the UI thread. Message 1 carries the finished text. Message 0
 * carries a ProgressTicker: each message moves the shown count one step towards the ticker's end
 * value and, until it gets there, sends the next step after a short delay.
 */
package cn.norvavio.clip.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.norvavio.clip.util.ProgressTicker;

class CountdownHandler extends Handler {
    /**
     * Delay between two steps of the count, in ms.
     */
    static final int STEP_DELAY = 50;
    final CloudClipMain main;

    CountdownHandler(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                ProgressTicker ticker = (ProgressTicker) msg.obj;
                main.progressBar.setVisibility(View.GONE);
                int end = ticker.getEndValue();
                int next = ticker.getCurrent() + ticker.getStepSize();
                boolean done = ticker.getStepSize() > 0 ? next >= end : next <= end;
                if (done) {
                    next = end;
                }
                ticker.setCurrent(next);
                ticker.getTextView().setText(String.format(ticker.getText(), next));
                if (!done) {
                    sendMessageDelayed(obtainMessage(0, ticker), STEP_DELAY);
                }
                break;
            }
            case 1: {
                main.clipsLeftText.setText((String) msg.obj);
                main.progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }
}
