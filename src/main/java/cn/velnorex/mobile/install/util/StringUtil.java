package cn.velnorex.mobile.install.util;

/** The app's text, number and date helpers, as owner's StringUtil has them. */
public class StringUtil extends cn.velnorex.mobile.owner.util.StringUtil {
}
