package cn.velnorex.mobile.install.util;

/** JSON to beans and back, as owner's GsonUtil does it. */
public class GsonUtil extends cn.velnorex.mobile.owner.util.GsonUtil {
}
