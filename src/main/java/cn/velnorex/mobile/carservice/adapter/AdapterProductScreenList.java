package cn.velnorex.mobile.carservice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityProductList;
import cn.velnorex.mobile.service.R;

/**
 * The choices of the product filter (price ranges or brands), one row each.
 */
public class AdapterProductScreenList extends BaseAdapter {

	private ActivityProductList activityProductList;
	private String[] strings;

	public AdapterProductScreenList(ActivityProductList activityProductList, String[] strings) {
		this.activityProductList = activityProductList;
		this.strings = strings;
	}

	@Override
	public int getCount() {
		return strings == null ? 0 : strings.length;
	}

	@Override
	public Object getItem(int position) {
		return strings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activityProductList).inflate(R.layout.item_product_screen_listview, null);
		}
		((TextView) convertView.findViewById(R.id.item_product_list_et)).setText(strings[position]);
		return convertView;
	}
}
