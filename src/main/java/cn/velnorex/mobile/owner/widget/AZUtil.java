package cn.velnorex.mobile.owner.widget;

/** Vibration and phone calls: carservice's AZUtil. */
public class AZUtil extends cn.velnorex.mobile.carservice.widget.AZUtil {
}
