/*
 * Sets up the shared ActivityNearbyList for self-drive hotels. The constructor hands over the
 * layout, the view ids, four preference keys for the filter choices, the four filter label
 * strings, the list URL, the Gson type for a list of HotelSelfBean, the module id "28", the detail
 * screen and its preference key. The overrides supply the row and popup adapters and read and set
 * the bean's item id and collect flag for the base class. Star taps in a row come back through
 * myHotelSelfCallback and go on to collect(position).
 */
package cn.velnorex.mobile.chat.activity;

import android.view.View;
import android.widget.BaseAdapter;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterHotelSelf;
import cn.velnorex.mobile.chat.adapter.AdapterHotelSelf.MyHotelSelfCallback;
import cn.velnorex.mobile.chat.adapter.AdapterHotelSelfPopupwindow;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.model.HotelSelfBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 自驾酒店: hotels near the user, filtered by distance, price, kind and order. The filter choices
 * are kept under hotelselfdistance / hotelselfprice / hotelselftype / hotelselfsort (the popup
 * marks the chosen one) until the screen closes.
 */
public class ActivityHotelSelf extends ActivityNearbyList<HotelSelfBean> implements MyHotelSelfCallback {

	public ActivityHotelSelf() {
		// "28" is the same mid that ActivityHotelSelfDetails sends when collecting.
		// "hotelselfdetailsitemid" is the key that screen saves a collected itemid under.
		super(R.layout.activity_hotel_self,
				new int[] { R.id.hotel_self_back, R.id.hotel_self_totop, R.id.hotel_self_listview, R.id.hotel_self_ll,
						R.id.hotel_self_distance, R.id.hotel_self_price, R.id.hotel_self_type, R.id.hotel_self_sort },
				new String[] { "hotelselfdistance", "hotelselfprice", "hotelselftype", "hotelselfsort" },
				new int[] { R.string.hotel_self_type_one, R.string.hotel_self_type_two, R.string.hotel_self_type_three,
						R.string.hotel_self_type_four },
				ConfigApp.HOTEL_SELF_LIST, new TypeToken<List<HotelSelfBean>>() {
				}.getType(), "28", ActivityHotelSelfDetails.class, "hotelselfdetailsitemid");
	}

	@Override
	protected BaseAdapter newAdapter(List<HotelSelfBean> beans) {
		return new AdapterHotelSelf(this, beans, this);
	}

	@Override
	protected BaseAdapter newPopupAdapter(View v, String[] items) {
		return new AdapterHotelSelfPopupwindow(v, this, items);
	}

	@Override
	protected int itemid(HotelSelfBean bean) {
		return bean.getItemid();
	}

	@Override
	protected boolean isCollected(HotelSelfBean bean) {
		// Only a collect value of 1 counts as collected. Any other value leaves the star open.
		return bean.getCollect() == 1;
	}

	@Override
	protected void setCollected(HotelSelfBean bean) {
		// Sets the same value, 1, that isCollected checks.
		bean.setCollect(1);
	}

	@Override
	public void myHotelSelfCallback(int position) {
		// AdapterHotelSelf reports the row position of the tapped star here.
		collect(position);
	}
}
