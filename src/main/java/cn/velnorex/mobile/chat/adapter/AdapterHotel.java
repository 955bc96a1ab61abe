/*
 * Turns TravelVO records into hotel rows: the title from DRIVING_THEME, the address line from
 * DRIVING_ROUTE and a logo loaded by Universal Image Loader. A row reuses convertView when the
 * list offers one and inflates the given layout otherwise.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.TravelVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The hotel list's rows: a hotel comes as a TravelVO, its logo from FILE_PATH on the hotel host,
 * its name in DRIVING_THEME and its route in DRIVING_ROUTE.
 */
public class AdapterHotel extends ArrayAdapter<TravelVO> {

	/**
	 * This row layout is inflated for every row that has no view to reuse.
	 */
	private int resource;

	public AdapterHotel(Context context, int resource, List<TravelVO> hotels) {
		super(context, resource, hotels);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		TravelVO hotel = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(hotel.getDRIVING_THEME());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(hotel.getDRIVING_ROUTE());
		// The logo path is appended to a fixed host prefix, and nothing is requested when the path
		// is blank.
		if (!StringUtil.isBlank(hotel.getFILE_PATH())) {
			ImageLoader.getInstance().displayImage("http://hotel-api.example" + hotel.getFILE_PATH(),
					(ImageView) convertView.findViewById(R.id.iv_logo));
		}
		return convertView;
	}
}
