package cn.velnorex.mobile.install.activity;

/** The base of the screens: carservice's Container. */
public class Container extends cn.velnorex.mobile.carservice.activity.Container {
}
