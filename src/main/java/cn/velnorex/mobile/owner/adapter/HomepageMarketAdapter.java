/*
 * Lists markets on the home page, showing each entry's autocity text with its thumb image loaded
 * by Universal Image Loader. A row is built fresh on each call, and the image is requested only
 * for a non-empty URL.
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
import cn.velnorex.mobile.owner.model.HomePageMarketBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomepageMarketAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<HomePageMarketBean> homePageMarketBeans;
	
	public HomepageMarketAdapter(Context mContext,List<HomePageMarketBean> homePageMarketBeans){
		this.mContext=mContext;
		this.homePageMarketBeans=homePageMarketBeans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return homePageMarketBeans==null?0:homePageMarketBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated without a parent and convertView is discarded, so no image from
		// another row carries over.
		convertView=LayoutInflater.from(mContext).inflate(R.layout.homepage_market_item, null);
		ImageView homepage_market_img=(ImageView) convertView.findViewById(R.id.homepage_market_img);
		TextView homepage_market_title=(TextView) convertView.findViewById(R.id.homepage_market_title);
		
		homepage_market_title.setText(homePageMarketBeans.get(position).getAutocity());
		
		// A null or empty thumb is skipped and not loaded.
		String img_url=homePageMarketBeans.get(position).getThumb();
		
		if(img_url!=null&&!img_url.equals("")){
			ImageLoader.getInstance().displayImage(img_url, homepage_market_img);
		}
		return convertView;
	}
	
}
