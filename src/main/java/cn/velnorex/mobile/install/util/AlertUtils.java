package cn.velnorex.mobile.install.util;

/** The alert dialogs, as owner's AlertUtils shows them. */
public class AlertUtils extends cn.velnorex.mobile.owner.util.AlertUtils {
}
