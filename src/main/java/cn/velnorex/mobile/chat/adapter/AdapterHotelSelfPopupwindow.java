/*
 * Lists the options of a hotel filter popup, one text row per label, and highlights the option
 * chosen before. The anchor view's id selects one of four preference keys: distance, price, type
 * or sort. The index stored under that key picks the highlighted row.
 */
package cn.velnorex.mobile.chat.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityHotelSelf;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class AdapterHotelSelfPopupwindow extends BaseAdapter {

	/**
	 * Only its id is read. It decides which preference key governs the highlight.
	 */
	private View anchorView;
    private ActivityHotelSelf activityHotelSelf;
	private String[] items;
	
	public AdapterHotelSelfPopupwindow(View v, ActivityHotelSelf activityHotelSelf, String[] items) {
        this.activityHotelSelf= activityHotelSelf;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused. A background is only ever set here and never reset, so a
		// recycled row could otherwise keep the highlight of another row.
		View vertView =  LayoutInflater.from(activityHotelSelf).inflate(R.layout.item_chat_popouwindow, null);
		TextView dialog_et=(TextView) vertView.findViewById(R.id.dialog_et);
		String textString=items[position];
		dialog_et.setText(textString);
		// The distance key uses the same rule as the other keys. A stored -1 highlights row 0, and
		// a stored 3 highlights the fourth row. An index outside the labels highlights nothing.
		if(anchorView.getId()==R.id.hotel_self_distance){
			int homestayprice=UtilPreference.getIntValue(activityHotelSelf, "hotelselfdistance");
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
		if(anchorView.getId()==R.id.hotel_self_price){
			int homestaytype=UtilPreference.getIntValue(activityHotelSelf, "hotelselfprice");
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
		// The type filter reads its own key, hotelselftype, with the same -1 default.
		if(anchorView.getId()==R.id.hotel_self_type){
			int homestaytype=UtilPreference.getIntValue(activityHotelSelf, "hotelselftype");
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
		// The sort filter reads hotelselfsort and applies the identical rule.
		if(anchorView.getId()==R.id.hotel_self_sort){
			int travelsort=UtilPreference.getIntValue(activityHotelSelf, "hotelselfsort");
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
