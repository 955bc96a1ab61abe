package cn.velnorex.mobile.chat.activity;

/**
 * 选择车系: the series of the brand passed as "brand", returned with result code 3 as "series",
 * as owner's ActivityCarSeriesSelect does it.
 */
public class ActivityCarSeriesSelect extends cn.velnorex.mobile.owner.activity.ActivityCarSeriesSelect {
}
