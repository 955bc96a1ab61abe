/*
 * Fetches a store's spare-part products from the product-list endpoint and shows each one's title,
 * price and thumbnail in a non-scrolling grid. onActivityCreated binds the grid and starts the
 * request. The success callback parses "rows" with Gson into storeProductBeans, which both the
 * adapter and the item click listener read by position. Tapping a cell opens ShowProductDetails
 * with that product's item id, and ShowProduct shows or hides the grid.
 */
package cn.velnorex.mobile.carservice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityCompanyStore;
import cn.velnorex.mobile.carservice.activity.ShowProductDetails;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.StoreProductBean;
import cn.velnorex.mobile.carservice.util.ToastUtil;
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

/** 车配件*/
public class FragmentStoreProduct extends AbstractFragment 
									implements ActivityCompanyStore.OnShowProductListener{

	private View view;
	private MyGridviewNoScroll fragment_service_gridview;
	/**
	 * Defaults to 0 when the fragment has no arguments, and the request is still sent with that
	 * value.
	 */
	private int userid ;
	/**
	 * Never changes, so only the first page is ever requested.
	 */
	private int page=1;
	private MysAdapter adapter;
	/**
	 * Shared by the adapter and oicl; null until the first successful response.
	 */
	private List<StoreProductBean> storeProductBeans ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_store_product, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle =getArguments();
		if(bundle!=null){
			userid=bundle.getInt("userid");
		}
		
		// The grid is bound whether or not arguments exist, so setAdapter can always reach it when
		// the response comes back.
		fragment_service_gridview=(MyGridviewNoScroll) view.findViewById(R.id.fragment_service_gridview);
		fragment_service_gridview.setFocusable(false);
		initData();
	}

	private void initData() {
		String url ="http://www.storeapi.example/api/app/company/productList.php";
		RequestParams params =new RequestParams();
		params.add("page", String.valueOf(page));
		params.add("rows", "100");
		params.add("userid", String.valueOf(userid));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int body=json.getInt("body");
					// A "body" of 0 means no usable result; a missing "body" or "rows" key throws
					// JSONException and ends in the same toast below.
					if(body==0){
						ToastUtil.showS(mContext, "数据有误，请稍候再试");
					}else{
						String rows=json.getString("rows");
						Type type = new TypeToken<List<StoreProductBean>>(){}.getType();
						Gson gson = new Gson();
						// Each successful load replaces the list object; setAdapter then builds a
						// new adapter and re-attaches the click listener.
						storeProductBeans= gson.fromJson(rows, type);
						setAdapter();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(mContext, "数据有误，请稍候再试");
				}
			}
			
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "数据有误，请稍候再试");
			}
		});
	}
	
	private void setAdapter() {
		adapter =new MysAdapter();
		fragment_service_gridview.setAdapter(adapter);
		// The click listener is only attached once data exists, so the grid has no click handling
		// before the first load.
		fragment_service_gridview.setOnItemClickListener(oicl);
	}
	
	private AdapterView.OnItemClickListener oicl =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes storeProductBeans directly, matching the cell because getView
			// reads the same list at the same position.
			int  itemid =storeProductBeans.get(position).getItemid();
			Intent intent = new Intent(mContext,ShowProductDetails.class);
			// ShowProductDetails receives the id under the "itemid" extra.
			intent.putExtra("itemid", itemid);
			mContext.startActivity(intent);
		}
	};

	private class MysAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return storeProductBeans == null ? 0 : storeProductBeans.size();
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
			// Uses the item_store_service cell layout, the same one as the service grid; a new
			// cell is inflated on every call.
			View view =LayoutInflater.from(mContext).inflate(R.layout.item_store_service, null);
			ImageView item_store_img= (ImageView) view.findViewById(R.id.item_store_img);
			TextView item_store_title =(TextView) view.findViewById(R.id.item_store_title);
			TextView item_store_price =(TextView) view.findViewById(R.id.item_store_price);
			StoreProductBean storeProductBean =storeProductBeans.get(position);
			
			item_store_title.setText(storeProductBean.getTitle());
			float price =storeProductBean.getPrice();
			// Prices not above 0.1 show 面议 (negotiable) instead of a number: 0.0 shows 面议, while
			// 25.0 shows "25.0元". The float is widened to double for the comparison, and 0.1f
			// becomes slightly more than 0.1, so a price of 0.1 still shows "0.1元".
			if(price>0.1){
				item_store_price.setText(price+"元");
			}else{
				item_store_price.setText("面议");
			}
			String thumb=storeProductBean.getThumb();
			// A null or empty thumb leaves the layout's default image, which cannot be left over
			// from another product because the cell was just inflated.
			if(thumb!=null&&!thumb.equals("")){
				ImageLoader.getInstance().displayImage(thumb, item_store_img);
			}
			return view;
		}

	}

	@Override
	public void ShowProduct(Boolean isShowProduct) {
		// GONE also gives up the grid's space in the layout, unlike INVISIBLE.
		if(isShowProduct){
			fragment_service_gridview.setVisibility(View.VISIBLE);
		}else{
			fragment_service_gridview.setVisibility(View.GONE);
		}
	}

}
