/*
 * Shows an array of strings in a popup list and highlights the row whose position equals the int
 * saved under "carservicetitle" in preferences. Rows are reused through a ViewHolder, and the
 * background is set on every call, so a recycled row never keeps an old highlight.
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

public class popuWindowAdapter extends BaseAdapter {
	private Context mContext;
	private String[] supplyName;
	private View v;
	private TextView byj;

	public popuWindowAdapter(View v, Context mContext, String[] supplyName,TextView byj) {
		super();
		this.v=v;
		this.mContext = mContext;
		this.supplyName = supplyName;
		this.byj=byj;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows.
		return supplyName == null ? 0 : supplyName.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string at that position.
		return supplyName[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout comes from the chat R class, while the view id comes from the
			// mengcheshang R class.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_item_column, null);
			viewHolder.dialog_et = (TextView) convertView.findViewById(cn.velnorex.mengcheshang.R.id.dialog_et);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String contacts = supplyName[position];
		viewHolder.dialog_et.setText(contacts);
		// This value is read from preferences each time a row is drawn, so a newly saved value
		// shows on the next redraw.
		int int_value = UtilPreference.getIntValue(mContext, "carservicetitle");
		if(position==int_value){
			// The matching row gets the highlight color and every other row gets a white
			// background.
			viewHolder.dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
		}else{
			viewHolder.dialog_et.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView dialog_et;
	}
}
