/*
 * Fills the popup list of filter options for the scenic spots screen and highlights the option
 * currently chosen for the filter that opened it. The anchor view's id selects which of four
 * stored preference keys holds the chosen index. Each call inflates a new row, so no earlier
 * highlight carries over to another position.
 */
package cn.velnorex.mobile.chat.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityScenicSpots;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class AdapterScenicSpotsPopupwindow extends BaseAdapter {

	private ActivityScenicSpots activityScenicSpots;
	private String[] string;
	/**
	 * The view that opened the popup; only its id is read, to choose the preference key.
	 */
	private View v;

	public AdapterScenicSpotsPopupwindow(View v,
			ActivityScenicSpots activityScenicSpots, String[] string) {
		this.activityScenicSpots = activityScenicSpots;
		this.string = string;
		this.v = v;
	}

	@Override
	public int getCount() {
		return null == string ? 0 : string.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holds the chosen index read from whichever preference key matches the anchor.
		int homestaytype;
		View vertView = LayoutInflater.from(activityScenicSpots).inflate(
				R.layout.item_chat_popouwindow, null);
		TextView dialog_et = (TextView) vertView.findViewById(R.id.dialog_et);
		String textString = string[position];
		dialog_et.setText(textString);
		// A stored value of -1 highlights the first option; any other value highlights the option
		// at that index, so 2 highlights the third string. An anchor id that matches none of the
		// four checks leaves every row unhighlighted.
		if (v.getId() == R.id.scenic_spots_distance) {
			homestaytype = UtilPreference.getIntValue(activityScenicSpots,
					"scenicspotsdislance");
			if (homestaytype == -1) {
				if (position == 0) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			} else {
				if (homestaytype == position) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			}
		}
		if (v.getId() == R.id.scenic_spots_price) {
			homestaytype = UtilPreference.getIntValue(activityScenicSpots,
					"scenicspotsprice");
			if (homestaytype == -1) {
				if (position == 0) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			} else {
				if (homestaytype == position) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			}
		}
		if (v.getId() == R.id.scenic_spots_type) {
			homestaytype = UtilPreference.getIntValue(activityScenicSpots,
					"scenicspotstype");
			if (homestaytype == -1) {
				if (position == 0) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			} else {
				if (homestaytype == position) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			}
		}
		if (v.getId() == R.id.scenic_spots_sort) {
			homestaytype = UtilPreference.getIntValue(activityScenicSpots,
					"scenicspotssort");
			if (homestaytype == -1) {
				if (position == 0) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			} else {
				if (homestaytype == position) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			}
		}

		return vertView;
	}

}
