package cn.velnorex.mobile.owner.activity;

/** A titled web page (imgurl, imgalt): carservice's ActivityViewpagerAdware. */
public class ActivityViewpagerAdware extends cn.velnorex.mobile.carservice.activity.ActivityViewpagerAdware {
}
