/*
 * Binds a list of WarnVO to item_alarm rows. It reuses a recycled row when the list view passes
 * one, and sets all three text fields on every call so no values from an earlier item remain.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.WarnVO;

import java.util.List;

/**
 * The car's alarms of one level on one day: each row shows what was reported, when and where.
 */
public class AdapterAlarm extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<WarnVO> list;

	public AdapterAlarm(Context context, List<WarnVO> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView read the list without a null check,
		// relying on being called only for positions below this count.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent for its layout params but not attached; the list view
			// adds the row itself.
			convertView = mInflater.inflate(R.layout.item_alarm, parent, false);
		}
		WarnVO vo = list.get(position);
		((TextView) convertView.findViewById(R.id.alarm_name)).setText(vo.getWarnName());
		((TextView) convertView.findViewById(R.id.alarm_time)).setText(vo.getWarnTime());
		((TextView) convertView.findViewById(R.id.alarm_address)).setText(vo.getAddress());
		return convertView;
	}
}
