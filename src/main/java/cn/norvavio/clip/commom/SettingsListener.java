package cn.norvavio.clip.commom;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.service.ClipShareUtil;

/**
 * Keeps app behaviour in step with ClipPrefs. The constructor registers for preference changes,
 * applies the current auto-sync and clipboard-monitor values, and switches the floating service
 * on. After that, changes to AUTO_SYNC or MONITOR_SYS_CLIP are re-applied as they happen. release
 * unregisters the listener and drops both references, so no other method may be called afterwards.
 */
public class SettingsListener
        implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {

    public SettingsListener(Context context, ClipPrefs prefs) {
        this.context = context;
        this.prefs = prefs;
        applySettings();
    }

    private void applySettings() {
        prefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
        applyAutoSync(prefs.isAutoSync());
        applyMonitorSetting(prefs.isMonitorSysClip());
        // Always passes true, whatever the stored preference says.
        setAlwaysDisplayFloat(true);
    }

    private void applyAutoSync(boolean autoSync) {
        // With auto-sync off, the clip service's cache is set offline; with it on, online.
        CloudConnection.getInstance().getClipService().getCacheConfig()
                .setOffline(!autoSync);
    }

    private void applyMonitorSetting(boolean monitor) {
        if (monitor) {
            ClipShareUtil.resumeClipboardMonitor(context);
        } else {
            ClipShareUtil.pauseClipboardMonitor(context);
        }
    }

    public void release() {
        prefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
        prefs = null;
        context = null;
    }

    public void setAlwaysDisplayFloat(boolean alwaysDisplay) {
        ClipShareUtil.toggleService(context, alwaysDisplay);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key) {
        // ALWAYS_DISPLAY_FLOAT and any unlisted keys are ignored, so the floating service stays as
        // the constructor set it.
        if (!key.equals("ALWAYS_DISPLAY_FLOAT")) {
            if (key.equals("AUTO_SYNC")) {
                applyAutoSync(prefs.isAutoSync());
            } else if (key.equals("MONITOR_SYS_CLIP")) {
                applyMonitorSetting(prefs.isMonitorSysClip());
            }
        }
    }

    private Context context;
    private ClipPrefs prefs;
}
