/*
 * Builds a product-information screen from three separate server requests: an article list in a
 * fixed two-row list, advertisement images for a rolling banner, and featured products in a grid.
 * onCreate wires the views first and then sends the requests. Each success callback stores its
 * parsed list in a field and then creates or refreshes the matching adapter, so the adapters read
 * shared fields rather than owning their data. Eight category tiles open the product list with a
 * fixed kindId. Banner and grid taps open detail screens using the stored lists, and banner
 * auto-rolling follows onResume and onPause.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.AdvertisementBean;
import cn.velnorex.mobile.carservice.model.HomeServiceBean;
import cn.velnorex.mobile.carservice.model.ProductListBean;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilDensity;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.carservice.widget.MyGridviewNoScroll;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityProductInformation extends Activity {
	private ListView product_information_listview;
	private MyGridviewNoScroll product_information_gridview;
	private AutoRollLayoutOfHttp product_information_viewpager;
	private MyAdapter myAdapter;
	private BottomAdapter bottomadapter;
	
	/**
	 * Image URLs copied from viewpagerAdvertisement in the same order, so a banner index maps back
	 * to the advertisement at that position.
	 */
	private String[] stringvp;
	/**
	 * Filled by initListData and null until that request succeeds; MyAdapter then leaves its rows
	 * unbound.
	 */
	private List<HomeServiceBean> homeServiceBeans;
	/**
	 * Filled by initBottomData; BottomAdapter reports zero items while this is null.
	 */
	private List<ProductListBean> productListBeans;
	/**
	 * Null until the ad request succeeds; the banner click handler returns early while it is null.
	 */
	private List<AdvertisementBean> viewpagerAdvertisement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_information);
		// initView must run before the requests, because their callbacks use the list, banner and
		// grid fields it assigns.
		initView();
		initListData();
		initViewPager();
		initBottomData();
	}

	private void initView() {
		product_information_listview = (ListView) findViewById(R.id.product_information_listview);
		product_information_viewpager = (AutoRollLayoutOfHttp) findViewById(R.id.product_information_viewpager);
		product_information_viewpager.setOnClickListener(vocl);
		RelativeLayout product_information_icon1 = (RelativeLayout) findViewById(R.id.product_information_icon1);
		RelativeLayout product_information_icon2 = (RelativeLayout) findViewById(R.id.product_information_icon2);
		RelativeLayout product_information_icon3 = (RelativeLayout) findViewById(R.id.product_information_icon3);
		RelativeLayout product_information_icon4 = (RelativeLayout) findViewById(R.id.product_information_icon4);
		RelativeLayout product_information_icon5 = (RelativeLayout) findViewById(R.id.product_information_icon5);
		RelativeLayout product_information_icon6 = (RelativeLayout) findViewById(R.id.product_information_icon6);
		RelativeLayout product_information_icon7 = (RelativeLayout) findViewById(R.id.product_information_icon7);
		RelativeLayout product_information_icon8 = (RelativeLayout) findViewById(R.id.product_information_icon8);
		product_information_gridview = (MyGridviewNoScroll) findViewById(R.id.product_information_gridview);
		Button product_information_back = (Button) findViewById(R.id.product_information_back);
		// Attaches MyAdapter before any data arrives, so the list shows its two rows at once; the
		// later article response goes through setAdapter's refresh branch.
		setAdapter();
		UtilDensity.setListViewHeightBasedOnChildren(product_information_listview);
		product_information_icon1.setOnClickListener(ocl1);
		product_information_icon2.setOnClickListener(ocl2);
		product_information_icon3.setOnClickListener(ocl3);
		product_information_icon4.setOnClickListener(ocl4);
		product_information_icon5.setOnClickListener(ocl5);
		product_information_icon6.setOnClickListener(ocl6);
		product_information_icon7.setOnClickListener(ocl7);
		product_information_icon8.setOnClickListener(ocl8);
		product_information_back.setOnClickListener(bocl);
	}
	//初始化底部商品数据
	private void initBottomData(){
		String username = UtilPreference.getStringValue(this, "userName");
		String url = "http://www.autoservice.example/api/app/product/productList.php";
		RequestParams params = new RequestParams();
		// Asks for page 1 with 4 rows and elite set to 1, with the brand, price, keyword and order
		// filters sent empty; the grid shows whatever list comes back.
		params.add("kindId", "0");
		params.add("page", "1");
		params.add("rows", "4");
		params.add("username", username);
		params.add("elite", "1");
		params.add("brand", "");
		params.add("minPrice", "");
		params.add("maxPrice", "");
		params.add("keyword", "");
		params.add("orderType", "");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// A body of 0 means the server has no products, and only a non-zero body leads
					// to parsing rows; an empty result, a JSON error and a request failure all
					// show the same toast and leave productListBeans unchanged.
					int body = result.getInt("body");
					if (body == 0) {
						ToastUtil.showS(ActivityProductInformation.this, "没有更多数据了");
					} else {
						String data = result.getString("rows");
						Type type = new TypeToken<List<ProductListBean>>() {}.getType();
						Gson gson = new Gson();
						// The field is assigned before setBottomAdapter so that
						// BottomAdapter.getCount sees the new list; the first success creates the
						// adapter and later ones only notify it.
						productListBeans = gson.fromJson(data, type);
						setBottomAdapter();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityProductInformation.this, "没有更多数据了");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityProductInformation.this, "没有更多数据了");
			}
		});
	}
	
	private void initViewPager() {
		String urlString = "http://www.autoservice.example/api/app/ad/ad.php";
		// A fixed ad position id, sent as the pid parameter.
		int pid = 43;
		RequestParams params3 = new RequestParams();
		params3.add("pid", String.valueOf(pid));
		HttpUtil.get(urlString, params3, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
				    String data = new JSONObject(response).getString("rows");
				    Type type = new TypeToken<List<AdvertisementBean>>() {
				    }.getType();
				    Gson gson = new Gson();
				    viewpagerAdvertisement = gson.fromJson(data, type);
				    // Copies each image_src into an array indexed like the bean list; for example
				    // three ads fill stringvp[0..2], and banner index 1 refers to
				    // viewpagerAdvertisement.get(1) in vocl.
				    stringvp = new String[viewpagerAdvertisement.size()];
				    for (int k = 0; k < viewpagerAdvertisement.size(); k++) {
				    	String image_src = viewpagerAdvertisement.get(k).getImage_src();
				    	stringvp[k] = image_src;
				    }
				    product_information_viewpager.setItems(stringvp);
				} catch (JSONException e) {
				    e.printStackTrace();
				    ToastUtil.showS(ActivityProductInformation.this, "没有更多数据了");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityProductInformation.this, "没有更多数据了");
			}
		});
	}

	private void initListData() {
		String urlString = "http://www.autoservice.example/api/app/server/articlelist.php";
		RequestParams params = new RequestParams();
		// The parsed rows replace homeServiceBeans, and setAdapter refreshes the list, which was
		// attached empty in initView.
		params.add("order", "1");
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					String data = new JSONObject(response).getString("rows");
					Type type = new TypeToken<List<HomeServiceBean>>() {
					}.getType();
					Gson gson = new Gson();
					homeServiceBeans = gson.fromJson(data, type);
					setAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityProductInformation.this, "暂时没有数据，请稍后再试哦");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityProductInformation.this, "暂时没有数据，请稍后再试哦");
			}
		});
	}
	
	/**
	 * Creates and attaches the adapter and item listener only once; later calls just notify it,
	 * because the adapter reads homeServiceBeans directly.
	 */
	private void setAdapter() {
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			product_information_listview.setAdapter(myAdapter);
			product_information_listview.setOnItemClickListener(oicl);
		} else {
			myAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same create-once-then-notify pattern for the grid, which reads productListBeans.
	 */
	private void setBottomAdapter(){
		if (bottomadapter == null) {
			bottomadapter = new BottomAdapter();
			product_information_gridview.setAdapter(bottomadapter);
			product_information_gridview.setOnItemClickListener(goicl);
		} else {
			bottomadapter.notifyDataSetChanged();
		}
	}
	
	private class BottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return productListBeans == null ? 0 : productListBeans.size();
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
			// Inflates a new cell on every call and ignores convertView, so each position is bound
			// from scratch.
			View inflate = LayoutInflater.from(ActivityProductInformation.this).inflate(R.layout.item_store_service, null);
			ImageView item_store_img = (ImageView) inflate.findViewById(R.id.item_store_img);
			TextView item_store_title = (TextView) inflate.findViewById(R.id.item_store_title);
			TextView item_store_price = (TextView) inflate.findViewById(R.id.item_store_price);
			ProductListBean productListBean = productListBeans.get(position);
			item_store_title.setText(productListBean.getTitle());
			double price = productListBean.getPrice();
			// Prices of 0.1 or less, including 0, show a text label instead of an amount; for
			// example 0.0 shows the label and 25.5 shows "25.5元".
			if (price > 0.1) {
				item_store_price.setText(price + "元");
			} else {
				item_store_price.setText("面议");
			}
			String thumb = productListBean.getThumb();
			// A null or empty thumbnail leaves the image view as it was inflated.
			if (thumb != null && !thumb.equals("")) {
				ImageLoader.getInstance().displayImage(thumb, item_store_img);
			}
			return inflate;
		}
	}
	
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Always two rows, however many articles arrived; getView fills only the positions the
			// list covers.
			return 2;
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
			ViewHolder holder;
			// A new row caches its three views in its tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ActivityProductInformation.this).inflate(R.layout.item_fragmnt_home_list, null);
				holder.title = (TextView) convertView.findViewById(R.id.service_list_title);
				holder.info = (TextView) convertView.findViewById(R.id.service_list_body);
				holder.image = (ImageView) convertView.findViewById(R.id.service_list_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Until articles arrive, or when there are fewer than two, a row is returned unbound,
			// and a new row shows the layout defaults.
			if (homeServiceBeans != null && homeServiceBeans.size() > position) {
				HomeServiceBean homeServiceBean = homeServiceBeans.get(position);
				holder.title.setText(homeServiceBean.getTitle());
				holder.info.setText(homeServiceBean.getIntroduce());
				String img_url = homeServiceBean.getThumb();
				// A null or empty thumbnail hides the image, which also keeps a reused row from
				// showing a previous article's picture.
				if (img_url != null && !img_url.equals("")) {
					holder.image.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(img_url, holder.image);
				} else {
					holder.image.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView title, info;
			ImageView image;
		}
	}

	/**
	 * Tapping an article row only logs its position.
	 */
	private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.e("test", "" + position);
		}
	};

	/**
	 * Each of the eight tile listeners opens ActivityProductList with its own fixed int kindId
	 * extra; this one passes 45.
	 */
	private View.OnClickListener ocl1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityProductInformation.this, ActivityProductList.class);
			intent.putExtra("kindId", 45);
			startActivity(intent);
		}
	};

	private View.OnClickListener ocl2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityProductInformation.this, ActivityProductList.class);
			intent.putExtra("kindId", 427);
			startActivity(intent);
		}
	};

	private View.OnClickListener ocl3 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityProductInformation.this, ActivityProductList.class);
			intent.putExtra("kindId", 10);
			startActivity(intent);
		}
	};

	private View.OnClickListener ocl4 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityProductInformation.this, ActivityProductList.class);
			intent.putExtra("kindId", 1);
			startActivity(intent);
		}
	};

	private View.OnClickListener ocl5 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityProductInformation.this, ActivityProductList.class);
			intent.putExtra("kindId", 8);
			startActivity(intent);
		}
	};

	private View.OnClickListener ocl6 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityProductInformation.this, ActivityProductList.class);
			intent.putExtra("kindId", 450);
			startActivity(intent);
		}
	};

	private View.OnClickListener ocl7 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityProductInformation.this, ActivityProductList.class);
			intent.putExtra("kindId", 39);
			startActivity(intent);
		}
	};

	private View.OnClickListener ocl8 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityProductInformation.this, ActivityProductList.class);
			intent.putExtra("kindId", 13);
			startActivity(intent);
		}
	};

	/**
	 * The back button closes this screen.
	 */
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	// 顶部轮播图点击事件
	private View.OnClickListener vocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps are ignored until the ads have loaded.
			if (viewpagerAdvertisement == null) {
				return;
			}
			// The banner index is valid for viewpagerAdvertisement because stringvp was built in
			// the same order; the extra passed is image_url, not the image_src shown.
			int currentItemIndex = product_information_viewpager.getCurrentItemIndex();
			AdvertisementBean advertisementBean = viewpagerAdvertisement.get(currentItemIndex);
			Intent intent = new Intent(ActivityProductInformation.this,
					ActivityViewpagerAdware.class);
			intent.putExtra("imgurl", advertisementBean.getImage_url());
			startActivity(intent);
		}
	};
	
	private AdapterView.OnItemClickListener goicl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The grid position maps straight into productListBeans, because BottomAdapter renders
			// that list in order.
			int itemid = productListBeans.get(position).getItemid();
			Intent intent = new Intent(ActivityProductInformation.this, ShowProductDetails.class);
			intent.putExtra("itemid", itemid);
			startActivity(intent);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// The banner rolls only while the screen is in the foreground: rolling is enabled here and
		// disabled in onPause.
		product_information_viewpager.setAllowAutoRoll(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		product_information_viewpager.setAllowAutoRoll(false);
	}
}
