/*
 * Notification setting, from the settings popup and the user guide dialog. The choice is saved;
 * when on, the ongoing clipboard notification is shown and kept, when off it is removed and later
 * notifications cancel themselves after a delay.
 */
package cn.norvavio.clip.ui;

import android.app.Notification;
import android.content.Context;
import android.widget.CompoundButton;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.service.ClipNotifier;

class ClipboardSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CloudClipMain main;

    ClipboardSwitchListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Context context = main.getContext();
        ClipPrefs prefs = ClipApp.getInstance().getSettings();
        prefs.setNotification(isChecked);
        ClipNotifier.delayCancel = !isChecked;
        if (isChecked) {
            int state = prefs.isMonitorSysClip() ? R.string.monitor_enable : R.string.monitor_disable;
            ClipNotifier.showClipNotification(context.getString(state), context.getString(state),
                    context.getString(R.string.click_for_clipborad), context, Notification.FLAG_ONGOING_EVENT);
        } else {
            ClipNotifier.cancelNotification(context);
        }
    }
}
