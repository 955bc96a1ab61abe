/*
 * Fills a home page grid with at most eight store entries, each showing a title and, when a thumb
 * URL is present, an image loaded through Universal Image Loader. Every cell gets an equal share
 * of the parent's width, worked out from the same cap of eight that getCount uses.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.MoreStoreListBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomepageGridviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<MoreStoreListBean> moreStoreListBeans;

	public HomepageGridviewAdapter(Context mContext,
			List<MoreStoreListBean> moreStoreListBeans) {
		this.mContext = mContext;
		this.moreStoreListBeans = moreStoreListBeans;
	}

	@Override
	public int getCount() {
		// The count is capped at eight. A null list gives zero.
		return moreStoreListBeans != null && moreStoreListBeans.size() >= 8 ? 8
				: moreStoreListBeans != null ? moreStoreListBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call, using the parent for layout params without
		// attaching to it.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_homepage_gridview, parent, false);
		// The same cap of eight is applied as in getCount, so the width is split among the cells
		// actually shown. getView runs only when the count is above zero, so size is at least 1
		// here.
		int size = moreStoreListBeans.size();
		if (size > 8) {
			size = 8;
		}
		// Example: with a parent 960 px wide and 12 stores, size becomes 8 and each cell is 120
		// px. With 4 stores, each cell is 240 px.
		convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / size, AbsListView.LayoutParams.MATCH_PARENT));
		ImageView item_gridview_img = (ImageView) convertView
				.findViewById(R.id.item_gridview_img);
		TextView item_gridview_title = (TextView) convertView
				.findViewById(R.id.item_gridview_title);

		MoreStoreListBean homepageStoreBean = moreStoreListBeans.get(position);
		item_gridview_title.setText(homepageStoreBean.getText());

		// getThumb may be null or empty, in which case no image is loaded.
		String img_url = homepageStoreBean.getThumb();

		if (img_url != null && !img_url.equals("")) {
			ImageLoader.getInstance().displayImage(img_url, item_gridview_img);
		}
		return convertView;
	}

}
