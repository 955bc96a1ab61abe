/*
 * Shows featured shops as swipeable pages, one shop per page. onCreate reads an optional category
 * id and keyword from the intent, sets up the header, and requests up to 30 shops. Only when the
 * reply's body field is 1 does it replace goodShopListBeans with the parsed rows and call initView
 * to attach the adapter. The adapter reads goodShopListBeans for both its count and each page, so
 * the list is filled before the adapter is set. Selecting a page updates a 1-based counter, and
 * tapping a page opens that shop's company store.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.GoodShopListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStoreList extends Container implements OnPageChangeListener{

	/**
	 * Sent as goodshop_catid; stays 0 when the intent has no extras or no catid entry.
	 */
	private int catid;
	private String keyword;
	private List<GoodShopListBean> goodShopListBeans = new ArrayList<GoodShopListBean>();
	private ViewPager store_list_viewpager;
			 
	/**
	 * The inflated page view is itself the key object, which is why isViewFromObject compares
	 * identity and destroyItem removes that object.
	 */
	private PagerAdapter adapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			// The null check covers Gson returning null for an empty rows value.
			return goodShopListBeans == null ? 0 : goodShopListBeans.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
					
			View view = LayoutInflater.from(ActivityStoreList.this)
					.inflate(R.layout.store_list_item, null);
			
			final GoodShopListBean goodShopListBean = goodShopListBeans
					.get(position);
			
			TextView store_list_company = (TextView) view.findViewById(R.id.store_list_company);
			store_list_company.setText(goodShopListBean.getCompany());
			RatingBar store_list_star = (RatingBar) view.findViewById(R.id.store_list_star);
			// The star value arrives as a string and must parse as a float, e.g. "4.5" fills four
			// and a half stars.
			store_list_star.setRating(Float.valueOf(goodShopListBean.getGoodshop_star()));
			String img_url = goodShopListBean.getGoodshop_thumb();
			// A null or empty thumbnail URL skips the image request and leaves the layout's
			// default image.
			if(img_url != null && !img_url.equals("")){
				ImageLoader.getInstance().displayImage(img_url, (ImageView) view.findViewById(R.id.store_list_thumb));	
			}
			TextView store_list_note = (TextView) view.findViewById(R.id.store_list_note);
			store_list_note.setText(goodShopListBean.getGoodshop_note());
			// Both tap areas open the company store with the shop's user id passed as the string
			// extra "userid".
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityStoreList.this, ActivityCompanyStore.class);
					intent.putExtra("userid", String.valueOf(goodShopListBean.getUserid()));
					startActivity(intent);
				}
			};
			OnClickListener listener2 = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityStoreList.this, ActivityCompanyStore.class);
					intent.putExtra("userid", String.valueOf(goodShopListBean.getUserid()));
					startActivity(intent);
				}
			};
			view.findViewById(R.id.store_list_store).setOnClickListener(listener);
			view.findViewById(R.id.store_list_lll).setOnClickListener(listener2);
			
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		MyActivityManager.getInstance().addActivity(ActivityStoreList.this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			catid = extras.getInt("catid");
			keyword = extras.getString("keyword");
		}
		initTitle();
		initData();
	}

	/**
	 * 获取网络数据
	 */
	private void initData() {
		final String urlString = "http://www.shopdemo.example/api/app/company/companyList.php";
		// Always asks for page 1 with 30 rows of featured shops (goodshop=1), filtered by the
		// intent's keyword and category.
		RequestParams params = new RequestParams();
		params.add("page", "1");
		params.add("rows", "30");
		params.add("goodshop", "1");
		params.add("keyword", keyword);
		params.add("goodshop_catid", String.valueOf(catid));
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// Any other body value leaves the pager unset, so the screen stays empty; a
					// malformed reply is only logged.
					if(result.getInt("body") == 1){
						String data = result.getString("rows");
						Type type = new TypeToken<List<GoodShopListBean>>(){}.getType(); 
						Gson gson = new Gson();
						// TypeToken supplies the generic list type Gson needs to build
						// GoodShopListBean objects from the rows array.
						goodShopListBeans = gson.fromJson(data, type);
						initView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	
	private void initView(){
		TextView store_list_maxnumber = (TextView) findViewById(R.id.store_list_maxnumber);
		// Total shop count, at most 30 given the request's rows value.
		store_list_maxnumber.setText(goodShopListBeans.size() + "" );
		store_list_viewpager = (ViewPager) findViewById(R.id.store_list_viewpager);
		store_list_viewpager.setAdapter(adapter);
		store_list_viewpager.setCurrentItem(0);
		// Keeps up to four pages on each side of the current one alive, so nearby pages are not
		// rebuilt when swiping back.
		store_list_viewpager.setOffscreenPageLimit(4);
		store_list_viewpager.setOnPageChangeListener(this);
	}
	
	/**
	 * 初始化头部
	 */
	private void initTitle(){
		//标题
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.header_title)).setText("今日好店");
		header_back.setOnClickListener(bocl);
	}
	
	//返回上一个界面
	private OnClickListener bocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		TextView store_list_pagenumber = (TextView) findViewById(R.id.store_list_pagenumber);
		// Positions are 0-based, so position 0 shows "1" and position 29 shows "30", matching the
		// total from initView.
		store_list_pagenumber.setText((position+1)+"");
	}
	
}
