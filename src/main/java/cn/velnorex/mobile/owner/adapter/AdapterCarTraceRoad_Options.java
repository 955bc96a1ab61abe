package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;

import java.util.List;

/**
 * The road-condition options of a road report (police check, road works, ...): each cell shows
 * the option's picture and name, and a tick, hidden until the screen marks the cell chosen.
 */
public class AdapterCarTraceRoad_Options extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> options;
	private List<Bitmap> images;

	/**
	 * images is matched to options by position and may be shorter. The cell count comes from
	 * options only.
	 */
	public AdapterCarTraceRoad_Options(Context context, List<String> options, List<Bitmap> images) {
		this.options = options;
		this.images = images;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return options == null ? 0 : options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_road_option, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.road_option_image);
		TextView text = (TextView) convertView.findViewById(R.id.textview);
		// A position without a picture sets none, so a reused cell keeps the last picture it
		// showed.
		if (position < images.size()) {
			image.setImageBitmap(images.get(position));
		}
		text.setText(options.get(position));
		return convertView;
	}
}
