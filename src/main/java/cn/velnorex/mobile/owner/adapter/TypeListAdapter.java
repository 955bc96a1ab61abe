package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.TypeList;

import java.util.List;

/**
 * One level of the product category tree in the filter popup: one row per category name. The
 * list is held by reference; the screen refills it and calls notifyDataSetChanged.
 */
public class TypeListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TypeList> list;

	public TypeListAdapter(Context context, List<TypeList> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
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
		// Rows are reused, and the text is set again each time.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_screen_text, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.item_screen_text);
		// Only the category name is drawn. getItem hands back the whole TypeList entry.
		text.setText(list.get(position).getText());
		return convertView;
	}
}
