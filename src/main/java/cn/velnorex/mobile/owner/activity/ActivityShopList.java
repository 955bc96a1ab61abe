/*
 * Lists service shops within a chosen distance and opens the detail screen for the tapped one.
 * onCreate embeds a web fragment pointed at a page built from the km and index extras, then binds
 * the list to an adapter over three lists of image URLs, names and distances. loadData then
 * fetches the shops. The raw reply is kept in shopInfo and passed, together with the tapped
 * position, to the detail screen, which parses the same JSON again.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.fragment.FragmentTravel;
import cn.velnorex.mobile.owner.adapter.AdapterShop;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *   商家列表
 *
 */
public class ActivityShopList  extends Container {
	private BaseAdapter baseAdapter = null;
	private ListView lvShop = null;
	/**
	 * Holds the whole JSON reply of the shop search, so the detail screen can read any shop field,
	 * not only the three shown in the list.
	 */
	private String shopInfo = null;
	/**
	 * loadData appends to these list instances after initViewPager has handed them to the adapter.
	 */
	private List<String> mileage = new ArrayList<String>();//距离
	private List<String> company = new ArrayList<String>();//公司
	private List<String> imageUrl = new ArrayList<String>();// 商家图片
	private String mId;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
			
			Bundle bundle = new Bundle();
			bundle.putString("ShopInfo", shopInfo);
			// The row position doubles as the index into body.results. For example, tapping the
			// third row sends Id 2, and the detail screen reads that element.
			bundle.putInt("Id",i);
			Intent intent = new Intent(ActivityShopList.this,ActivityShopDetail.class);
			intent.putExtras(bundle);
			startActivity(intent);	
		}
	};

	/**
	 * Every callback here has an empty body, so this listener ignores all map events.
	 */
	BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void address(BDLocation location) throws Exception {
		}

		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
		}

		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {
		}

		@Override
		public void interestSearch(PoiResult poiResults, int index) throws Exception {
		}

		@Override
		public void suggestionSearch(SuggestionResult suggestionresult) throws Exception {
		}

		@Override
		public void navigationStatus(Boolean status) {
		}

		@Override
		public void telephoneLocation(BDLocation location) {
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		MyActivityManager.getInstance().addActivity(this);
		((TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("商家列表");
		Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		FragmentManager fm = getSupportFragmentManager();
		FragmentTravel fragment1 = new FragmentTravel();
		//需要获取的值
		int km = getIntent().getIntExtra("km", 0);
		String  index = getIntent().getStringExtra("index");
		((TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("商家信息");
		//传递参数
		String url =String.format("http://web-portal.example/jq/carservice-companylist.html?noset=1&distance=%s&type=%s&username=",km,index);
		//赋值
		FragmentTravel.openIndexHtml(url);
		fm.beginTransaction().add(R.id.FrameLayout_web,fragment1).commit();
		// The adapter must exist before loadData, because the success callback calls
		// notifyDataSetChanged on it.
		initViewPager(lvShop, imageUrl, company, mileage);
		loadData();
	}
	
	/**
	 * 加载商家的数据
	 */
	private void loadData(){
		mId=getIntent().getStringExtra("mId");
		int km = getIntent().getIntExtra("km", 0);
		// With no km extra, or a km of 0, no request is made and the list stays empty.
		if (km != 0) {
			String agentId = UtilPreference.getStringValue(getApplicationContext(), "agentId");
			String deviceNo = UtilPreference.getStringValue(getApplicationContext(),"deviceNo");
			RequestParams params = new RequestParams();
			params.add("distance", km + "");
			params.add("agentId", agentId);
			params.add("deviceNo", deviceNo);
			params.add("mId", mId);
			HttpUtil.get("http://app-server.example/appSearchBusi.do", params,
					new HttpUtil.RequestListener() {

						@Override
						public void success(String response) {
							// The reply is stored before any parsing, so it is kept even when the
							// body turns out to carry an error result.
							shopInfo = response;
							try {
								JSONObject json = new JSONObject(response);
								JSONObject body = json.getJSONObject("body");
								JSONArray arrys = body.getJSONArray("results");
								// A result field in the body carries an error message. Shops are
								// listed only when that field is absent.
								if (!body.has("result")) {
									//设置数据
									for (int i = 0; i < arrys.length(); i++) {
										JSONObject result = arrys.getJSONObject(i);
										// Each field is appended only if present. For example, a
										// shop without filePath adds a distance and a name but no
										// image URL.
										if (result.has("distances")) {
											mileage.add(result.getString("distances"));
										}
										if (result.has("busiName")) {
											company.add(result.getString("busiName"));
										}
										if (result.has("filePath")) {
											String url = "http://app-server.example"
													+ result.getString("filePath");
											imageUrl.add(url);
										}
									}
									baseAdapter.notifyDataSetChanged();
								}else{
									showErrorMsg(body.getString("result"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// A network failure is ignored: no message is shown and the list stays
						// empty.
						@Override
						public void failed(Throwable error) {

						}
					});
		}
	}


	private void initViewPager(ListView lvShop,List<String> imageUrl,List<String> company,List<String> mileage){
		lvShop = (ListView) findViewById(R.id.lv_shop);
		baseAdapter = new AdapterShop(ActivityShopList.this, lvShop, imageUrl,
				company, mileage);
		lvShop.setAdapter(baseAdapter);
		lvShop.setOnItemClickListener(itemClickListener);
	}
}
