package cn.velnorex.mobile.chat.utils;

/** The app's open screens, as carservice's MyActivityManager keeps them. */
public class MyActivityManager extends cn.velnorex.mobile.carservice.util.MyActivityManager {
}
