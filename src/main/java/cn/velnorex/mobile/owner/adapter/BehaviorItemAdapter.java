/*
 * Shows the entries of a JSONArray as name/value rows. It reads them with the opt methods, so a
 * missing or non-object entry becomes a blank row instead of an exception. The array is held as
 * given and is never copied.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The figures of one driving-behaviour group (the "values" of a day or month result): each row
 * shows a figure's "name" and its "value".
 */
public class BehaviorItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private JSONArray list;

	public BehaviorItemAdapter(Context context, JSONArray list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows. The other methods read it without a check and rely on
		// positions staying below this count.
		return list == null ? 0 : list.length();
	}

	@Override
	public Object getItem(int position) {
		// opt returns null, not an exception, for an index out of range.
		return list.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_behavior_item, parent, false);
		}
		// Null when the entry is not a JSON object; both text views are then cleared.
		JSONObject vo = list.optJSONObject(position);
		TextView name = (TextView) convertView.findViewById(R.id.behavior_item_name);
		TextView value = (TextView) convertView.findViewById(R.id.behavior_item_value);
		// optString gives "" when the key is absent. A non-string value is shown as its string
		// form, for example 12 as "12".
		name.setText(vo == null ? "" : vo.optString("name"));
		value.setText(vo == null ? "" : vo.optString("value"));
		return convertView;
	}
}
