/*
 * Binds a list of hotel entries to rows showing a thumbnail, title, subheading, price, distance
 * and a collect mark. Rows are inflated once and their child views are cached in a ViewHolder tag,
 * then rebound on each getView call. The list is held by reference. A tap on a row's container
 * reports its position through MyHotelSelfCallback, and the caller can use that position to index
 * the same list.
 */
package cn.velnorex.mobile.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityHotelSelf;
import cn.velnorex.mobile.chat.model.HotelSelfBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterHotelSelf extends BaseAdapter {
	/**
	 * The constructor stores this reference as given. getCount treats null as zero rows.
	 */
	private List <HotelSelfBean> hotelSelfBeans;
	private ActivityHotelSelf activityHotelSelf;
	/**
	 * This is called with the row position whenever a row's container is tapped.
	 */
	private MyHotelSelfCallback myHotelSelfCallback;
	
	public AdapterHotelSelf(ActivityHotelSelf activityHotelSelf,List <HotelSelfBean> hotelSelfBeans,MyHotelSelfCallback myHotelSelfCallback)
	{
		this.activityHotelSelf=activityHotelSelf;
		this.hotelSelfBeans=hotelSelfBeans;
		this.myHotelSelfCallback=myHotelSelfCallback;
	}
	
	@Override
	public int getCount() {
		return hotelSelfBeans == null ? 0 : hotelSelfBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelSelfBeans == null ?  0 : hotelSelfBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return hotelSelfBeans == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// Child views are looked up only when a row is first inflated. A recycled row gets them
		// back from its tag, which skips findViewById.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activityHotelSelf).inflate(R.layout.item_home_self, null);
			viewHolder.item_hotel_self_img=(ImageView) convertView.findViewById(R.id.item_hotel_self_img);
			viewHolder.item_hotel_self_title=(TextView) convertView.findViewById(R.id.item_hotel_self_title);
			viewHolder.item_hotel_self_subheading=(TextView) convertView.findViewById(R.id.item_hotel_self_subheading);
			viewHolder.item_hotel_self_price=(TextView) convertView.findViewById(R.id.item_hotel_self_price);
			viewHolder.item_hotel_self_distance=(TextView) convertView.findViewById(R.id.item_hotel_self_distance);
			viewHolder.item_hotel_self_collect=(ImageView) convertView.findViewById(R.id.item_hotel_self_collect);
			viewHolder.item_hotel_self_ll=(LinearLayout) convertView.findViewById(R.id.item_hotel_self_ll);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null list or null entry returns the view without binding any field.
		if(hotelSelfBeans == null || hotelSelfBeans.get(position) == null)
			return convertView;
		HotelSelfBean list = (HotelSelfBean) hotelSelfBeans.get(position);
		viewHolder.item_hotel_self_title.setText(list.getTitle());
		// Prices under 0.1 show the free label in place of the yuan amount. For example, 0.05
		// shows the label and 0.1 shows the amount.
		if(list.getPrice()<0.1){
			viewHolder.item_hotel_self_price.setText("免费");
		}else{
			viewHolder.item_hotel_self_price.setText("￥"+list.getPrice()+"元起");
		}
		
		// A collect value of 1 selects the filled pentagon, and every other value selects the
		// plain one. Both branches set a background, so a recycled row never keeps the old mark.
		if(list.getCollect()==1){
			viewHolder.item_hotel_self_collect.setBackgroundResource(R.drawable.pentagon_select);
		}else{
			viewHolder.item_hotel_self_collect.setBackgroundResource(R.drawable.pentagon);
		}
		// A new listener is set on every bind and captures this call's position, so a recycled row
		// reports its current index and not the one it was first built for.
		viewHolder.item_hotel_self_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myHotelSelfCallback.myHotelSelfCallback(position);
			}
		});
		viewHolder.item_hotel_self_subheading.setText(list.getSubheading());
		viewHolder.item_hotel_self_distance.setText(list.getDistance());
		String img_url=list.getThumb();
    	// With no thumbnail any pending load is cancelled and the image view is cleared, so a
    	// recycled row does not keep the previous row's picture.
    	if(img_url!=null&&!img_url.equals("")){
    		ImageLoader.getInstance().displayImage(img_url,viewHolder.item_hotel_self_img);
    	}else{
    		ImageLoader.getInstance().cancelDisplayTask(viewHolder.item_hotel_self_img);
    		viewHolder.item_hotel_self_img.setImageDrawable(null);
    	}
		return convertView;
	}

	/**
	 * The host implements this to react to a tapped row. The position it receives matches the
	 * index into the adapter's list.
	 */
	public interface MyHotelSelfCallback {
		public void myHotelSelfCallback(int position);
	}

	private class ViewHolder {
		LinearLayout item_hotel_self_ll;
		ImageView item_hotel_self_img;
		TextView  item_hotel_self_title;
		TextView  item_hotel_self_subheading;
		TextView  item_hotel_self_price;
		TextView  item_hotel_self_distance;
		ImageView item_hotel_self_collect;
	}

}
