package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The views of one list row, found once and kept in the row's tag. get gives the holder of a
 * recycled row or inflates a new row.
 */
public class ViewHolderUtil {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolderUtil(Context context, ViewGroup parent, int layoutId) {
		// Inflated without attaching to parent, as a list row must be, because the list adds the
		// row itself. The tag keeps this holder for when the row is recycled.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolderUtil get(Context context, View convertView, ViewGroup parent,
			int layoutId) {
		if (convertView == null) {
			return new ViewHolderUtil(context, parent, layoutId);
		}
		// A recycled row must have been made here. Otherwise its tag is not a ViewHolderUtil and
		// the cast fails.
		return (ViewHolderUtil) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * T must match the view's real type. A wrong T fails with ClassCastException where the result
	 * is assigned, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// Each id is searched in the row only once and then taken from views. An id the row lacks
		// is stored as null and searched again next time.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	/** Shows the picture at the address in the image view. */
	public void setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(url, view);
	}
}
