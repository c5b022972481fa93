/*
 * UI language choices; parseLanguage only yields the english and chinese values.
 */
package cn.norvavio.language;

public enum UILanguage
{
    UILanguage_unknown, UILanguage_english, UILanguage_chinese, UILanguage_japan
}
