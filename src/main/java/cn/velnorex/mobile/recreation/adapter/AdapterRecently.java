/*
 * Fills item_recently rows from RecentlyVO entries. Each row gets a name and description, plus an
 * image that ImageLoader fetches from a fixed host with the entry's image path appended; when that
 * path is blank, a placeholder picture is used instead.
 */
package cn.velnorex.mobile.recreation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.model.RecentlyVO;
import cn.velnorex.mobile.recreation.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 最近播放列表适配器
 *
 */
public class AdapterRecently extends ArrayAdapter<RecentlyVO> {
	private LayoutInflater inflater;

	public AdapterRecently(Context context, int res, List<RecentlyVO> recentlys) {
		super(context, res, recentlys);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when the list has none to recycle.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recently, parent, false);
		}
		// A newly inflated row carries no tag, so the views are looked up once and the holder is
		// kept in the tag from then on.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_recently_img = (ImageView) convertView.findViewById(R.id.iv_recently_img);
			convertView.setTag(holder);
		}
		
		RecentlyVO vo = getItem(position);
		holder.tv_name.setText(vo.getRecentlyPlay_name());
		holder.tv_desc.setText(vo.getRecentlyPlay_desc());
		// A blank path sets the placeholder explicitly, so a reused row never keeps the previous
		// entry's image.
		if (!StringUtil.isBlank(vo.getRecentlyPlay_img())){
			// The host and image path are simply concatenated, with no separator added between
			// them.
			String path =  "http://media.example"+vo.getRecentlyPlay_img();
			ImageLoader.getInstance().displayImage(path, holder.iv_recently_img);
		}else{
			holder.iv_recently_img.setImageResource(R.drawable.ic_public_nophoto);
		}
		
		return convertView;
	}

    private static class ViewHolder {
        ImageView iv_recently_img;
        TextView tv_name;
        TextView tv_desc;
    }
}
