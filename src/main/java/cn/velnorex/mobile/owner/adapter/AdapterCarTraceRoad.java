package cn.velnorex.mobile.owner.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.Camera;

import java.util.List;

/**
 * The photos of a road report. When posting one (flag true), the last cell is the camera
 * picture: tapping it takes a photo, which Camera puts before it in the list. When showing a
 * report (flag false) the cells are only the report's photos.
 */
public class AdapterCarTraceRoad extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Bitmap> pictures;
	private boolean flag;

	public AdapterCarTraceRoad(Context context, List<Bitmap> pictures, boolean flag) {
		this.mContext = context;
		this.pictures = pictures;
		this.flag = flag;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_road_picture, parent, false);
		}
		ImageView picture = (ImageView) convertView.findViewById(R.id.road_picture);
		picture.setImageBitmap(pictures.get(position));
		// Six cells are six photos (the screen posts all six); below that the last is the camera.
		boolean isCamera = flag && position == pictures.size() - 1 && pictures.size() < 6;
		if (isCamera) {
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new Camera((Activity) mContext, pictures, AdapterCarTraceRoad.this).takePhoto();
				}
			});
		} else {
			picture.setOnClickListener(null);
			picture.setClickable(false);
		}
		return convertView;
	}
}
