/*
 * Maps a language code string to UILanguage: "2052" gives chinese, while "1033", null and anything
 * else give english.
 */
package cn.norvavio.language;

public class UILanguageResolver {
	/**
	 * 解析语言代码（"2052"为中文，"1033"为英文），返回对应的界面语言，默认为英文。
	 * 
	 * @param languageCode
	 */
	public static UILanguage parseLanguage(String languageCode) {
		UILanguage language = UILanguage.UILanguage_english;
		if("2052".equals(languageCode)){
			language = UILanguage.UILanguage_chinese;
		}else if("1033".equals(languageCode)){
			language = UILanguage.UILanguage_english;
		}
		return language;
	}

}
