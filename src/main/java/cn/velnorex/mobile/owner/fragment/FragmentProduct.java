/*
 * Builds a product home screen. After the activity is created it looks up its views and fills two
 * grids from parallel in-memory arrays of icons and names. It then fetches an article list over
 * HTTP and shows the titles two per page in a flipping banner. Taps on grid items, category rows,
 * icons, search, city and banner titles each start another activity, with extras that tell it
 * which section or item to show. The city label is read from preferences at start and replaced
 * when the city-list activity returns a result.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.velnorex.mobile.owner.activity.ActivityInformationPage;
import cn.velnorex.mobile.owner.activity.ActivityMoreCityList;
import cn.velnorex.mobile.owner.activity.ActivityViewpagerAdware;
import cn.velnorex.mobile.owner.activity.ComponentActivity;
import cn.velnorex.mobile.owner.activity.MoreBranfActivity;
import cn.velnorex.mobile.owner.activity.SearchDataActivity;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.InfoBean;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.MyGridView;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the views wired in initView and as the item listener for
 * the accessory grid; the brand grid uses a separate anonymous listener.
 */
public class FragmentProduct extends AbstractFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected static final String TAG = "FragmentProduct";

	/**
	 * Kept as a field because onClick hides it; the other views looked up in initView stay local.
	 */
	private ImageView iv_delete;

	/**
	 * gv shows the accessory categories from data_list and gv1 the brands from data_list1; each
	 * list is filled once, before its adapter is created.
	 */
	private MyGridView gv, gv1;	
	private List<Map<String, Object>> data_list, data_list1;

	private ViewFlipper viewflipper;
	private TextView et_content;

	// 获取资讯接口相关变量
	private List<InfoBean> infoBeans = new ArrayList<InfoBean>();

	// 图标资源
	private int icon[] = { R.drawable.nsdk_drawable_rg_space_search_gas_station_disabled,
			R.drawable.nsdk_drawable_rg_ic_turn_right_side_s,
			cn.velnorex.mengcheshang.R.drawable.image,
			cn.velnorex.mengcheshang.R.drawable.sticker,
			cn.velnorex.mengcheshang.R.drawable.mats,
			R.drawable.nsdk_drawable_rg_ic_turn_start,
			cn.velnorex.mengcheshang.R.drawable.trim,
			R.drawable.nsdk_drawable_rg_line_horizontal };

	/**
	 * brandIcon and brandName are parallel: getBrandData reads brandName at every index of
	 * brandIcon, so both must keep the same length (10 now) or that loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int brandIcon[] = { R.drawable.nsdk_drawable_rg_ic_satellite_red,
			R.drawable.nsdk_drawable_rg_ic_scale_indicator,
			R.drawable.nsdk_drawable_rg_ic_scale_indicator_night,
			R.drawable.nsdk_drawable_rg_ic_search_space,
			R.drawable.nsdk_drawable_rg_ic_search_space_horizontal,
			R.drawable.nsdk_drawable_rg_ic_search_space_horizontal_night,
			R.drawable.nsdk_drawable_rg_ic_search_space_night,
			R.drawable.nsdk_drawable_rg_ic_space_search_night,
			R.drawable.nsdk_drawable_rg_ic_speed_0,
			R.drawable.nsdk_drawable_rg_ic_satellite_yellow };

	// 图标资源对应的名称
	private String iconName[] = { "汽车坐垫", "车载电子", "车饰精品", "时尚贴膜",
			"汽车脚垫", "车居生活", "外饰件", "汽车护理" };

	private String brandName[] = { "岱高", "美孚", "曼牌", "瓦尔塔", "马勒", "欧司朗",
			"盖茨", "TRW", "飞利浦", "U2" };

	/**
	 * Root of the inflated layout; initView, initBrand, initSupply and onActivityResult all find
	 * their views through it, so none of them may run before onCreateView has set it.
	 */
	private View view;

	/**
	 * Filled by setDatas together with infoUrl; banner page i shows entries 2i and 2i+1 of both
	 * lists.
	 */
	List<String> infoTitle = new ArrayList<String>();

	List<String> infoUrl = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attachToRoot is false because the fragment's container adds the returned view itself.
		view = inflater.inflate(cn.velnorex.mengcheshang.R.layout.fragment_product, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView runs here, after onCreateView, because it depends on the view field being set.
		super.onActivityCreated(savedInstanceState);
		// 初始化控件
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		LinearLayout ll_address = (LinearLayout) view
				.findViewById(cn.velnorex.mengcheshang.R.id.ll_address);
		TextView tv_city = (TextView) view.findViewById(cn.velnorex.mengcheshang.R.id.tv_city);
		ImageView iv_search = (ImageView) view.findViewById(cn.velnorex.mengcheshang.R.id.iv_search);
		et_content = (TextView) view.findViewById(cn.velnorex.mengcheshang.R.id.et_content);
		iv_delete = (ImageView) view.findViewById(cn.velnorex.mengcheshang.R.id.iv_delete);
		LinearLayout ll_maintenance_component = (LinearLayout) view
				.findViewById(cn.velnorex.mengcheshang.R.id.ll_maintenance_component);
		LinearLayout ll_all_car_component = (LinearLayout) view
				.findViewById(cn.velnorex.mengcheshang.R.id.ll_all_car_component);
		LinearLayout ll_supplies = (LinearLayout) view
				.findViewById(cn.velnorex.mengcheshang.R.id.ll_supplies);
		View tv_accessory_more = view.findViewById(cn.velnorex.mengcheshang.R.id.tv_accessory_more);
		View tv_more = view.findViewById(cn.velnorex.mengcheshang.R.id.tv_more);
		TextView more_brand = (TextView) view.findViewById(cn.velnorex.mengcheshang.R.id.more_brand);
		viewflipper = (ViewFlipper) view.findViewById(cn.velnorex.mengcheshang.R.id.viewflipper);
		LinearLayout ll_search_box = (LinearLayout) view
				.findViewById(cn.velnorex.mengcheshang.R.id.ll_search_box);
		
		/** 配件的8个图标 */
		RelativeLayout icon1 = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_icon1);
		RelativeLayout icon2 = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_icon2);
		RelativeLayout icon3 = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_icon3);
		RelativeLayout icon4 = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_icon4);
		RelativeLayout icon5 = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_icon5);
		RelativeLayout icon6 = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_icon6);
		RelativeLayout icon7 = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_icon7);
		RelativeLayout icon8 = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_icon8);
		
		View fragment_product_moreinformation = view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_product_moreinformation);
		fragment_product_moreinformation.setOnClickListener(this);

		more_brand.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		icon1.setOnClickListener(this);
		icon2.setOnClickListener(this);
		icon3.setOnClickListener(this);
		icon4.setOnClickListener(this);
		icon5.setOnClickListener(this);
		icon6.setOnClickListener(this);
		icon7.setOnClickListener(this);
		icon8.setOnClickListener(this);
		ll_search_box.setOnClickListener(this);
		// The flipper is registered with this listener, but onClick has no case for its id, so a
		// tap on the flipper outside a title does nothing.
		viewflipper.setOnClickListener(this);
		// 初始化配件供应
		initSupply();
		// 初始化汽车品牌
		initBrand();
		// 取资讯接口
		getInfo();
		// 获取市区名称
		String str = UtilPreference.getStringValue(mContext, "seacrhcity");
		// With no stored value, tv_city keeps whatever text the layout gives it.
		if (str != null) {
			tv_city.setText(str);
		}
		ll_address.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		ll_maintenance_component.setOnClickListener(this);
		ll_all_car_component.setOnClickListener(this);
		ll_supplies.setOnClickListener(this);
		tv_accessory_more.setOnClickListener(this);
	}

	private void getInfo() {
		String infoUrl = "http://www.carinfo.example/api/app/article/articlelist.php";
		RequestParams params = new RequestParams();
		params.put("kindid", "519");
		params.put("elite", "1");
		// Results come back through the listener. success parses the reply, and failed ignores the
		// error, which leaves the banner with no pages.
		HttpUtil.get(infoUrl, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					Log.i(TAG, "response" + response);
					JSONObject json = new JSONObject(response);
					// The integer under "body" picks the branch: only 1 parses "rows" into beans,
					// while 0 and any other value leave the banner unchanged.
					int status = json.getInt("body");
					switch (status) {
					case 0:

						break;
					case 1:
						String str = json.getString("rows");
						json.getString("thumbs");
						// The anonymous TypeToken subclass keeps the generic List<InfoBean> type,
						// which Gson needs to build InfoBean elements instead of plain maps.
						Type listType = new TypeToken<List<InfoBean>>() {
						}.getType();
						Gson gson = new Gson();
						// The parsed list replaces the infoBeans field. An empty list returns
						// before setDatas, so no pages are added.
						infoBeans = gson.fromJson(str, listType);
						if (infoBeans.size() == 0) {
							// 无数据
							return;
						}
						setDatas(infoBeans);
						break;

					default:
						break;
					}

				} catch (Exception e) {
					// A JSON parse error, a missing key or an exception thrown inside setDatas is
					// only printed, and whatever the banner already shows stays.
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable arg0) {

			}
		});
	}

	/**
	 * Turns the article list into banner pages of two clickable titles each. Each title opens
	 * ActivityViewpagerAdware with that article's title and source URL. A null or empty list
	 * returns at once.
	 */
	private void setDatas(final List<InfoBean> infoBeans) {
		if (infoBeans == null || infoBeans.size() < 1)
			return;

		LayoutInflater inflate = LayoutInflater.from(getActivity());

		// infoTitle and infoUrl are fields that are cleared first, so each call holds only the
		// titles of this call. Index i in one list always pairs with
		// index i in the other, and the pages below rely on that pairing.
		infoTitle.clear();
		infoUrl.clear();
		for (int i = 0; i < infoBeans.size(); i++) {
			final String title = infoBeans.get(i).getTitle();
			final String fromurl = infoBeans.get(i).getFromurl();
			infoTitle.add(title);
			infoUrl.add(fromurl);
		}
		// Pages are built by integer division. For example, 5 titles give 2 pages holding titles
		// 0–3, and title 4 gets no page; a single title makes no page.
		for (int i = 0; i < infoTitle.size() / 2; i++) {

			View view = inflate.inflate(cn.velnorex.mengcheshang.R.layout.info_item, null);
			LinearLayout ll_info_item = (LinearLayout) view
					.findViewById(cn.velnorex.mengcheshang.R.id.ll_info_item);
			TextView tv_info_item = (TextView) view
					.findViewById(cn.velnorex.mengcheshang.R.id.tv_info_item);
			TextView tv_info_item1 = (TextView) view
					.findViewById(cn.velnorex.mengcheshang.R.id.tv_info_item1);
			// For i = 1 this reads titles 2 and 3, and the matching URLs below read entries 2 and
			// 3.
			final String title = infoTitle.get(i * 2);
			final String title1 = infoTitle.get(i * 2 + 1);
			tv_info_item.setText(title);
			tv_info_item1.setText(title1);
			final String url1 = infoUrl.get(i * 2);
			final String url2 = infoUrl.get(i * 2 + 1);
			// Each listener captures its own final title and URL, so each title opens its own
			// article as the "imgalt" and "imgurl" extras.
			tv_info_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(getActivity(),
							ActivityViewpagerAdware.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("imgalt", title);
					mBundle.putString("imgurl", url1);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			});

			tv_info_item1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(getActivity(),
							ActivityViewpagerAdware.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("imgalt", title1);
					mBundle.putString("imgurl", url2);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			});
			// Pages are appended and the flipper is not cleared here, so a second call adds its
			// pages after those already present.
			viewflipper.addView(ll_info_item);
		}
		if (infoBeans.size() > 1) {
			viewflipper.startFlipping();
		}
	}

	/**
	 * 初始化汽车品牌
	 */
	private void initBrand() {

		// Builds the brand grid. getBrandData must fill data_list1 before the SimpleAdapter maps
		// its "image" and "text" keys onto brandImage and brandName in each cell.
		gv1 = (MyGridView) view.findViewById(cn.velnorex.mengcheshang.R.id.gv1);
		data_list1 = new ArrayList<Map<String, Object>>();

		getBrandData();

		String[] from1 = { "image", "text" };

		SimpleAdapter adapter1 = new SimpleAdapter(mContext, data_list1,
				cn.velnorex.mengcheshang.R.layout.gv_brand_item, from1, new int[] { cn.velnorex.mengcheshang.R.id.brandImage,
						cn.velnorex.mengcheshang.R.id.brandName });
		gv1.setAdapter(adapter1);

		gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the whole brandName array plus the tapped position, so the receiver looks
				// up the name itself. For example, position 3 pairs with brandName[3]. supply 2
				// tells it the request came from the brand grid.
				Intent intent = new Intent(mContext, SupplyActivity.class);

				Bundle bundle = new Bundle();

				bundle.putStringArray("brandName", brandName);
				intent.putExtras(bundle);

				intent.putExtra("position", position);
				intent.putExtra("supply", 2);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化配件系统
	 */
	private void initSupply() {

		// Builds the accessory grid the same way as initBrand, from icon and iconName through
		// getData, with gv_item cells.
		gv = (MyGridView) view.findViewById(cn.velnorex.mengcheshang.R.id.gv);

		data_list = new ArrayList<Map<String, Object>>();

		getData();

		String[] from = { "image", "text" };

		SimpleAdapter adapter = new SimpleAdapter(mContext, data_list,
				cn.velnorex.mengcheshang.R.layout.gv_item, from, new int[] { cn.velnorex.mengcheshang.R.id.yuguapian1,
						cn.velnorex.mengcheshang.R.id.tv_name });
		gv.setAdapter(adapter);
		// Taps on this grid go to this fragment's onItemClick.
		gv.setOnItemClickListener(this);
	}

	/**
	 * 从城市列表返回时，显示所选城市
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a result for request 668, which the ll_address case sends, with result code 667 is
		// applied. Only the label changes here; nothing is written to preferences, so the next
		// initView shows the stored value again.
		if (requestCode == 668 && resultCode == 667) {
			String result = data.getExtras().getString("result");
			TextView tv_chengshi = (TextView) view.findViewById(cn.velnorex.mengcheshang.R.id.tv_city);
			tv_chengshi.setText(result);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id. The braced cases each declare their own local intent
		// so the name can repeat.
		switch (v.getId()) {
		// ComponentActivity receives a "status" extra and, from the three category rows, a "label"
		// extra. Here only status 2 is sent.
		case cn.velnorex.mengcheshang.R.id.tv_more: // 配件更多：
			Intent more = new Intent(mContext, ComponentActivity.class);
			more.putExtra("status", 2);
			startActivity(more);
			break;
		case cn.velnorex.mengcheshang.R.id.ll_maintenance_component: // 保养配件
			Intent maintenance = new Intent(mContext, ComponentActivity.class);
			maintenance.putExtra("status", 0);
			maintenance.putExtra("label", 1);
			startActivity(maintenance);
			break;
		case cn.velnorex.mengcheshang.R.id.ll_all_car_component:
			// 全车配件
			Intent component = new Intent(mContext, ComponentActivity.class);
			component.putExtra("status", 1);
			component.putExtra("label", 2);
			startActivity(component);
			break;
		case cn.velnorex.mengcheshang.R.id.ll_supplies:
			// 用品
			Intent supplies = new Intent(mContext, ComponentActivity.class);
			supplies.putExtra("status", 2);
			supplies.putExtra("label", 3);
			startActivity(supplies);
			break;
		// Sends the same status 0 and label 1 as the ll_maintenance_component case, so both taps
		// open the same view.
		case cn.velnorex.mengcheshang.R.id.tv_accessory_more:
			Intent accessory = new Intent(mContext, ComponentActivity.class);
			accessory.putExtra("status", 0);
			accessory.putExtra("label", 1);
			startActivity(accessory);
			break;
		// The eight icon cases pass labels 1 to 8, in the same order as the names in iconName.
		case cn.velnorex.mengcheshang.R.id.fragment_product_icon1: { /** 汽车坐垫 */
			Intent intent = new Intent(mContext, AccessoryDetailsActivity.class);
			intent.putExtra("label", 1);
			startActivity(intent);
			break;
		}
		case cn.velnorex.mengcheshang.R.id.fragment_product_icon2: { /** 车载电子 */
			Intent intent = new Intent(mContext, AccessoryDetailsActivity.class);
			intent.putExtra("label", 2);
			startActivity(intent);
			break;
		}
		case cn.velnorex.mengcheshang.R.id.fragment_product_icon3: { /** 车饰精品 */
			Intent intent = new Intent(mContext, AccessoryDetailsActivity.class);
			intent.putExtra("label", 3);
			startActivity(intent);
			break;
		}
		case cn.velnorex.mengcheshang.R.id.fragment_product_icon4: { /** 时尚贴膜 */
			Intent intent = new Intent(mContext, AccessoryDetailsActivity.class);
			intent.putExtra("label", 4);
			startActivity(intent);
			break;
		}
		case cn.velnorex.mengcheshang.R.id.fragment_product_icon5: { /** 汽车脚垫 */
			Intent intent = new Intent(mContext, AccessoryDetailsActivity.class);
			intent.putExtra("label", 5);
			startActivity(intent);
			break;
		}
		case cn.velnorex.mengcheshang.R.id.fragment_product_icon6: { /** 车居生活 */
			Intent intent = new Intent(mContext, AccessoryDetailsActivity.class);
			intent.putExtra("label", 6);
			startActivity(intent);
			break;
		}
		case cn.velnorex.mengcheshang.R.id.fragment_product_icon7: { /** 外饰件 */
			Intent intent = new Intent(mContext, AccessoryDetailsActivity.class);
			intent.putExtra("label", 7);
			startActivity(intent);
			break;
		}
		case cn.velnorex.mengcheshang.R.id.fragment_product_icon8: { /** 汽车护理 */
			Intent intent = new Intent(mContext, AccessoryDetailsActivity.class);
			intent.putExtra("label", 8);
			startActivity(intent);
			break;
		}
		case cn.velnorex.mengcheshang.R.id.fragment_product_moreinformation: { /** 更多资讯 */
			// Starts the page through mContext rather than the fragment's own startActivity.
			mContext.startActivity(new Intent(mContext, ActivityInformationPage.class));
			break;
		}
		case cn.velnorex.mengcheshang.R.id.more_brand: // 更多品牌
			Intent moreBrand = new Intent(mContext, MoreBranfActivity.class);
			startActivity(moreBrand);
			break;

		case cn.velnorex.mengcheshang.R.id.ll_search_box: // 点击进入搜索页面
			Intent searchData = new Intent(mContext, SearchDataActivity.class);
			startActivity(searchData);
			break;
		case cn.velnorex.mengcheshang.R.id.ll_address: // 选择城市
			Intent intent = new Intent(mContext, ActivityMoreCityList.class);
			// The request code 668 must match the check in onActivityResult, or the chosen city is
			// never shown.
			startActivityForResult(intent, 668);
			break;
		case cn.velnorex.mengcheshang.R.id.iv_delete:
			// Hides only the delete icon; the text in et_content is not touched.
			iv_delete.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Appends one map per icon to data_list, reading iconName at the same index, so icon and
	 * iconName must stay the same length (8 now). A second call would add all 8 entries again.
	 */
	public List<Map<String, Object>> getData() {
		for (int i = 0; i < icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("text", iconName[i]);
			data_list.add(map);
		}
		return data_list;
	}

	/**
	 * Works like getData but appends brand entries to data_list1; initBrand calls it once, after
	 * creating a new list.
	 */
	private List<Map<String, Object>> getBrandData() {

		for (int i = 0; i < brandIcon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", brandIcon[i]);
			map.put("text", brandName[i]);
			data_list1.add(map);
		}
		return data_list1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Handles taps on the accessory grid. It sends the full iconName array with the tapped
		// position, and supply 1 marks it apart from the brand grid's supply 2.
		Intent intent = new Intent(mContext, SupplyActivity.class);

		Bundle bundle = new Bundle();

		bundle.putStringArray("iconName", iconName);
		intent.putExtras(bundle);

		intent.putExtra("position", position);
		intent.putExtra("supply", 1);
		startActivity(intent);
	}

}
