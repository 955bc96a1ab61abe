/*
 * Shows the choices of a home-stay filter popup as one text row each, and highlights the row that
 * was chosen before. The constructor stores the anchor view, the activity and the labels. getView
 * then reads the stored index for that anchor from UtilPreference to decide which row gets the
 * highlight background.
 */
package cn.velnorex.mobile.chat.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityHomeStay;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class AdapterHomeStayPopupwindow extends BaseAdapter {

	/**
	 * Only its id is read. The id picks which preference key holds the previously chosen index.
	 */
	private View anchorView;
    private ActivityHomeStay activityHomeStay;
	private String[] items;
	
	public AdapterHomeStayPopupwindow(View v, ActivityHomeStay activityHomeStay, String[] items) {
        this.activityHomeStay = activityHomeStay;
        this.items = items;
        this.anchorView=v;
   }

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. A row only ever gains
		// a background here and never has one cleared, so reusing an old row could carry a stale
		// highlight.
		View vertView =  LayoutInflater.from(activityHomeStay).inflate(R.layout.item_chat_popouwindow, null);
		TextView dialog_et=(TextView) vertView.findViewById(R.id.dialog_et);
		String textString=items[position];
		dialog_et.setText(textString);
		// A stored -1 highlights row 0. Any other value highlights the row at that position, so a
		// stored 2 marks the third label, and a value at or past getCount marks no row.
		if(anchorView.getId()==R.id.home_stay_price){
			int homestayprice=UtilPreference.getIntValue(activityHomeStay, "homestayprice");
			if(homestayprice==-1){
				if(position==0){
				 dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			}else{
			 if(homestayprice==position){
			    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
			 }
			}
		}
		if(anchorView.getId()==R.id.home_stay_type){
			int homestaytype=UtilPreference.getIntValue(activityHomeStay, "homestaytype");
			if(homestaytype==-1){
				if(position==0){
				 dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			}else{
			  if(homestaytype==position){
			     dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
			  }
			}
		}
		if(anchorView.getId()==R.id.home_stay_housetype){
			anchorView.getId();;
		}
		// This follows the same -1 rule as price and type, read from the homestaysort key.
		if(anchorView.getId()==R.id.home_stay_sort){
			int travelsort=UtilPreference.getIntValue(activityHomeStay, "homestaysort");
			if(travelsort==-1){
				if(position==0){
				 dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			}else{
				if(travelsort==position){
				    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
				}
			}
		}
		return vertView;
	}
}
