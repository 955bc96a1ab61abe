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
 * The photos of a road report. When posting one (flag true), the list starts with the camera
 * picture only: tapping it takes a photo with Camera, which goes before it; with six photos the
 * camera picture leaves the list, as the report holds six at most. When showing a report (flag
 * false) the cells are only the report's photos.
 */
public class AdapterCarTraceRoad extends BaseAdapter {

	private static final int MAX_PHOTOS = 6;

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Bitmap> pictures;
	/** The camera picture, the last cell while photos can be added. */
	private Bitmap cameraCell;

	public AdapterCarTraceRoad(Context context, List<Bitmap> pictures, boolean flag) {
		this.mContext = context;
		this.pictures = pictures;
		// When posting, the caller's last picture is the camera cell. An empty list leaves none,
		// and then no cell takes photos.
		if (flag && !pictures.isEmpty()) {
			cameraCell = pictures.get(pictures.size() - 1);
		}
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
		Bitmap bitmap = pictures.get(position);
		picture.setImageBitmap(bitmap);
		// Compared by identity, so only that exact bitmap opens the camera.
		if (cameraCell != null && bitmap == cameraCell) {
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Camera.takePicture((Activity) mContext, new Camera.OnPictureListener() {
						@Override
						public void onPicture(Bitmap photo) {
							addPhoto(photo);
						}
					});
				}
			});
		} else {
			// Rows are reused, so a view that was once the camera cell must lose its listener
			// here.
			picture.setOnClickListener(null);
			picture.setClickable(false);
		}
		return convertView;
	}

	private void addPhoto(Bitmap photo) {
		int at = pictures.indexOf(cameraCell);
		// With no camera cell in the list (the report is full, or only shown), the photo is
		// dropped.
		if (at < 0) {
			return;
		}
		pictures.add(at, photo);
		// Example: the camera alone is 1 cell and five photos make 6. The sixth photo makes 7, so
		// the camera leaves and 6 photos remain.
		if (pictures.size() > MAX_PHOTOS) {
			pictures.remove(cameraCell);
		}
		notifyDataSetChanged();
	}
}
