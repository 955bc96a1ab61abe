/*
 * Builds the option rows of the rank or sort popup on ActivityFindoutProductList and paints the
 * chosen row with the color #fbaa1d. Which chosen index applies depends on the id of the view that
 * opened the popup: product_list_rank reads "producttitlelistrank", and product_list_sort reads
 * "producttitlelistsort". Every call inflates a fresh row and ignores convertView.
 */
package cn.velnorex.mobile.owner.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.activity.ActivityFindoutProductList;
import cn.velnorex.mobile.owner.util.UtilPreference;

public class AdapterProductPopupwindow extends BaseAdapter {

	/**
	 * Only its id is read, to decide between the rank and sort preference keys; any other id
	 * leaves every row unhighlighted.
	 */
	private View v; // 点击控件

	private String[] string; // 显示数据

	private ActivityFindoutProductList activityProductList;//环境

	/**
	 * Only the first getView call on this instance sees true; every later call reads the stored
	 * preference.
	 */
	private Boolean isFirst = true;

	public AdapterProductPopupwindow(View v, ActivityFindoutProductList activityProductList,
			String[] string) {
		super();
		this.v = v;
		this.activityProductList = activityProductList;
		this.string = string;
	}

	@Override
	public int getCount() {
		return string == null ? 0 : string.length;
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
		View vertView = LayoutInflater.from(activityProductList).inflate(
				R.layout.dialog_edit_item_column, null);
		TextView dialog_et = (TextView) vertView
				.findViewById(cn.velnorex.mengcheshang.R.id.dialog_et);
		String textString= string[position];

		dialog_et.setText(textString);

		if(v.getId() == R.id.product_list_rank){

			// On the first call the stored preference is ignored, and the row is highlighted only
			// when it is position 0.
			if(isFirst){
				if (position == 0) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
				isFirst = false;
			}else{
				int rank= UtilPreference.getIntValue(activityProductList, "producttitlelistrank");
				// A stored -1 means the first option is highlighted; otherwise the row whose
				// position equals the stored value is highlighted, so a stored 1 marks the second
				// option.
				if(rank != -1){
					if (rank == position) {
						dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
					}
				}else{
					if (position == 0) {
						dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
					}
				}
			}


		}else if(v.getId() == R.id.product_list_sort){

			if(isFirst){
				if (position == 0) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
				isFirst = false;
			}else{
				int sort= UtilPreference.getIntValue(activityProductList, "producttitlelistsort");
				if(sort != -1){
					if (sort == position) {
						dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
					}
				}else{
					if (position == 0) {
						dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
					}
				}
			}
		}
		return vertView;
	}

}
