/*
 * Gives a ListView an empty view that shows an animated GIF. The constructor inflates the view,
 * sets the GIF, adds the view to the list's parent and registers it.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.velnorex.mobile.chat.R;

import com.ant.liao.GifView;

public class EmptyViewHelper {

	private View emptyView;
	private Context mContext;
	private ListView mListView;

	/**
	 * The list must already have a ViewGroup parent, or adding the view throws. Each construction
	 * adds one more view to that parent.
	 */
	public EmptyViewHelper(ListView listview) {
		mListView = listview;
		mContext = listview.getContext();
		initEmptyView();
	}

	private void initEmptyView() {
		emptyView = View.inflate(mContext, R.layout.listview_empty_view, null);
		GifView loadingImge = (GifView) emptyView
				.findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		loadingImge.setGifImage(cn.velnorex.mengcheshang.R.drawable.loadding2);
		loadingImge.setShowDimension( 100, 100 );
		loadingImge.setGifImageType(GifView.GifImageType.WAIT_FINISH);

		// 把Emptyview加入到listview的parent节点中
		((ViewGroup) mListView.getParent()).addView(emptyView);
		mListView.setEmptyView(emptyView);

	}

}
