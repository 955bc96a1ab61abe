/*
 * Fills the first home tab: an ADView banner, buttons to the car condition and repair screens, a
 * grid of good shops by kind and a list of car markets. Each list is loaded by one request when
 * the view is ready, and loadStores and loadMarkets run independently of each other. stores and
 * markets are replaced by each reply before the matching adapter is set. The click listeners read
 * the same fields, so a tap at a position maps to the entry shown there. Network failures leave a
 * section empty without a message, while parse errors show a toast.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCarCondition;
import cn.velnorex.mobile.owner.activity.ActivityMarketDetailList;
import cn.velnorex.mobile.owner.activity.ActivityMarketDetails;
import cn.velnorex.mobile.owner.activity.ActivityMoreMarketList;
import cn.velnorex.mobile.owner.activity.ActivityMoreStoreList;
import cn.velnorex.mobile.owner.activity.ActivityRepairAppointment;
import cn.velnorex.mobile.owner.activity.ActivityStoreList;
import cn.velnorex.mobile.owner.adapter.HomepageGridviewAdapter;
import cn.velnorex.mobile.owner.adapter.HomepageMarketAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.HomePageMarketBean;
import cn.velnorex.mobile.owner.model.MoreStoreListBean;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.ADView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab "bodyGuard" (车主保姆), the first the app shows: the ad banner, the car condition
 * check (the one-tap scan and the live readings), the car's repair appointments, the good shops by
 * kind (at most eight, more in the good-shop list) and the car markets of the chosen city (more in
 * the market list).
 */
public class FragmentHomePage extends AbstractFragment {

	private View view;
	private GridView gv_store;
	private ListView lv_market;
	/**
	 * Replaced as a whole by loadStores and loadMarkets; the listeners read these fields at tap
	 * time, not at setup.
	 */
	private List<MoreStoreListBean> stores = new ArrayList<MoreStoreListBean>();
	private List<HomePageMarketBean> markets = new ArrayList<HomePageMarketBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_page, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LinearLayout ll_ad = (LinearLayout) view.findViewById(R.id.homepage_ad);
		// The banner is built in code and added inside the homepage_ad container.
		ll_ad.addView(new ADView(mContext));

		gv_store = (GridView) view.findViewById(R.id.homepage_store_gridview);
		gv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(mContext, ActivityStoreList.class);
				// The shop's catid decides which shop list opens.
				intent.putExtra("catid", stores.get(position).getCatid());
				startActivity(intent);
			}
		});
		lv_market = (ListView) view.findViewById(R.id.homepage_market_listview);
		lv_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openMarket(markets.get(position));
			}
		});
		view.findViewById(R.id.homepage_store_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, ActivityMoreStoreList.class));
			}
		});
		view.findViewById(R.id.homepage_market_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, ActivityMoreMarketList.class));
			}
		});
		view.findViewById(R.id.homepage_car_condition).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, ActivityCarCondition.class));
			}
		});
		view.findViewById(R.id.homepage_repair).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, ActivityRepairAppointment.class));
			}
		});
		loadStores();
		loadMarkets();
	}

	/** A market with shops below it opens their list; one without, its own page. */
	private void openMarket(HomePageMarketBean market) {
		// show 0 opens the shop list, passing the market's itemid under the key userid along with
		// its city and thumbnail. Any other value opens ActivityMarketDetails with the itemid.
		if (market.getShow() == 0) {
			Intent intent = new Intent(mContext, ActivityMarketDetailList.class);
			intent.putExtra("userid", market.getItemid());
			intent.putExtra("autocity", market.getAutocity());
			intent.putExtra("thumb", market.getThumb());
			startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, ActivityMarketDetails.class);
			intent.putExtra("itemid", market.getItemid());
			startActivity(intent);
		}
	}

	/** The good shops by kind: company/kindGoodList.php. */
	private void loadStores() {
		// This reply is parsed as a bare JSON array, not an object with body and rows as in the
		// market request.
		HttpUtil.get("http://www.autoparts.example/api/app/company/kindGoodList.php", new RequestParams(),
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						try {
							List<MoreStoreListBean> list = new Gson().fromJson(response,
									new TypeToken<List<MoreStoreListBean>>() {
									}.getType());
							// A null parse result becomes an empty list, so the column count and
							// adapter below never see null.
							stores = list == null ? new ArrayList<MoreStoreListBean>() : list;
							// One column per shop, clamped to 1..8: 3 shops give 3 columns, 12
							// give 8, and none gives 1, so the grid never gets zero columns.
							gv_store.setNumColumns(Math.max(1, Math.min(8, stores.size())));
							gv_store.setAdapter(new HomepageGridviewAdapter(mContext, stores));
						} catch (Exception e) {
							showErrorMsg("好店加载失败");
						}
					}

					@Override
					public void failed(Throwable error) {
					}
				});
	}

	/** The first markets of the city chosen in the city list: autocity/autocityList.php. */
	private void loadMarkets() {
		RequestParams params = new RequestParams();
		params.add("page", "1");
		// Only the first five markets are asked for; the rest are in the market list.
		params.add("rows", "5");
		String city = UtilPreference.getStringValue(mContext, "seacrhcity");
		// Without a saved city, the request leaves out the city parameter.
		if (city != null) {
			params.add("city", city);
		}
		HttpUtil.get("http://www.autoparts.example/api/app/autocity/autocityList.php", params,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						try {
							JSONObject result = new JSONObject(response);
							// A body of 0 keeps the previous markets and adapter.
							if (result.getInt("body") == 0) {
								return;
							}
							List<HomePageMarketBean> list = new Gson().fromJson(result.getString("rows"),
									new TypeToken<List<HomePageMarketBean>>() {
									}.getType());
							// The same null guard as for the shops, so the adapter and the click
							// listener always get a list.
							markets = list == null ? new ArrayList<HomePageMarketBean>() : list;
							lv_market.setAdapter(new HomepageMarketAdapter(mContext, markets));
						} catch (Exception e) {
							showErrorMsg("汽车城加载失败");
						}
					}

					@Override
					public void failed(Throwable error) {
					}
				});
	}
}
