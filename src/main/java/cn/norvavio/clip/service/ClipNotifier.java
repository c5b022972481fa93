/*
 * Builds and cancels the app's status bar notification. Every method posts under the same fixed
 * id, so each post replaces the previous one and cancelNotification removes whatever is shown.
 * Taps start KingsoftClipService through a PendingIntent. While delayCancel is true, the show
 * methods also start a thread that cancels the notification after a delay.
 */
package cn.norvavio.clip.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudItem;

public class ClipNotifier {
    /**
     * When true, the show methods schedule a cancel 3 seconds later, and notifyClipText posts an
     * auto-cancel notification instead of an ongoing one. NotificationDelayThread checks it again
     * after sleeping.
     */
    public static boolean delayCancel = false;

    public static void cancelNotification(Context con) {
        NotificationManager nm = (NotificationManager) con
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under the shared id.
        nm.cancel(19172439);
    }

    /**
     * Ongoing notification for a new cloud clip. The ticker formats the count into a paid or a
     * free tip string. The title is the current clip's text, with a no-data string used when there
     * is no clip or its text is null or empty.
     */
    public static void showNewClipNotification(Context con, int cloudClipCount, boolean isPaid) {
        Notification note = new Notification(R.drawable.status_bar_cion,
                con.getString(R.string.new_msg_arrive), System.currentTimeMillis());
        note.flags = Notification.FLAG_ONGOING_EVENT;
        if (isPaid) {
            note.tickerText = String.format(con.getString(R.string.first_buy_clip_to_cloud_tips),
                    cloudClipCount);
        } else {
            note.tickerText = String
                    .format(con.getString(R.string.first_clip_to_cloud_tips), cloudClipCount);
        }

        // Tapping starts the service with no extras, so onStartCommand only connects.
        Intent startIntent = new Intent(con, KingsoftClipService.class);
        NotificationManager manager = (NotificationManager) con
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getService(con, 0, startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        CloudItem clipItem = CloudConnection.getInstance().getClipService().getCurrentItem();
        String title = clipItem == null ? null : clipItem.getPath();
        if (title == null || title.equals("")) {
            title = con.getString(R.string.system_clip_board_no_data);
        }
        // setLatestEventInfo fills the notification view with the title and text and sets the tap
        // intent; contentIntent is then assigned directly as well.
        note.setLatestEventInfo(con, title,
                con.getString(R.string.click_for_clipborad), contentIntent);
        note.contentIntent = contentIntent;
        manager.notify(19172439, note);
        cancelIfDelayed(con);
    }

    /**
     * The thread sleeps delayTime milliseconds, then cancels only if delayCancel is still true.
     */
    public static void cancelAfterDelay(final Context con, final long delayTime) {
        new NotificationDelayThread(delayTime, con).start();
    }

    /**
     * Cancels the current notification and posts a new one. The flags argument is used as the
     * notification flags unchanged. Tapping sends flag showFloat to the service; swiping it away
     * sends flag delete, which onStartCommand accepts and does nothing with.
     */
    public static void showClipNotification(String ticker, String contentTitle,
                                            String contentText, Context context, int flags) {
        cancelNotification(context);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.status_bar_cion, ticker,
                System.currentTimeMillis());

        notification.flags = flags;
        Intent intent = new Intent(context, KingsoftClipService.class);
        intent.putExtra("flag", "showFloat");
        PendingIntent local = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, local);
        notification.contentIntent = local;

        Intent deleteIntent = new Intent(context, KingsoftClipService.class);
        deleteIntent.putExtra("flag", "delete");
        // Extras do not count when PendingIntents are matched, so request code 2 keeps this one
        // separate from the tap intent, which uses request code 0 for the same service.
        PendingIntent deletePendingIntent = PendingIntent.getService(context, 2, deleteIntent, 0);
        notification.deleteIntent = deletePendingIntent;
        nm.notify(19172439, notification);
        // A plain notification replaces any text-changed one, so the flag is cleared.
        KingsoftClipService.textChanged = false;

        cancelIfDelayed(context);
    }

    /**
     * Shows clip text in a notification; text over 20 characters keeps its first 20 followed by
     * "...". changed picks the content line and, when true, also sets the ticker. playSound adds
     * the default sound. clipText must be non-null.
     */
    public static void notifyClipText(String clipText, boolean playSound, boolean changed,
                                      Context context) {
        if (clipText.length() > 20) {
            clipText = clipText.substring(0, 20) + "...";
        }

        String contentText = "";
        if (changed) {
            contentText = context.getString(R.string.new_msg_arrive);
        } else {
            contentText = context.getString(R.string.show_clipboard);
        }

        NotificationManager nm = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.status_bar_cion, null,
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        if (changed) {
            notification.tickerText = clipText;
        }
        if (playSound) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        Intent intent = new Intent(context, KingsoftClipService.class);
        intent.putExtra("flag", "showFloat");
        // The tap intent carries flag showFloat plus flag2 "textChanged", and the global
        // textChanged flag is set to match.
        intent.putExtra("flag2", "textChanged");
        KingsoftClipService.textChanged = true;

        PendingIntent local = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, clipText, contentText, local);
        notification.contentIntent = local;
        Intent deleteIntent = new Intent(context, KingsoftClipService.class);
        deleteIntent.putExtra("flag", "delete");
        PendingIntent deletePendingIntent = PendingIntent.getService(context, 2, deleteIntent, 0);
        notification.deleteIntent = deletePendingIntent;
        // Overwrites the earlier flags: auto-cancel while delayCancel is true, ongoing otherwise.
        // Unlike the other show methods, this one schedules no delayed cancel.
        if (delayCancel) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }

        nm.notify(19172439, notification);
    }

    /**
     * Shared tail of the show methods: schedules a cancel after 3000 ms, but only while
     * delayCancel is set.
     */
    private static void cancelIfDelayed(Context con) {
        if (delayCancel) {
            cancelAfterDelay(con, 3000L);
        }
    }

        /**
         * Builds the same notification as notifyClipText but keeps it ongoing, and then relies on
         * the delayed cancel instead of switching to auto-cancel.
         */
        public static void notifyClipTextSimple(String clipText, boolean playSound, boolean changed,
                                        Context context) {
                if (clipText.length() > 20) {
                clipText = clipText.substring(0, 20) + "...";
                }

                String contentText = "";
                if (changed) {
                contentText = context.getString(R.string.new_msg_arrive);
            } else {
                    contentText = context.getString(R.string.show_clipboard);
            }

                NotificationManager nm = (NotificationManager) context
                                .getSystemService(context.NOTIFICATION_SERVICE);
                Notification notification = new Notification(R.drawable.status_bar_cion, null,
                                System.currentTimeMillis());
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                if (changed) {
                notification.tickerText = clipText;
            }
                if (playSound) {
                notification.defaults = Notification.DEFAULT_SOUND;
            }
                Intent intent = new Intent(context, KingsoftClipService.class);
                intent.putExtra("flag", "showFloat");
                intent.putExtra("flag2", "textChanged");
                KingsoftClipService.textChanged = true;

                PendingIntent local = PendingIntent.getService(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(context, clipText, contentText, local);
                notification.contentIntent = local;
                Intent deleteIntent = new Intent(context, KingsoftClipService.class);
                deleteIntent.putExtra("flag", "delete");
                PendingIntent deletePendingIntent = PendingIntent.getService(context, 2, deleteIntent, 0);
    notification.deleteIntent = deletePendingIntent;

                nm.notify(19172439, notification);
                cancelIfDelayed(context);
    }

}
