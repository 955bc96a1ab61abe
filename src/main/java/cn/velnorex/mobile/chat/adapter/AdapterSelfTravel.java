/*
 * Binds SelfTravelBean items into travel rows showing category, status, title, subheading, loader
 * text, start time, price, thumbnail and collect marker, and passes row taps to the caller's
 * MySelfTravelCallback. Views are looked up once per inflated row and cached in a ViewHolder kept
 * in the view's tag, so each bind must overwrite every field. The list is held by reference, and a
 * null list yields no rows.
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
import cn.velnorex.mobile.chat.activity.ActivitySelfTravel;
import cn.velnorex.mobile.chat.model.SelfTravelBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterSelfTravel extends BaseAdapter {

	private ActivitySelfTravel activitySelfTravel;
	private List<SelfTravelBean> selfTravelBeans;
	private MySelfTravelCallback mySelfTravelCallback;

	public AdapterSelfTravel(ActivitySelfTravel activitySelfTravel,
			List<SelfTravelBean> selfTravelBeans,
			MySelfTravelCallback mySelfTravelCallback) {
		this.activitySelfTravel = activitySelfTravel;
		this.selfTravelBeans = selfTravelBeans;
		this.mySelfTravelCallback = mySelfTravelCallback;
	}

	@Override
	public int getCount() {
		return null == selfTravelBeans ? 0 : selfTravelBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null == selfTravelBeans ? 0 : selfTravelBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return null == selfTravelBeans ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activitySelfTravel).inflate(
					R.layout.item_self_travel_list, null);
			holder.item_self_travel_img = (ImageView) convertView
					.findViewById(R.id.item_self_travel_img);
			holder.item_self_travel_catname = (TextView) convertView
					.findViewById(R.id.item_self_travel_catname);
			holder.item_self_travel_status = (TextView) convertView
					.findViewById(R.id.item_self_travel_status);
			holder.item_self_travel_title = (TextView) convertView
					.findViewById(R.id.item_self_travel_title);
			holder.item_self_travel_price = (TextView) convertView
					.findViewById(R.id.item_self_travel_price);
			holder.item_self_travel_subheading = (TextView) convertView
					.findViewById(R.id.item_self_travel_subheading);
			holder.item_self_travel_loader = (TextView) convertView
					.findViewById(R.id.item_self_travel_loader);
			holder.item_self_travel_month = (TextView) convertView
					.findViewById(R.id.item_self_travel_month);
			holder.item_self_travel_collect = (ImageView) convertView
					.findViewById(R.id.item_self_travel_collect);
			holder.item_self_travel_ll = (LinearLayout) convertView
					.findViewById(R.id.item_self_travel_ll);
			// The cached holder lets recycled rows skip the ten findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the item is null no field is rebound, and the recycled row keeps its earlier
		// content.
		if (selfTravelBeans != null && selfTravelBeans.get(position) != null) {
			SelfTravelBean list = selfTravelBeans.get(position);
			holder.item_self_travel_catname.setText(list.getCatname());
			holder.item_self_travel_status.setText(list.getStatus());
			holder.item_self_travel_title.setText(list.getTitle());
			holder.item_self_travel_subheading.setText(list.getSubheading());
			holder.item_self_travel_loader.setText(list.getLoader());
			// Below 0.1 the price is replaced by a fixed text label rather than a number, so a
			// price of 0 never appears with the currency sign.
			if (list.getPrice() < 0.1) {
				holder.item_self_travel_price.setText("面议");
			} else {
				holder.item_self_travel_price.setText("￥" + list.getPrice()
						+ "元");
			}
			// Rebuilt on every bind so the captured position matches the item now shown; the
			// callback receives that index.
			holder.item_self_travel_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mySelfTravelCallback.myselftravelclick(position);
				}
			});
			// Only a collect value of exactly 1 shows the selected marker; 0 or any other value
			// shows the plain one.
			if (list.getCollect() == 1) {
				holder.item_self_travel_collect
						.setBackgroundResource(R.drawable.pentagon_select);
			} else {
				holder.item_self_travel_collect
						.setBackgroundResource(R.drawable.pentagon);
			}

			// The start time string is shown unchanged in the month field.
			holder.item_self_travel_month.setText(list.getStarttime());
			String img_url = list.getThumb();
			// With no thumbnail any pending load is cancelled and the image view is cleared, so
			// a recycled row does not keep an earlier row's picture.
			if (img_url != null && !img_url.equals("")) {
				ImageLoader.getInstance().displayImage(img_url,
						holder.item_self_travel_img);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.item_self_travel_img);
				holder.item_self_travel_img.setImageDrawable(null);
			}

		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView item_self_travel_img, item_self_travel_collect;
		private TextView item_self_travel_catname, item_self_travel_status,
				item_self_travel_title, item_self_travel_price,
				item_self_travel_subheading, item_self_travel_loader,
				item_self_travel_month;
		private LinearLayout item_self_travel_ll;
	}

	/**
	 * Implemented by the screen that owns the list; it is called with the tapped row's position.
	 */
	public interface MySelfTravelCallback {
		public void myselftravelclick(int p);
	}

}
