/*
 * Fetches a store's car services from the server-list endpoint and shows each one's title, price
 * and thumbnail in a non-scrolling grid. onActivityCreated binds the grid and starts the request.
 * The success callback parses "rows" with Gson into storeServicebeans, the list that both the
 * adapter and the click listener index by position. Tapping a cell opens ShowCarserviceProduct
 * with that service's item id, and ShowService toggles the grid's visibility.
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
import cn.velnorex.mobile.carservice.activity.ShowCarserviceProduct;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.StoreServicebean;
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

/** 车服务*/
public class FragmentStoreService extends AbstractFragment
	implements ActivityCompanyStore.OnShowServiceListener{

	private View view;
	private MyGridviewNoScroll fragment_service_gridview;
	/**
	 * Read from the "userid" argument when present; otherwise 0 is sent with the request.
	 */
	private int userid ;
	/**
	 * Fixed at 1, so only the first page of up to 100 services is loaded.
	 */
	private int page=1;
	private MysAdapter adapter;
	/**
	 * Null until the first successful response; each later success swaps in a new list.
	 */
	private List<StoreServicebean> storeServicebeans ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_store_service, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle =getArguments();
		if(bundle!=null){
			userid=bundle.getInt("userid");
		}
		
		// Bound outside the arguments check so initData always runs and setAdapter has a grid to
		// fill.
		fragment_service_gridview=(MyGridviewNoScroll) view.findViewById(R.id.fragment_service_gridview);
		fragment_service_gridview.setFocusable(false);
		initData();
	}

	private void initData() {
		String url ="http://www.storeapi.example/api/app/company/serverList.php";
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
					// A "body" of 0 is treated as no data; malformed JSON or a missing key is
					// caught below and shows the same toast.
					if(body==0){
						ToastUtil.showS(mContext, "数据有误，请稍候再试");
					}else{
						String rows=json.getString("rows");
						Type type = new TypeToken<List<StoreServicebean>>(){}.getType();
						Gson gson = new Gson();
						// The parsed list must be stored before setAdapter runs, since the new
						// adapter and oicl both read this field.
						storeServicebeans= gson.fromJson(rows, type);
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
		// Re-attached on every load along with the new adapter; before the first load no click
		// listener is set.
		fragment_service_gridview.setOnItemClickListener(oicl);
	}
	
	private AdapterView.OnItemClickListener oicl =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped position is used directly as an index into storeServicebeans, the same
			// list getView drew from.
			int  itemid =storeServicebeans.get(position).getItemid();
			Intent intent = new Intent(mContext,ShowCarserviceProduct.class);
			// ShowCarserviceProduct reads the id from the "itemid" extra.
			intent.putExtra("itemid", itemid);
			mContext.startActivity(intent);
		}
	};

	private class MysAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return storeServicebeans == null ? 0 : storeServicebeans.size();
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
			// Same item_store_service cell layout as the product grid; convertView is ignored, so
			// each call inflates a new cell.
			View view =LayoutInflater.from(mContext).inflate(R.layout.item_store_service, null);
			ImageView item_store_img= (ImageView) view.findViewById(R.id.item_store_img);
			TextView item_store_title =(TextView) view.findViewById(R.id.item_store_title);
			TextView item_store_price =(TextView) view.findViewById(R.id.item_store_price);
			StoreServicebean storeServicebean =storeServicebeans.get(position);
			
			item_store_title.setText(storeServicebean.getTitle());
			float price =storeServicebean.getPrice();
			// At or below 0.1 the price is replaced by 面议 (negotiable): 0.0 gives 面议, 80.0 gives
			// "80.0元". Because 0.1f widens to just over the double 0.1, a stored price of 0.1
			// still prints "0.1元".
			if(price>0.1){
				item_store_price.setText(price+"元");
			}else{
				item_store_price.setText("面议");
			}
			String thumb=storeServicebean.getThumb();
			// With no thumbnail URL the freshly inflated cell keeps the layout's default image.
			if(thumb!=null&&!thumb.equals("")){
				ImageLoader.getInstance().displayImage(thumb, item_store_img);
			}
			return view;
		}

	}

	@Override
	public void ShowService(Boolean isShowService) {
		// GONE removes the grid from the layout entirely, not just from view.
		if(isShowService){
			fragment_service_gridview.setVisibility(View.VISIBLE);
		}else{
			fragment_service_gridview.setVisibility(View.GONE);
		}
	}

}
