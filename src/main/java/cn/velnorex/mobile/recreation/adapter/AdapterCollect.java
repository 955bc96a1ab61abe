/*
 * Fills item_collect rows from CollectVO entries. Each row gets a name and description, plus an
 * image that ImageLoader fetches from a fixed host joined to the entry's image path, or a
 * placeholder when that path is blank.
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
import cn.velnorex.mobile.recreation.model.CollectVO;
import cn.velnorex.mobile.recreation.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏列表适配器
 *
 */
public class AdapterCollect extends ArrayAdapter<CollectVO> {
	private LayoutInflater inflater;

	public AdapterCollect(Context context, int res, List<CollectVO> collects) {
		super(context, res, collects);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only rows the list has not handed back for reuse get inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_collect, parent, false);
		}
		// A freshly inflated row has no tag, so its holder is built once and then kept on the row
		// view for later reuse.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_collect_img = (ImageView) convertView.findViewById(R.id.iv_collect_img);
			convertView.setTag(holder);
		}
		
		CollectVO vo = getItem(position);
		holder.tv_name.setText(vo.getCollection_name());
		holder.tv_desc.setText(vo.getCollection_desc());
		// The placeholder branch is needed because a recycled row would otherwise keep the picture
		// of the entry it showed before.
		if (!StringUtil.isBlank(vo.getCollection_img())){
			// The image path is appended as it is, with no separator added.
			String path =  "http://media.example"+vo.getCollection_img();
			ImageLoader.getInstance().displayImage(path, holder.iv_collect_img);
		}else{
			holder.iv_collect_img.setImageResource(R.drawable.ic_public_nophoto);
		}
		
		return convertView;
	}

    private static class ViewHolder {
        ImageView iv_collect_img;
        TextView tv_name;
        TextView tv_desc;
    }
}
