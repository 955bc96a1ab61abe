package cn.velnorex.mobile.owner.activity;

/** Crops a picked or taken picture and returns its file as "path": chat's ActivityCropImage. */
public class ActivityCropImage extends cn.velnorex.mobile.chat.activity.ActivityCropImage {
}
