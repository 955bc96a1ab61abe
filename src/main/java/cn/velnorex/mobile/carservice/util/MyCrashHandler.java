package cn.velnorex.mobile.carservice.util;

/** Logs uncaught exceptions: owner's MyCrashHandler. */
public class MyCrashHandler extends cn.velnorex.mobile.owner.util.MyCrashHandler {
}
