/*
 * Static helpers for the clip app. They start or stop the service, reach the system clipboard
 * through a ClipSource, build email intents shown in a chooser, read the app version, send a copy
 * broadcast, and warn when the cloud clip service is busy. The mail helpers add
 * FLAG_ACTIVITY_NEW_TASK because they may be called from non-activity contexts such as the
 * service.
 */
package cn.norvavio.clip.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipSource;
import cn.norvavio.clip.clipboard.ClipboardFactory;
import cn.norvavio.clip.commom.CloudConnection;

public class ClipShareUtil {
    public static void pauseClipboardMonitor(Context con) {
        getClipboardHelper(con).stopListening();
    }

    public static void sendFeedbackMail(Context context, String systemLog) {
        // The subject is followed by the OS release and the app version, joined by a semicolon
        // inside parentheses.
        String mailSubject = context.getString(R.string.float_feed_back_subject) + "("
                + Build.VERSION.RELEASE + ";" + getAppVersion(context) + ")";
        String mailTo = "mailto:feedback@mail.example";
        Uri uri = Uri.parse(mailTo);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_EMAIL, mailTo);
        intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        intent.putExtra(Intent.EXTRA_CC, "feedback@mail.example");
        intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        // The log becomes the mail body only when it is non-null.
        if (systemLog != null) {
            intent.putExtra(Intent.EXTRA_TEXT, systemLog);
        }
        Intent chooser = Intent.createChooser(intent, context
                .getString(R.string.choose_eamil_client_title));
        // The flag is set on the chooser as well, because the chooser is the intent actually
        // started.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * mailTo must be a mailto URI string. The body is added only when non-null, and title labels
     * the chooser.
     */
    public static void sendEmail(Context context, String mailTo, String mailSubject,
                                 String emailBody, String title) {
        Uri uri = Uri.parse(mailTo);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_EMAIL, mailTo);
        intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        if (emailBody != null) {
            intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        }
        Intent chooser = Intent.createChooser(intent, title);
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Starts or stops the service. A SecurityException is printed and swallowed, so callers get no
     * sign of failure.
     */
    public static void toggleService(Context context, boolean start) {
        Intent serviceIntent = new Intent(context, KingsoftClipService.class);
        try {
            if (start) {
                context.startService(serviceIntent);
            } else {
                context.stopService(serviceIntent);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void resumeClipboardMonitor(Context con) {
        getClipboardHelper(con).startListening();
    }

    public static ClipSource getClipboardHelper(Context con) {

        // Each call asks ClipboardFactory for a ClipSource over the system clipboard.
        return ClipboardFactory.create(getSystemClipboard(con));
    }

    public static ClipboardManager getSystemClipboard(Context context) {
        // Casts the clipboard service to the older android.text ClipboardManager type.
        return (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Returns the package versionName, or an empty string if the lookup throws.
     */
    public static String getAppVersion(Context con) {
        String version = "";

        try {
            PackageInfo packageInfo = con.getPackageManager().getPackageInfo(
                    con.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    public static void sendCopyBroadcast(Context context) {
        // Broadcasts the "cn.norvavio.clip.copy" action to any registered receivers.
        context.sendBroadcast(new Intent("cn.norvavio.clip.copy"));
    }

    public static boolean isRunningAndWarn(Context context) {
        // Returns true and shows a share-later toast when the cloud clip service reports
        // STATE_RUNNING. getTransferState must not return null.
        if (CloudConnection.getInstance().getClipService().getTransferState()
                .equals("STATE_RUNNING")) {
            Toast.makeText(context, R.string.share_later, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }
}
