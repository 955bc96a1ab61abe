/*
 * Binds each string of the array to a square image cell that the Universal Image Loader fills.
 */
package cn.velnorex.mobile.chat.utils.photoview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The pictures at the given addresses, one a square cell of a grid. */
public class MyGridAdapter extends BaseAdapter {

	private final String[] files;
	private final Context mContext;

	public MyGridAdapter(String[] files, Context context) {
		this.files = files;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null array yields an empty grid instead of an exception.
		return files == null ? 0 : files.length;
	}

	@Override
	public String getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are the ImageViews this adapter made, so the cast holds; a new one is
		// built only when none is offered.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			// 90 dp in pixels, truncated: density 1.5 gives 135, density 2 gives 180.
			int side = (int) (90 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(getItem(position), imageView);
		return imageView;
	}
}
