package cn.velnorex.mobile.owner.activity;

/** One latest-market or latest-sales item (dataStr, new_type): chat's ActivityNewDetail. */
public class ActivityNewDetail extends cn.velnorex.mobile.chat.activity.ActivityNewDetail {
}
