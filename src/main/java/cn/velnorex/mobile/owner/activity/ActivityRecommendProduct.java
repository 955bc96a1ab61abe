/*
 * Shows recommended products for one kindId in a grid, loaded page by page from an HTTP endpoint
 * with 20 rows per page. Each response is parsed with Gson and appended to productListBeans, and
 * the adapter shares that same list. When scrolling stops on the last item, page is increased and
 * initData runs again. isLoadMore keeps two requests from overlapping, and an empty or failed page
 * rolls page back so the same page is asked for next time. Tapping an item opens the seller's
 * store, and a to-top button appears once the grid is scrolled down.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.FragmentProductListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRecommendProduct extends Container implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Stays 0 when the intent has no extras.
	 */
	private int  kindId;
	private GridView product_list_listview;
	private MyAdapter adapterProductList;
	/**
	 * True while a request is in flight; every exit path of the response handler resets it.
	 */
	private boolean isLoadMore = false;
	/**
	 * One-based page number; the scroll handler raises it before calling initData.
	 */
	private int page = 1;
	private View footView;
	private String elite = "1";
	private List<FragmentProductListBean> productListBeans = new ArrayList<FragmentProductListBean>();
	
	private ImageView product_list_totop;//置顶的标志
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_product);
		MyActivityManager.getInstance().addActivity(this);
		Bundle extras = getIntent().getExtras();
		if (extras!=null) {
			kindId = extras.getInt("kindId");
		}
		
		setTitles();
		initView();
		initData();
		
	}
	private void initView() {
		
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
		product_list_listview = (GridView) findViewById(cn.velnorex.mobile.chat.R.id.product_list_listview);
		product_list_totop = (ImageView) findViewById(cn.velnorex.mobile.chat.R.id.product_list_totop);
		product_list_totop.setOnClickListener(tocl);
		
	}

	private View.OnClickListener tocl = new View.OnClickListener() {

		public void onClick(View v) {
			// Jumps the grid back to its first item.
			product_list_listview.setSelection(0);
		}
	};
	private void setTitles() {
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("推荐");
		
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
		
	}
	
	private View.OnClickListener bocl = new View.OnClickListener() {
		// 返回
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	private void initData() {
		// A call made while a request is pending does nothing.
		if (!isLoadMore) {
			isLoadMore = true;
			String url = "http://www.shop.example/api/app/product/productList.php";
			RequestParams requestParams = new RequestParams();
			requestParams.add("kindId", String.valueOf(kindId));
			requestParams.add("page", String.valueOf(page));
			requestParams.add("rows", "20");
			requestParams.add("elite", elite);
			HttpUtil.get(url, requestParams, new HttpUtil.RequestListener() {
				public void success(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// A body value of 0 is treated as no more data; the flag is cleared so a
						// later scroll can request again.
						final int body = jsonObject.getInt("body");
						if (body == 0) {
							isLoadMore = false;
							ToastUtil.showS(ActivityRecommendProduct.this, "没有更多数据了");
						}else{
							String rows = jsonObject.getString("rows");
							// TypeToken keeps the generic list type so Gson builds
							// FragmentProductListBean objects rather than plain maps.
							Type listType = new TypeToken<List<FragmentProductListBean>>(){}.getType();
							Gson gson = new Gson();
							List<FragmentProductListBean> productListBeans_ = gson.fromJson(rows, listType);
							// New items go into the list the adapter already holds, so
							// notifyDataSetChanged in setAdapter is enough to show them.
							if (productListBeans_.size() != 0) {
								for (FragmentProductListBean productListBean : productListBeans_) {
									productListBeans.add(productListBean);
								}
								setAdapter();
								isLoadMore = false;
							}else{
								isLoadMore = false;
								// Rolls back so the next scroll asks for the same page again, and
								// page never drops below 1. For example, an empty page 3 sets page
								// to 2, and the next end-of-list scroll requests 3 again.
								if (page > 1) {
									page--;
								}
								ToastUtil.showS(ActivityRecommendProduct.this, "没有更多数据了");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (page > 1) {
							page--;
						}
						isLoadMore = false;
					}
				}
				public void failed(Throwable error) {
					if (page > 1) {
						page--;
					}
					isLoadMore = false;
				}
			});
		}
	}
	private void setAdapter() {
		// The first successful page creates the adapter and attaches the scroll and click
		// listeners, so loading more works only after the first page has arrived.
		if (adapterProductList == null) {
			adapterProductList = new MyAdapter(productListBeans);
			product_list_listview.setAdapter(adapterProductList);
			product_list_listview.setOnScrollListener(this);
			product_list_listview.setOnItemClickListener(this);
		}else{
			adapterProductList.notifyDataSetChanged();
		}
	}
	
	private class MyAdapter extends BaseAdapter {
		private List<FragmentProductListBean> productListBeans;
		
		/**
		 * Holds a reference to the activity's list, not a copy, so appended items show up on the
		 * next refresh.
		 */
		public MyAdapter(List<FragmentProductListBean> productListBeans) {
			this.productListBeans = productListBeans;
		}
		
		public int getCount() {
			return productListBeans == null ? 0 : productListBeans.size();
		}

		/**
		 * Unused by this screen; onItemClick reads the list by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = LayoutInflater.from(ActivityRecommendProduct.this).inflate(R.layout.item_recommend_gridview, null);
			FragmentProductListBean findoutListBean = productListBeans.get(position);
			ImageView findout_gridview_img = (ImageView) inflate.findViewById(R.id.findout_gridview_img);//图片
			TextView findout_gridview_title = (TextView) inflate.findViewById(R.id.findout_gridview_title);//标题
			findout_gridview_title.setText(findoutListBean.getTitle());
			TextView findout_gridview_price = (TextView) inflate.findViewById(R.id.findout_gridview_price);//交易价格
			double price = findoutListBean.getPrice();
			// Prices below 0.1 show a placeholder text in place of a number. For example, 0.05
			// shows the text and 12.5 shows "￥12.5元".
			if (price < 0.1) {
				findout_gridview_price.setText("面议");
			}else{
				findout_gridview_price.setText("￥" + price + "元");
			}
			
			String img_url = findoutListBean.getThumb();
			// A null or empty thumbnail URL skips image loading and leaves the layout's default
			// image.
			if (img_url != null && !img_url.equals("")) {
				ImageLoader.getInstance().displayImage(img_url, findout_gridview_img);
			}
			return inflate;
		}
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The seller id is sent as a String, with wherefrom 1 marking the recommended list as the
		// origin.
		int userid = productListBeans.get(position).getUserid();
		Intent intent = new Intent(ActivityRecommendProduct.this,ActivityCompanyStore.class);
		intent.putExtra("userid", String.valueOf(userid));
		intent.putExtra("wherefrom", 1);//标志从精品推荐列表跳转
		startActivity(intent);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当屏幕停止时
				int lastVisiblePosition = view.getLastVisiblePosition();//获取当前屏幕最后一个可见的item
				// Loads more only when the last visible item is the last one and its index is
				// above 10. With 20 items, stopping at index 19 requests page 2. A list of 11 or
				// fewer items never triggers loading.
				if (lastVisiblePosition == view.getCount()-1 && lastVisiblePosition > 10) {//当屏幕停止滚动时并且当前可见屏幕最后的一个位于集合的最后一条数据则加载更多
					page++;
					initData();
				}
			break;

		default:
			break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int count = view.getCount();
		// The button shows once the first visible item is past index 6 or past half the count.
		// With 40 items, index 7 shows it; with 10 items, index 6 already exceeds 5.
		if(firstVisibleItem > 6 || firstVisibleItem > count/2){
			product_list_totop.setVisibility(View.VISIBLE);
		} else {
			product_list_totop.setVisibility(View.INVISIBLE);
		}
	}

}
