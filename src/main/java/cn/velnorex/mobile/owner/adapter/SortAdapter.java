package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.SortModel;

import java.util.List;

/**
 * A list sorted by first letter (brands or car makes): each row shows its name, and the first
 * row under a letter shows that letter above it. The side bar finds a letter's first row through
 * getPositionForSection. The chosen row (setSelectedIndex) is drawn in orange.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater mInflater;
	private List<SortModel> list;
	private int selectedIndex = -1;

	public SortAdapter(Context context, List<SortModel> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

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
			convertView = mInflater.inflate(R.layout.item_sort, parent, false);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.sort_catalog);
		TextView title = (TextView) convertView.findViewById(R.id.sort_title);
		SortModel model = list.get(position);
		// The list must be sorted by letter. A row shows its letter only when it is the first row
		// with that letter, so a letter split across the list would show its header twice.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(model.getName());
		title.setTextColor(position == selectedIndex ? Color.parseColor("#fbaa1d") : Color.BLACK);
		return convertView;
	}

	/** The first letter of the row at position, as a char value. */
	@Override
	public int getSectionForPosition(int position) {
		// Example: "B" gives 66. Every row needs at least one letter.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** The first row whose letter is section, or -1 when no row has it. */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan, run for every drawn row.
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section list is given. Callers go straight to getPositionForSection with a letter's
		// char value.
		return null;
	}
}
