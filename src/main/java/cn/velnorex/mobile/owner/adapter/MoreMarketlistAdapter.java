/*
 * Lists all markets for ActivityMoreMarketList. Each row shows autocity, address, area name and a
 * thumb loaded through Universal Image Loader. The activity serves as the Context for inflating
 * rows. The list is held by reference, so changes the caller makes appear once the view is
 * refreshed.
 */
package cn.velnorex.mobile.owner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMoreMarketList;
import cn.velnorex.mobile.owner.model.HomePageMarketBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreMarketlistAdapter extends BaseAdapter{

	/**
	 * The activity is used as the Context that LayoutInflater.from needs.
	 */
	private ActivityMoreMarketList activityMoreMarketList;
	
	private List<HomePageMarketBean> homePageMarketBeans;
	
	public MoreMarketlistAdapter(ActivityMoreMarketList activityMoreMarketList,List<HomePageMarketBean> homePageMarketBeans){
		this.activityMoreMarketList=activityMoreMarketList;
		this.homePageMarketBeans=homePageMarketBeans;
	}
	
	@Override
	public int getCount() {
		// A null list gives no rows.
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
		 // The row is inflated fresh on every call, without a parent, and convertView is ignored.
		 convertView=LayoutInflater.from(activityMoreMarketList).inflate(R.layout.market_list_item, null);
		 
		 ImageView market_list_img=(ImageView) convertView.findViewById(R.id.market_list_img);
		 TextView market_list_title=(TextView) convertView.findViewById(R.id.market_list_title);
		 TextView market_list_address=(TextView) convertView.findViewById(R.id.market_list_address);
		 TextView market_list_areaname=(TextView) convertView.findViewById(R.id.market_list_areaname);
		 
		 // Each setter reads the bean again by position from the shared list.
		 market_list_title.setText(homePageMarketBeans.get(position).getAutocity());
		 market_list_address.setText(homePageMarketBeans.get(position).getAddress());
		 market_list_areaname.setText(homePageMarketBeans.get(position).getAreaname());
		 
		 // thumb may be null or empty; only a non-empty URL is displayed.
		 String img_url=homePageMarketBeans.get(position).getThumb();
		
		 // Because rows are never reused, skipping an empty URL leaves the layout's own image
		 // rather than an image from another market.
		 if(img_url!=null&&!img_url.equals("")){
			ImageLoader.getInstance().displayImage(img_url, market_list_img);
		 }
		
		return convertView;
	}

}
