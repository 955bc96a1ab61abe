/*
 * Lists information items, each with a thumbnail, title, introduction and hit count. Row views are
 * reused, and their child views are kept in a ViewHolder stored as the view's tag. Every call sets
 * all four views, including a displayImage call for each row, so a recycled row shows only its new
 * item.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.InformationPageListBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InformationAdapter extends BaseAdapter {

	private Context mContext;
	private List<InformationPageListBean> informationPageListBeans;

	public InformationAdapter(Context mContext,
			List<InformationPageListBean> informationPageListBeans) {
		super();
		this.mContext = mContext;
		this.informationPageListBeans = informationPageListBeans;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return informationPageListBeans == null ? 0 : informationPageListBeans
				.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup arg2) {
		ViewHolder viewHolder=null;
		// A row's first use inflates it and caches its four child views in the tag. Later calls
		// receive the recycled view and skip the findViewById lookups.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.infomation_list_item, null);
			viewHolder.information_item_img=(ImageView) convertView.findViewById(R.id.information_item_img);
			viewHolder.information_item_title=(TextView) convertView.findViewById(R.id.information_item_title);
			viewHolder.information_item_introduce=(TextView) convertView.findViewById(R.id.information_item_introduce);
			viewHolder.information_item_hits=(TextView) convertView.findViewById(R.id.information_item_hits);
			convertView.setTag(viewHolder);
		}else{
			// Every view this adapter creates gets a ViewHolder tag in the branch above, so this
			// cast holds for views it recycles.
			viewHolder=(ViewHolder) convertView.getTag();
		}

		InformationPageListBean informationPageListBean = informationPageListBeans
				.get(position);

		viewHolder.information_item_title.setText(informationPageListBean.getTitle());
		viewHolder.information_item_introduce.setText(informationPageListBean.getIntroduce());
		// String.valueOf passes the hit count to setText as text to show.
		viewHolder.information_item_hits.setText(String.valueOf(informationPageListBean.getHits()));
		// thumb may be null or empty; the loader then clears the reused row's image.
		String img_url = informationPageListBean.getThumb();
		ImageLoader.getInstance().displayImage(img_url,viewHolder.information_item_img);
		return convertView;
	}
	/**
	 * Holds the child views found once for each inflated row.
	 */
	private class ViewHolder{
		ImageView information_item_img;
		TextView information_item_title;
		TextView information_item_introduce;
		TextView information_item_hits;
	}
}
