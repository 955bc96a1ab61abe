/*
 * Fetches a store's products for the userid in the arguments and shows each one in a non-scrolling
 * grid with title, price and thumbnail. Unlike the message fragment, this one finds the grid and
 * sends the request even without arguments; userid then stays 0. A reply with a nonzero body
 * replaces storeProductBeans and installs a new adapter and the item click listener, so taps are
 * handled only after the first accepted load. A tap opens ActivityNewProductDetails with that
 * product's itemid, and ActivityCompanyStore shows or hides the grid through ShowProduct.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.StoreProductBean;
import cn.velnorex.mobile.owner.widget.MyGridviewNoScroll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStoreProduct extends AbstractFragment implements ActivityCompanyStore.OnShowProductListener {
	
	private View view;
	private int userid;
	private List<StoreProductBean> storeProductBeans;
	
	private MyGridviewNoScroll fragment_service_gridview;
	private MysAdapter adapter;

	/**
	 * Never changed, so every request asks for page 1 with up to 200 rows.
	 */
	private int page = 1;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_store_product, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = this.getArguments();
		if(bundle != null){
			userid = bundle.getInt("userid");
		}
		
		fragment_service_gridview = (MyGridviewNoScroll) view.findViewById(R.id.fragment_service_gridview);
		
		initData();
	}
	

	private void initData() {
		String url = "http://www.storehost.example/api/app/company/productList.php";
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(page));
		params.add("rows", "200");
		params.add("userid", String.valueOf(userid));
		

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String res) {
				try {
					JSONObject jsonObj = new JSONObject(res);
					int body = jsonObj.getInt("body");
					// Any nonzero body counts as success here. A missing body throws
					// JSONException, which is only printed.
					if(body!= 0){
						String rowStr = jsonObj.getString("rows");
						Type type = new TypeToken<List<StoreProductBean>>(){}.getType();
						Gson mGson = new Gson();
						storeProductBeans = mGson.fromJson(rowStr, type);
						setAdapter();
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
	private void setAdapter() {
		adapter = new MysAdapter();
		fragment_service_gridview.setAdapter(adapter);
		// The listener is attached only here, so the grid ignores taps until a load has been
		// accepted.
		fragment_service_gridview.setOnItemClickListener(oicl);
		
	}
	
	private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the current list at tap time, so position indexes whatever storeProductBeans
			// holds at that moment.
			int itemid = storeProductBeans.get(position).getItemid();
			Intent intent = new Intent(mContext, ActivityNewProductDetails.class);
			intent.putExtra("itemid", itemid);
			mContext.startActivity(intent);
			
		}
	};

	@Override
	public void ShowProduct(Boolean isShowProduct) {
		if(isShowProduct){
			fragment_service_gridview.setVisibility(View.VISIBLE);
		}else{
			fragment_service_gridview.setVisibility(View.GONE);
		}
		
	}

	private class MysAdapter extends BaseAdapter{

		@Override
		public int getCount() {
		
			return storeProductBeans==null?0:storeProductBeans.size();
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
			View view = LayoutInflater.from(mContext).inflate(cn.velnorex.mengcheshang.R.layout.item_fragment_product_bottom, null);
			ImageView iv_img = (ImageView) view.findViewById(R.id.item_store_img);
			TextView tv_title = (TextView) view.findViewById(R.id.item_store_title);
			TextView tv_price = (TextView) view.findViewById(R.id.item_store_price);
			
			StoreProductBean productBean = storeProductBeans.get(position);
			tv_title.setText(productBean.getTitle());
			// Prices above 0.1 show as the float followed by a currency unit, so 199.0 gives
			// "199.0元". A price of 0.1 or less, including 0 and negatives, shows a fixed text
			// label instead.
			float price = productBean.getPrice();
			if(price>0.1){
				tv_price.setText(price+"元");
			}else{
				tv_price.setText("面议");
			}
			String img_url = productBean.getThumb();
			// Rows without a thumb URL skip the loader and keep whatever image the row layout
			// defines.
			if(img_url != null && !img_url.equals("")){
				ImageLoader.getInstance().displayImage(img_url, iv_img);
			}
			
			
			return view;
		}
		
	}

	
	
}
