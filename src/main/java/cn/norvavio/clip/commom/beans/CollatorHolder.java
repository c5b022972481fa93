/*
 * Shares one Collator for the Chinese (China) locale among all name sorting.
 */
package cn.norvavio.clip.commom.beans;

import java.text.Collator;
import java.util.Locale;

public class CollatorHolder {

    public static final Collator collator = Collator.getInstance(Locale.CHINA);

}
