/*
 * Holds app-wide static settings: the storage root prefixes that KApp scans when no SD card is
 * mounted, and the current UI language.
 */
package cn.norvavio.clip.commom;

import android.content.Context;

import cn.norvavio.clip.R;
import cn.norvavio.language.UILanguage;
import cn.norvavio.language.UILanguageResolver;

public class AppSettings {
    public static final String storageRoots[] = new String[] {
            "/mnt/", "/emmc/"
    };
    /**
     * Stays English until updateLanguage parses the public_app_language string resource.
     */
    public static UILanguage uiLanguage = UILanguage.UILanguage_english;

    public static void updateLanguage(Context context){
        final String language = context.getResources().getString(
                R.string.public_app_language);
        uiLanguage = UILanguageResolver.parseLanguage(language);
    }

    public static void refreshLanguage(Context context){
        updateLanguage(context);
    }
}
