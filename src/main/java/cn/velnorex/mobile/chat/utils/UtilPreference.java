package cn.velnorex.mobile.chat.utils;

/** The app's saved values, as owner's UtilPreference has them. */
public class UtilPreference extends cn.velnorex.mobile.owner.util.UtilPreference {
}
