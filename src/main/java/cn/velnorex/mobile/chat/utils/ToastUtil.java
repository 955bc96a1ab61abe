package cn.velnorex.mobile.chat.utils;

/** Short and long toasts, as owner's ToastUtil shows them. */
public class ToastUtil extends cn.velnorex.mobile.owner.util.ToastUtil {
}
