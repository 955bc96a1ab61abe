package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.widget.ImageView;

import cn.velnorex.mengcheshang.R;

/**
 * The picture of the goods a maintenance service needs, added to the service screen when the
 * service has one.
 */
public class NoticeServiceImageView extends ImageView {

	public NoticeServiceImageView(Context context) {
		super(context);
		// The height follows the picture's aspect ratio at the view's width. FIT_CENTER keeps the
		// whole picture visible.
		setAdjustViewBounds(true);
		setScaleType(ScaleType.FIT_CENTER);
		setImageResource(R.drawable.notice_service_goods);
	}
}
