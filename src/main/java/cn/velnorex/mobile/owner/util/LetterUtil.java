package cn.velnorex.mobile.owner.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The letter a name is listed under.
 */
public class LetterUtil {

	/** The first letter of the pinyin of a name's first character (the character itself if it is not Chinese). */
	public static String getFirstPinyin(String text) {
		// Null or empty text is listed under "#".
		if (text == null || text.length() == 0) {
			return "#";
		}
		char first = text.charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
		if (pinyin != null && pinyin.length > 0) {
			// A character with several readings takes the first. Readings come in lower case with
			// a tone digit, so the letter is lower case.
			return pinyin[0].substring(0, 1);
		}
		// A non-Chinese character keeps its own case.
		return String.valueOf(first);
	}
}
