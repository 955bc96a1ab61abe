package cn.velnorex.mengcheshang;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
