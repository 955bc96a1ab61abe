/*
 * Supplies the option rows for a popup list of rank or sort choices and highlights one row in the
 * color #fbaa1d. The id of the view that opened the popup picks which stored preference holds the
 * index to highlight: "producttitlelistrank" or "producttitlelistsort". If that id is neither, no
 * row is highlighted. Every call inflates a fresh row, so convertView is never reused.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.util.UtilPreference;

public class AdapterNewProductPopupwindow extends BaseAdapter {

	private View v; // 点击控件

	private String[] string; // 显示数据

	private Context mContext;//环境

	/**
	 * Set to false by the first getView call on this instance; only that one call skips the
	 * preference lookup.
	 */
	private Boolean isFirst = true;

	public AdapterNewProductPopupwindow(View v,Context mContext, String[] string) {
		super();
		this.v = v;
		this.mContext = mContext;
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
		View vertView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edit_item_column, null);
		TextView dialog_et = (TextView) vertView
				.findViewById(cn.velnorex.mengcheshang.R.id.dialog_et);
		String textString= string[position];

		dialog_et.setText(textString);

		if(v.getId() == R.id.product_list_rank){

			// On the first call, the row is highlighted only if it is position 0, whatever value
			// is stored.
			if(isFirst){
				if (position == 0) {
					dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
				isFirst = false;
			}else{
				int rank= UtilPreference.getIntValue(mContext, "producttitlelistrank");
				// A stored -1 falls back to highlighting the first option; any other value
				// highlights only the row at that index, so 2 highlights the third option.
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
				int sort= UtilPreference.getIntValue(mContext, "producttitlelistsort");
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
