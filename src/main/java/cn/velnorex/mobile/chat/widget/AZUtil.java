package cn.velnorex.mobile.chat.widget;

/** Vibration and phone calls: carservice's AZUtil. */
public class AZUtil extends cn.velnorex.mobile.carservice.widget.AZUtil {
}
