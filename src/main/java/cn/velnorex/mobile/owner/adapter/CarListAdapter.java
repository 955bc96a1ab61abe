/*
 * Shows the models text of each CarList as one row and colours the row at selectedIndex orange.
 * setSelectedIndex only stores the index, so the caller must call notifyDataSetChanged to redraw.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.CarList;

import java.util.List;

/**
 * The series or the models of a car brand in the model picker: one row per name, the chosen one
 * (setSelectedIndex) in orange.
 */
public class CarListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CarList> list;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
	 */
	private int selectedIndex = -1;

	public CarListAdapter(Context context, List<CarList> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Does not redraw by itself. An index outside the list also highlights nothing.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.item_screen_text, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.item_screen_text);
		text.setText(list.get(position).getModels());
		// Both colours are set on every call. Recycled rows would otherwise keep the orange of an
		// earlier selected row.
		text.setTextColor(position == selectedIndex ? Color.parseColor("#fbaa1d") : Color.BLACK);
		return convertView;
	}
}
