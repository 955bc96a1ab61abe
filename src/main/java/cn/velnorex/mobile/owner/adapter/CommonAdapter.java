package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.velnorex.mobile.owner.util.ViewHolderUtil;

import java.util.List;

/**
 * A list adapter over one item layout: subclasses only fill a row through convert, with the
 * row's views found and kept by ViewHolderUtil. The list is held by reference, so callers change
 * it and then call notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * Typed as T, so subclasses and callers need no cast.
	 */
	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row comes from ViewHolderUtil, given the recycled view and mItemLayoutId. The row
		// returned is the view that helper holds.
		ViewHolderUtil viewHolder = ViewHolderUtil.get(mContext, convertView, parent, mItemLayoutId);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	/** Fills one row: helper holds the row's views, item is the row's data. */
	public abstract void convert(ViewHolderUtil helper, T item, int position);
}
