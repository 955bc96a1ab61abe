/*
 * Shows key and value strings from two parallel lists as rows of item_scan_entry, with each row's
 * icon hidden. The count follows key, so value must be at least as long. Null entries leave the
 * reused row's earlier text in place.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;

import java.util.List;

/**
 * 即时诊断扫描信息的适配器
 *
 */
public class AdaterRealtimeScan extends BaseAdapter {
	private Context mContext;
	private List<String> key;
	private List<String> value;
	/**
	 * This field is reassigned on every getView call and only means something during that call.
	 */
	private ViewHolder mViewHolder;
	private LayoutInflater mLayoutInflater;
	public AdaterRealtimeScan(Context context, List<String> key, List<String> value) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.key = key;
		this.value = value;
	}
	@Override
	public int getCount() {
		return key == null ? 0:key.size();
	}

	@Override
	public Object getItem(int postion) {
		return key == null ? null:key.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return key == null ? 0:postion;
	}
	
	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			mViewHolder = new ViewHolder();
			// The layout is inflated with no parent, so the layout params on its root are not
			// applied from the list.
			convertView = mLayoutInflater.inflate(R.layout.item_scan_entry, null);
			mViewHolder.key = (TextView) convertView.findViewById(R.id.text1);
			mViewHolder.value = (TextView) convertView.findViewById(R.id.text2);
			mViewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = ( ViewHolder) convertView.getTag();
		}
		
		final String _key = key.get(postion);
		final String _value = value.get(postion);
		if(_key != null) {
			mViewHolder.key.setText(_key);
		}
		if(_value != null) {
			mViewHolder.value.setText(_value);
		}
		/**隐藏图标*/
		mViewHolder.icon.setVisibility(View.GONE);
		
		return convertView;
	}
	
	private static final  class ViewHolder {
		ImageView icon;
		TextView  key;
		TextView  value;
	}
}
