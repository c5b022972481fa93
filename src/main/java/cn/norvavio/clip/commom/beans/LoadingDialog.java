/*
 * Title-less dialog showing a message with either a spinning progress bar or a static image,
 * chosen by a type code; the int and String constructors both default to type 1.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.clip.R;

public class LoadingDialog extends ClipDialog {
    private View root;

    public LoadingDialog(Context context, int message) {
        this(context, context.getString(message));
    }

    public LoadingDialog(Context context, String message) {
        this(context, 1, message);
    }

    public LoadingDialog(Context context, int type, String message) {
        super(context, MessageType.HIDETITLE);

        // Inflated against a throwaway FrameLayout without attaching it, so the root keeps the
        // layout parameters from its XML.
        root = LayoutInflater.from(context).inflate(R.layout.login_progressbar_layout, new FrameLayout(context), false);

        ((TextView) root.findViewById(R.id.textview)).setText(message);
        ImageView imageView = (ImageView) root.findViewById(R.id.imageview);

        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.circle_progressBar);

        // Type 1 shows the progress bar and type 10 the image; any other type leaves both as the
        // layout declares them.
        switch (type) {
            case 1: {
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                break;
            }
            case 10: {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                break;
            }
        }

        setContentView(root);
    }

    public void setMessage(String message) {
        ((TextView) root.findViewById(R.id.textview)).setText(message);
    }
}
