/*
 * Binds a list of ScenicSpotsBean items into rows showing a thumbnail, title, subheading, price,
 * distance and collect marker, and passes row taps to the MyScenicSpotsCallback supplied by the
 * caller. The list is held by reference, so the caller changes it and then notifies the adapter; a
 * null list gives an empty adapter. Row views are reused through a ViewHolder stored in each
 * view's tag, so every field must be rebound on each call.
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
import cn.velnorex.mobile.chat.activity.ActivityScenicSpots;
import cn.velnorex.mobile.chat.model.ScenicSpotsBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterScenicSpots extends BaseAdapter {

	private ActivityScenicSpots activityScenicSpots;
	private List<ScenicSpotsBean> scenicSpotsBeans;
	private MyScenicSpotsCallback myScenicSpotsCallback;

	public AdapterScenicSpots(ActivityScenicSpots activityScenicSpots,
			List<ScenicSpotsBean> scenicSpotsBeans,
			MyScenicSpotsCallback myScenicSpotsCallback) {
		this.activityScenicSpots = activityScenicSpots;
		this.scenicSpotsBeans = scenicSpotsBeans;
		this.myScenicSpotsCallback = myScenicSpotsCallback;
	}

	@Override
	public int getCount() {
		return null == scenicSpotsBeans ? 0 : scenicSpotsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null == scenicSpotsBeans ? 0 : scenicSpotsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return null == scenicSpotsBeans ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activityScenicSpots).inflate(
					R.layout.item_home_self, null);
			holder.item_hotel_self_img = (ImageView) convertView
					.findViewById(R.id.item_hotel_self_img);
			holder.item_hotel_self_title = (TextView) convertView
					.findViewById(R.id.item_hotel_self_title);
			holder.item_hotel_self_subheading = (TextView) convertView
					.findViewById(R.id.item_hotel_self_subheading);
			holder.item_hotel_self_price = (TextView) convertView
					.findViewById(R.id.item_hotel_self_price);
			holder.item_hotel_self_distance = (TextView) convertView
					.findViewById(R.id.item_hotel_self_distance);
			holder.item_hotel_self_collect = (ImageView) convertView
					.findViewById(R.id.item_hotel_self_collect);
			holder.item_hotel_self_ll = (LinearLayout) convertView
					.findViewById(R.id.item_hotel_self_ll);
			// The holder stored in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When the item is null nothing is rebound, and a recycled row keeps its earlier content.
		if (scenicSpotsBeans != null && scenicSpotsBeans.get(position) != null) {
			ScenicSpotsBean list = scenicSpotsBeans.get(position);
			holder.item_hotel_self_title.setText(list.getTitle());

			// Prices below 0.1 count as free and show the fixed label. Larger prices are printed
			// between the currency sign and the "from" suffix.
			if (list.getPrice() < 0.1) {
				holder.item_hotel_self_price.setText("免费");
			} else {
				holder.item_hotel_self_price.setText("￥" + list.getPrice()
						+ "元起");
			}

			// Only a collect value of exactly 1 shows the selected marker; every other value shows
			// the plain one.
			if (list.getCollect() == 1) {
				holder.item_hotel_self_collect
						.setBackgroundResource(R.drawable.pentagon_select);
			} else {
				holder.item_hotel_self_collect
						.setBackgroundResource(R.drawable.pentagon);
			}

			// A new listener on every bind captures this row's position, so the callback gets the
			// index of the item now shown; tapping the fourth row passes 3.
			holder.item_hotel_self_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myScenicSpotsCallback.myScenicSpotsCallback(position);
				}
			});

			holder.item_hotel_self_subheading.setText(list.getSubheading());
			holder.item_hotel_self_distance.setText(list.getDistance());

			String img_url = list.getThumb();
			// With no thumbnail any pending load is cancelled and the image view is cleared, so
			// a recycled row does not keep an earlier row's picture.
			if (img_url != null && !img_url.equals("")) {
				ImageLoader.getInstance().displayImage(img_url,
						holder.item_hotel_self_img);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.item_hotel_self_img);
				holder.item_hotel_self_img.setImageDrawable(null);
			}

		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView item_hotel_self_img, item_hotel_self_collect;
		private TextView item_hotel_self_title, item_hotel_self_subheading,
				item_hotel_self_price, item_hotel_self_distance;
		private LinearLayout item_hotel_self_ll;
	}

	/**
	 * Implemented by the list's owner to react to a tapped row; it receives the list position.
	 */
	public interface MyScenicSpotsCallback {
		public void myScenicSpotsCallback(int p);
	}
}
