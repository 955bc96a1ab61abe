/*
 * Shows a paged product list for the category chosen by the launching intent's label extra, and
 * lets the user re-sort it and narrow it by price range, three option flags, a category path, a
 * brand and a three-level car model. Requests go out through HttpUtil, and Gson parses the results
 * into field lists. Each list's adapter holds that same list, so a refresh only needs a notify.
 * Popups write their picks into shared fields such as sort, catid, catid2, brandname and the three
 * flags, and initData reads those fields later. The mark field decides whether a re-sort runs the
 * paged query or the filter query. Paging runs from the scroll listener, which adds the footer,
 * waits a second, raises page and calls initData(1); isLoadMore keeps to one product request at a
 * time.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.widget.CharacterParser;
import cn.velnorex.mobile.owner.activity.ActivityBrandStoreList;
import cn.velnorex.mobile.owner.activity.ActivityMoreCityList;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.adapter.BrandAdapter;
import cn.velnorex.mobile.owner.adapter.CarListAdapter;
import cn.velnorex.mobile.owner.adapter.CommonAdapter;
import cn.velnorex.mobile.owner.adapter.SortAdapter;
import cn.velnorex.mobile.owner.adapter.TypeListAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.AccessoryDetailsBean;
import cn.velnorex.mobile.owner.model.BrandList;
import cn.velnorex.mobile.owner.model.CarList;
import cn.velnorex.mobile.owner.model.PinyinComparator;
import cn.velnorex.mobile.owner.model.SortModel;
import cn.velnorex.mobile.owner.model.TypeList;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.ViewHolderUtil;
import cn.velnorex.mobile.owner.widget.MyGridviewNoScroll;
import cn.velnorex.mobile.owner.widget.SideBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own scroll, item-click and click listener. One onClick switch serves the
 * main screen and the views inside popups that register this, and it tells them apart by view id.
 */
public class AccessoryDetailsActivity extends FragmentActivity implements OnScrollListener, OnItemClickListener, OnClickListener {
	private View footView;
	private ListView lv_accrssory;
	private ImageView iv_back;
	private ImageView brand_store_totop;
	/**
	 * Set to true when a product request starts. Every outcome of that request resets it to false:
	 * a non-empty page, an empty page, a body other than 1, a parse exception and a network
	 * failure.
	 */
	private boolean isLoadMore = false;
	/**
	 * Product rows shown in lv_accrssory. AccrssoryAdapter holds this same list, so code clears it
	 * and appends to it in place and never replaces it.
	 */
	private List<AccessoryDetailsBean> acccessoryDetailsBean = new ArrayList<AccessoryDetailsBean>();
	private List<BrandList> brands = new ArrayList<BrandList>();
	/**
	 * Top-level car models from initCarType. getPopupWindow2 reorders this list into pinyin order
	 * so that a list position matches the sorted SortModel at that position.
	 */
	private List<CarList> carList = new ArrayList<CarList>();
	/**
	 * Second-level models, which are children of the picked top-level model. A new top-level pick
	 * clears it and initCarTypeList refills it.
	 */
	private List<CarList> carList1 = new ArrayList<CarList>();
	/**
	 * Third-level models, which are children of the picked second-level model. A new pick at
	 * either upper level clears it, and initCarDetails refills it.
	 */
	private List<CarList> carList2 = new ArrayList<CarList>();
	/**
	 * One list is shared by every category level. Each level clears it and refills it through
	 * initTypeData, so adapter2 always shows the level fetched last.
	 */
	private List<TypeList> typeList = new ArrayList<TypeList>();
	/**
	 * 1-based page number. It is raised before a load-more request and lowered again when that
	 * request returns nothing or fails, but it never goes below 1.
	 */
	private int page = 1;
	private String username;
	private LinearLayout ll_baoyangjian;
	private LinearLayout ll_address;
	private TextView tv_car_type;
	private TextView et_content;
	private PopupWindow popupWindow;
	private AccrssoryAdapter accrssoryAdaptre;
	private TextView tv_item_title;
	private PopupWindow popupWindow1;
	private ListView sortListView;
	private BrandAdapter adapter3;
	private SortAdapter adapter;
	View view = null;
	private TypeListAdapter adapter2;
	private ListView lv_suply_list;
	private ListView lv_supply_all_list;
	private LinearLayout ll_top_title;
	private ListView lv_product_list;
	private ListView lv_supply_list_details;
	private CheckedTextView ct1;
	private CheckedTextView ct2;
	private CheckedTextView ct3;
	private EditText minprice;
	private EditText maxprice;
	/**
	 * selfsell, stock and mobileexclusive are each 0 or 1. Each filter button clears the other two
	 * before toggling its own, so at most one of them is 1 when the filter query is sent.
	 */
	private int selfsell = 0;
	private int stock = 0;
	private int mobileexclusive = 0;
	/**
	 * Labels for the sort drop-down. The picked index plus one becomes sort, which initData sends
	 * as orderType.
	 */
	private String[] supplyName = { "默认排序", "价格升序", "价格降序" };
	private TextView byj;
	/**
	 * 0 until the user picks a sort option, then the picked index plus one, a value from 1 to 3.
	 */
	private int sort = 0;
	private LinearLayout ll_type;
	private TextView[] tabs = new TextView[2];
	Map<String, String> data = new HashMap<String, String>();
	Map<String, String> data0 = new HashMap<String, String>();
	Map<String, String> data1 = new HashMap<String, String>();
	Map<String, String> data2 = new HashMap<String, String>();
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
	List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
	private String str;
	private TextView dialog;
	private PinyinComparator pinyinComparator;
	private String carName;
	private String carNameId;
	private String carListName;
	private String carListNameid;
	private String carDetailsName;
	private String carDetailsNameid;
	private CharacterParser characterParser;
	private String carListModelsid;
	private String name;
	/**
	 * Selects the brand query. 0 queries by the label's kind, 1 by catid, and 2 by catid together
	 * with brandname.
	 */
	private int brandId = 0;
	/**
	 * Category id of the latest pick in the category drill-down. initTypeData(3), initBrandData
	 * with brandId 1 or 2, and initData(3) all send it as kindId.
	 */
	private int catid;
	/**
	 * Id of the picked third-level car model, or carListModelsid when a level comes back empty.
	 * The filter query sends it.
	 */
	private String catid2;
	/**
	 * Stays 1 until the filter panel's confirm button sets it to 2. In state 2, a re-sort runs
	 * initData(3) in place of initData(1), and scrolling to the bottom no longer loads more.
	 */
	private int mark = 1;
	private String brandname;
	private TextView tv_brandname;
	private LinearLayout ll_type_right;
	private TextView tv_type_name;
	private int height;
	/**
	 * carNamef and carNameList record whether a stored second-level or third-level name was found
	 * again in its list when the model picker reopens. They pick between showing that name and
	 * showing "请选择".
	 */
	private Boolean carNamef = false;
	private Boolean carNameList = false;
	private Boolean carNameDetails = false;
	private SharedPreferences sp;
	private String text1;
	private String text2;
	private String text3;
	private TextView tv_ok;
	private TextView tv_all_type;
	private TextView tv_all_brand;
	private TextView tv_all_car_type;
	private TextView item_address_et1;
	private TextView item_address_et2;
	private TextView item_address_et3;
	private TextView item_address_et4;
	private TextView header_title;
	private TextView tv_supply;
	private TextView tv_type_supply;
	private ListView all_car_list;
	private ListView all_car_details;
	private CarListAdapter carListAdapter;
	private CarListAdapter carListDetailsAdapter;
	private MyGridviewNoScroll item_product_screen_screnny;
	private MyGridviewNoScroll item_product_screen_brand;
	private ImageView header_back;
	private MyGridviewNoScroll item_product_car_brand;
	private SimpleAdapter simpleAdapter;
	private List<SortModel> sourceDateList;
	private SimpleAdapter simpleAdapter1;
	private SimpleAdapter simpleAdapter2;
	/**
	 * Index of the last picked sort option. popuWindowAdapter highlights this row, and initData
	 * sends orderType only when this index equals sort - 1.
	 */
	private int position2;
	private int currentItem;
	private int gridviewPosition = 0;
	/**
	 * Comes from the "label" intent extra and defaults to 0. Only values 1 to 8 map to a kindId;
	 * any other value sends no kindId from the label blocks.
	 */
	private int label;
	private GridView gv_type;
	/**
	 * isSelected1 to isSelected3 are true while the matching filter button is off, so the next
	 * click turns it on.
	 */
	private boolean isSelected1 = true;
	private boolean isSelected2 = true;
	private boolean isSelected3 = true;
	/**
	 * True until the first final-level category pick. That first pick does not refetch brands;
	 * later picks do, as long as the name differs from the stored "cartype".
	 */
	private boolean brandType = true;
	private String text;
	private SideBar sidrbar;
	/**
	 * Reads label before initView, because initView starts requests that build their parameters
	 * from it. The "text" preferences file keeps the three names of the chosen category path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("text",MODE_PRIVATE);
		setContentView(R.layout.accrssory_detaills);
		Intent intent = getIntent();
		if(intent != null){
			// When the extra is missing, label stays 0, and the label blocks then send no kindId.
			label = intent.getIntExtra("label", 0);
		}
		initView();
	}

	/**
	 * Binds the main screen's views and click handlers, shows the saved city, then starts the
	 * product, brand, car model and category requests.
	 */
	private void initView() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_type = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv3);
		int measuredHeight = ll_title.getHeight();
		int measuredHeight2 = ll_type.getHeight();
		height = measuredHeight + measuredHeight2;
		username = UtilPreference.getStringValue(AccessoryDetailsActivity.this, "username");
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
		ll_baoyangjian = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_service_area);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_accrssory = (ListView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_btn_search_refresh);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		et_content = (TextView) findViewById(R.id.et_content);
		brand_store_totop = (ImageView) findViewById(com.baidu.navisdk.R.id.bnav_rg_ui_container);
		tv_brandname = (TextView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_set_as_via_pt);
		tv_car_type = (TextView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_close_via_btn);
		byj = (TextView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_service_area_btn);
		LinearLayout ll_quanchejian = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_service_area_tv);
		LinearLayout ll_yongpin = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_via_ic);
		LinearLayout ll_screening = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_via_tx);
		iv_back.setVisibility(View.VISIBLE);
		// The footer marks a pending product load. initData's callbacks remove it when the request
		// ends, and onScrollStateChanged adds it again for the next page.
		lv_accrssory.addFooterView(footView);
		ll_baoyangjian.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		brand_store_totop.setOnClickListener(this);
		ll_quanchejian.setOnClickListener(this);
		ll_yongpin.setOnClickListener(this);
		ll_screening.setOnClickListener(this);
		// The value is null when no city has been saved, and the city label then keeps its layout
		// text.
		String city = UtilPreference.getStringValue(AccessoryDetailsActivity.this, "seacrhcity");
		if (city != null) {
			((TextView) findViewById(R.id.tv_city)).setText(city);
		}
		// Page 1 of the products and the brand, car model and category lists are requested
		// together. Each result arrives on its own callback in no fixed order.
		initData(1);
		initBrandData();
		initCarType();
		initTypeData(0);
		// Binds the list while it is still empty, so later appends only need notifyDataSetChanged.
		setAdapter(acccessoryDetailsBean);
		lv_accrssory.addFooterView(footView);
	}

	/**
	 * Fills carList with top-level models for the label's kind. It appends without clearing, and
	 * it updates no view; getPopupWindow2 reads carList when it opens, so a reply that has not
	 * arrived yet leaves the picker empty.
	 */
	private void initCarType() {
		String url = "http://www.autoparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		// initBrandData and initData use the same label-to-kindId table, so keep all three in step
		// when adding a label.
		if (label == 1) {
			params.put("kindId", "534");
		} else if (label == 2) {
			params.put("kindId", "555");
		} else if (label == 3) {
			params.put("kindId", "530");
		} else if (label == 4) {
			params.put("kindId", "607");
		} else if (label == 5) {
			params.put("kindId", "528");
		} else if (label == 6) {
			params.put("kindId", "531");
		} else if (label == 7) {
			params.put("kindId", "529");
		} else if (label == 8) {
			params.put("kindId", "643");
		}
		HttpUtil.get(url, params, new RequestListener() {

			@Override
			public void success(String response) {
				Type listType = new TypeToken<List<CarList>>() {
				}.getType();
				Gson gson = new Gson();
				List<CarList> caList = gson.fromJson(response, listType);
				for (CarList carListAll : caList) {
					carList.add(carListAll);
				}
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	/**
	 * Fetches one level of categories and appends it to typeList. title 0 and the two fixed kinds
	 * request fixed ids, and title 3 requests the children of catid. Callers clear typeList first;
	 * a parse exception is printed and leaves the list as it is.
	 */
	private void initTypeData(final int title) {
		String url = "http://www.autoparts.example/api/app/product/kindList.php";
		RequestParams params = new RequestParams();
		if (title == 0) {
			params.put("kindId", "0");
		} else if (title == 1) {
			params.put("kindId", "524");
		} else if (title == 2) {
			params.put("kindId", "525");
		} else if (title == 3) {
			params.put("kindId", catid);
		}

		HttpUtil.get(url, params, new RequestListener() {

			@Override
			public void success(String response) {
				try {
					Type listType = new TypeToken<List<TypeList>>() {
					}.getType();
					Gson gson = new Gson();
					List<TypeList> angelList = gson.fromJson(response, listType);
					for (TypeList gaList : angelList) {
						typeList.add(gaList);
					}
					// setAdapter1 either creates adapter2 on lv_suply_list or notifies the
					// adapter2 that already exists, whichever list that adapter is set on.
					setAdapter1(typeList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	/**
	 * Fetches brands for the current brandId mode into brands. Like the other loaders it appends,
	 * so callers clear brands first when they need a fresh list.
	 */
	private void initBrandData() {
		String url = "http://www.autoparts.example/api/app/product/brandList.php";
		RequestParams params = new RequestParams();
		if (brandId == 0) {
			if (label == 1) {
				params.put("kindId", "534");
			} else if (label == 2) {
				params.put("kindId", "555");
			} else if (label == 3) {
				params.put("kindId", "530");
			} else if (label == 4) {
				params.put("kindId", "607");
			} else if (label == 5) {
				params.put("kindId", "528");
			} else if (label == 6) {
				params.put("kindId", "531");
			} else if (label == 7) {
				params.put("kindId", "529");
			} else if (label == 8) {
				params.put("kindId", "643");
			}
		} else if (brandId == 1) {
			params.put("kindId", catid);
		} else if (brandId == 2) {
			params.put("kindId", catid);
			params.put("brand", brandname);
		}

		// The same checked value of false goes with every brand request, whatever the mode.
		params.put("checked", false);
		HttpUtil.get(url, params, new RequestListener() {

			@Override
			public void success(String response) {
				try {
					Type listType = new TypeToken<List<BrandList>>() {
					}.getType();
					Gson gson = new Gson();
					List<BrandList> brandList = gson.fromJson(response, listType);
					for (BrandList brandAll : brandList) {
						brands.add(brandAll);
					}
					// Only refreshes adapter3 once it exists; on the first reply it creates
					// adapter3 and binds it to sortListView.
					setAdapter2(brands);

					Log.i("test", brands.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	/**
	 * Fetches one page of products into acccessoryDetailsBean. fla 1 sends paging and brand only;
	 * fla 3 sends the filter panel's price range, category, flags, picked car model and brand, with
	 * no page or rows.
	 * The isLoadMore flag lets only one request run at a time; a call made while one is in flight
	 * is dropped, not queued.
	 */
	private void initData(final int fla) {
		if (!isLoadMore) {
			isLoadMore = true;
			String url = "http://www.autoparts.example/api/app/product/productList.php";
			RequestParams params = new RequestParams();
			// username comes from preferences and is null when none was saved.
			params.put("username", username);
			if (label == 1) {
				params.put("kindId", "534");
			} else if (label == 2) {
				params.put("kindId", "555");
			} else if (label == 3) {
				params.put("kindId", "530");
			} else if (label == 4) {
				params.put("kindId", "607");
			} else if (label == 5) {
				params.put("kindId", "528");
			} else if (label == 6) {
				params.put("kindId", "531");
			} else if (label == 7) {
				params.put("kindId", "529");
			} else if (label == 8) {
				params.put("kindId", "643");
			}
			// position2 and sort are set together on every pick, so after a pick this holds.
			// Example: picking the third option sets position2 to 2 and sort to 3, so orderType
			// "3" is sent. Before any pick, 0 is not equal to -1, so no orderType is sent.
			if (position2 == sort - 1) {
				params.put("orderType", sort + "");
			}

			// Any fla other than 1 or 3 adds neither block and sends only username, kindId and
			// orderType.
			if (fla == 1) {
				params.put("page", String.valueOf(page));
				params.put("rows", "10");
				params.put("brand", brandname);
			} else if (fla == 3) {
				params.put("minPrice", minprice.getText().toString());
				params.put("maxPrice", maxprice.getText().toString());
				// catid is put under the same kindId key that the label block filled above.
				params.put("kindId", catid);
				params.put("selfsell", selfsell);
				params.put("stock", stock);
				params.put("mobileexclusive", mobileexclusive);
				params.put("catid2", catid2);
				params.put("brand", brandname);
			}

			HttpUtil.get(url, params, new RequestListener() {

				@Override
				public void success(String response) {
					try {
						// The reply is a JSON object. body 1 means that "rows" holds a JSON array
						// of products, which Gson reads into beans.
						JSONObject jsb = new JSONObject(response);
						int body = jsb.getInt("body");
						if (body == 1) {
							String data = jsb.getString("rows");
							Type listType = new TypeToken<List<AccessoryDetailsBean>>() {
							}.getType();
							Gson gson = new Gson();
							List<AccessoryDetailsBean> accessorydetailsBeans = gson.fromJson(data, listType);
							Log.i("test", accessorydetailsBeans.toString());
							// A non-empty page is appended to the shared list, and setAdapter only
							// notifies because the adapter already holds that list.
							if (accessorydetailsBeans.size() != 0) {
								for (AccessoryDetailsBean acccessoryDetailsBean : accessorydetailsBeans) {
									AccessoryDetailsActivity.this.acccessoryDetailsBean.add(acccessoryDetailsBean);
								}
								setAdapter(AccessoryDetailsActivity.this.acccessoryDetailsBean);
								lv_accrssory.removeFooterView(footView);
								isLoadMore = false;
							} else {
								isLoadMore = false;
								lv_accrssory.removeFooterView(footView);
								if (page > 1) {
									page = page - 1;
								}
								ToastUtil.showS(AccessoryDetailsActivity.this, "没有更多数据");
							}
						} else {
							isLoadMore = false;
							lv_accrssory.removeFooterView(footView);
							if (page > 1) {
								page = page - 1;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						isLoadMore = false;
						if (page > 1) {
							page = page - 1;
						}
						lv_accrssory.removeFooterView(footView);
					}
				}

				@Override
				public void failed(Throwable error) {
					isLoadMore = false;
					if (page > 1) {
						page = page - 1;
					}
					lv_accrssory.removeFooterView(footView);
				}
			});
		}
	}

	/**
	 * The first call creates the adapter over the given list and wires scroll and item clicks.
	 * Later calls only notify and ignore their argument, so every caller must pass the same
	 * acccessoryDetailsBean instance.
	 */
	private void setAdapter(final List<AccessoryDetailsBean> acccessoryDetailsBean) {
		if (accrssoryAdaptre == null) {
			accrssoryAdaptre = new AccrssoryAdapter(this, acccessoryDetailsBean, R.layout.acccessory_item);
			lv_accrssory.setAdapter(accrssoryAdaptre);
			lv_accrssory.setOnScrollListener(this);
			lv_accrssory.setOnItemClickListener(this);
		} else {
			accrssoryAdaptre.notifyDataSetChanged();
		}
	}

	/**
	 * Fills each product row with the thumbnail, title, star rating, price text and company from
	 * its bean.
	 */
	private class AccrssoryAdapter extends CommonAdapter<AccessoryDetailsBean> {
		private Context context;
		private List<AccessoryDetailsBean> mDatas;

		public AccrssoryAdapter(Context context, List<AccessoryDetailsBean> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.mDatas = mDatas;
			this.context = context;
		}

		@Override
		public void convert(ViewHolderUtil helper, AccessoryDetailsBean item, int position) {
			helper.setImageByUrl(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_toilet, item.getThumb());
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_toilet_btn, item.getTitle());
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv2, item.getStar() + "星");
			// The price string is compared exactly with "0.00", which shows "价格面议". Any other
			// string gets a "￥" prefix; for example "12.50" shows "￥12.50", and "0" shows "￥0".
			if (mDatas.get(position).getPrice().equals("0.00")) {
				helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking, "价格面议");
			} else {

				helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking, "￥" + item.getPrice());
			}
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_parking_btn, item.getCompany());

		}
	}

	/**
	 * Shows the back-to-top button once the first visible row is past 6 or past half of
	 * getCount(), which includes the footer. Example: with 9 rows and the footer, getCount() is
	 * 10, so the button appears from row 6. setAdapter1 and setAdapter2 register this listener on
	 * the category and brand lists too.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int itemcount = view.getCount();
		if (firstVisibleItem > 6 || firstVisibleItem > itemcount / 2) {
			brand_store_totop.setVisibility(View.VISIBLE);
		} else {
			brand_store_totop.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			int lastindex = view.getLastVisiblePosition();
			if (lastindex == view.getCount() - 1 && lastindex > 5 && lv_accrssory.getFooterViewsCount() == 0 && mark == 1) {
				lv_accrssory.addFooterView(footView);
				// The background thread only waits a second. runOnUiThread then changes page and
				// calls initData on the main thread, where the list and its fields are used.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									page = page + 1;
									initData(1);
								}

							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The footer is added after the data rows, so a row position maps directly to the list
		// index. A tap on the footer itself is out of range and is ignored.
		if (position >= acccessoryDetailsBean.size()) {
			return;
		}
		AccessoryDetailsBean accrssoryDetail = acccessoryDetailsBean.get(position);
		Intent intent = new Intent(this, ActivityNewProductDetails.class);
		Bundle bundle = new Bundle();
		// itemid must be a numeric string; Integer.parseInt throws NumberFormatException on
		// anything else.
		bundle.putInt("itemid", Integer.parseInt(accrssoryDetail.getItemid()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_service_area:
			getDropPopupWindow(v, supplyName);
			break;
		case R.id.iv_back:
			// 返回
			finish();
			break;
		case R.id.ll_address:
			// 选择城市
			Intent intent = new Intent(this, ActivityMoreCityList.class);
			// onActivityResult matches this request code together with result code 667 to read the
			// picked city.
			startActivityForResult(intent, 0x29c);
			break;
		case R.id.iv_search:
			// 搜索
			SearchData();
			break;
		case com.baidu.navisdk.R.id.bnav_rg_ui_container:
			// 返回顶部
			lv_accrssory.setSelection(0);
			break;
		case com.baidu.navisdk.R.id.nsdk_rg_space_search_via_ic:
			// 车型
			getPopupWindow(2);
			break;
		case com.baidu.navisdk.R.id.nsdk_rg_via_tx:
			// 筛选
			getPopupWindow(3);
			break;
		// Any close of the category popup reloads the top-level categories, so the next opening
		// starts at the first level.
		case R.id.tv_ok:
		case R.id.ll_type_left:
		case R.id.iv_cancel:
			popupWindow1.dismiss();
			if(typeList != null){
				typeList.clear();
				setAdapter1(typeList);
				adapter2.notifyDataSetChanged();
			}
			initTypeData(0);
			break;
		// ct1 toggles selfsell. It clears stock and mobileexclusive first, so at most one flag is
		// 1.
		case R.id.ct1:
			stock = 0;
			mobileexclusive = 0;
			if (isSelected1) {
				ct1.setBackgroundDrawable(getResources().getDrawable(R.drawable.screening_shape));
				ct1.setTextColor(getResources().getColor(R.color.orange));
				selfsell = 1;
				isSelected1 = false;
			} else {
				ct1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
				ct1.setTextColor(getResources().getColor(R.color.black));
				selfsell = 0;
				isSelected1 = true;
			}
			break;
		// ct2 toggles stock, after clearing selfsell and mobileexclusive.
		case R.id.ct2:
			selfsell = 0;
			mobileexclusive = 0;
			if (isSelected2) {
				ct2.setBackgroundDrawable(getResources().getDrawable(R.drawable.screening_shape));
				ct2.setTextColor(getResources().getColor(R.color.orange));
				stock = 1;
				isSelected2 = false;
			} else {
				ct2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
				ct2.setTextColor(getResources().getColor(R.color.black));
				stock = 0;
				isSelected2 = true;
			}
			break;
		// ct3 toggles mobileexclusive, after clearing selfsell and stock.
		case R.id.ct3:
			selfsell = 0;
			stock = 0;
			if (isSelected3) {
				ct3.setBackgroundDrawable(getResources().getDrawable(R.drawable.screening_shape));
				ct3.setTextColor(getResources().getColor(R.color.orange));
				mobileexclusive = 1;
				isSelected3 = false;
			} else {
				ct3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
				ct3.setTextColor(getResources().getColor(R.color.black));
				mobileexclusive = 0;
				isSelected3 = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the sort options in a full-screen, translucent popup below ll_type. Picking an option
	 * saves it, relabels the sort bar, clears the products, resets page to 1 and reloads with the
	 * query that mark selects.
	 */
	private void getDropPopupWindow(final View v, final String[] Name) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(cn.velnorex.mobile.chat.R.layout.dialog_edit_column, null);

		WindowManager manager1 = this.getWindowManager();
		Display display = manager1.getDefaultDisplay();
		int width2 = display.getWidth();
		int height2 = display.getHeight();

		popupWindow = new PopupWindow(conentView, width2, height2, true);
		final GridView gridview = (GridView) conentView.findViewById(com.baidu.navisdk.R.id.nsdk_ptr_scrollview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setNumColumns(1);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);// 设置点击屏幕其他地方弹出框消失
		popupWindow.setFocusable(true);
		// An alpha of 150 out of 255 leaves the content view's background partly see-through.
		conentView.getBackground().setAlpha(150);
		conentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		popuWindowAdapter adapter1 = new popuWindowAdapter();
		gridview.setAdapter(adapter1);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(ll_type);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
				position2 = position;
				sort = position + 1;
				// v is the view that opened this popup, and only the sort bar's id triggers a
				// reload.
				if (v.getId() == com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_service_area) {
					UtilPreference.saveInt(AccessoryDetailsActivity.this, "carservicetitle", position);
					byj.setText(Name[position]);
					popupWindow.dismiss();
					if (acccessoryDetailsBean != null) {
						// The list is cleared before the reload so the new order replaces the old
						// rows and is not appended to them.
						acccessoryDetailsBean.clear();
					}
					page = 1;
					if (mark == 1) {
						initData(1);
					} else if (mark == 2) {
						initData(3);
					}
					setAdapter(acccessoryDetailsBean);
					accrssoryAdaptre.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * but 1 opens the brand popup and but 2 the car model popup. but 3 builds the full-screen
	 * filter panel and resets the three flags to 0 each time it opens.
	 */
	private void getPopupWindow(int but) {
		if (but == 1) {
			getPopupWindow1();
		} else if (but == 2) {
			getPopupWindow2();
		} else if (but == 3) {
			selfsell = 0;
			stock = 0;
			mobileexclusive = 0;
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.more_screeny_activity, null);
			final TextView header_title = (TextView) view.findViewById(R.id.header_title);
			ImageView header_back = (ImageView) view.findViewById(R.id.header_back);
			ct1 = (CheckedTextView) view.findViewById(R.id.ct1);
			ct2 = (CheckedTextView) view.findViewById(R.id.ct2);
			ct3 = (CheckedTextView) view.findViewById(R.id.ct3);
			minprice = (EditText) view.findViewById(R.id.item_product_screen_price_min);
			maxprice = (EditText) view.findViewById(R.id.item_product_screen_price_max);
			RelativeLayout rl_classify = (RelativeLayout) view.findViewById(R.id.rl_classify);
			RelativeLayout rl_brand_item = (RelativeLayout) view.findViewById(R.id.rl_brand_item);
			RelativeLayout rl_car_type = (RelativeLayout) view.findViewById(R.id.rl_car_type);
			item_product_screen_screnny = (MyGridviewNoScroll) view.findViewById(R.id.item_product_screen_screnny);
			item_product_screen_brand = (MyGridviewNoScroll) view.findViewById(R.id.item_product_screen_brand);
			item_product_car_brand = (MyGridviewNoScroll) view.findViewById(R.id.item_product_car_brand);
			final TextView item_product_screen_no = (TextView) view.findViewById(R.id.item_product_screen_no);
			final TextView item_product_screen_yes = (TextView) view.findViewById(R.id.item_product_screen_yes);

			View ll_left = view.findViewById(R.id.ll_left);
			RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);

			tv_all_type = (TextView) view.findViewById(R.id.tv_all_type);
			tv_all_brand = (TextView) view.findViewById(R.id.tv_all_brand);
			tv_all_car_type = (TextView) view.findViewById(R.id.tv_all_car_type);

			ll_type_right = (LinearLayout) view.findViewById(R.id.ll_type_right);
			tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
			ct1.setOnClickListener(this);
			ct2.setOnClickListener(this);
			ct3.setOnClickListener(this);
			ll_left.getBackground().setAlpha(150);
			header_title.setText("筛选");
			header_back.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic_s);

			WindowManager manager = this.getWindowManager();
			Display display = manager.getDefaultDisplay();
			// This local popupWindow shadows the field, so only the panel's own handlers can
			// dismiss the panel.
			final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
			popupWindow.setOnDismissListener(new poponDismissListener());
			popupWindow.setOutsideTouchable(true);// 设置点击屏幕其他地方弹出框消失
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
			ll_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					sp.edit().clear();
					// Blanks the stored category path names so the next path summary starts empty.
					sp.edit().putString("text1", "").commit();
					sp.edit().putString("text2", "").commit();
					sp.edit().putString("text3", "").commit();
					if(typeList != null){
						typeList.clear();
						setAdapter1(typeList);
						adapter2.notifyDataSetChanged();
					}
					initTypeData(0);
				}
			});
			rl_classify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// getPopupWindow3 assigns tv_type_supply, so the summary below is written to
					// the view that was just inflated.
					getPopupWindow3();
					if(!TextUtils.isEmpty(tv_type_supply.getText().toString())){
						tv_type_supply.setText(sp.getString("text1", "")+"/"+sp.getString("text2", "")+"/"+sp.getString("text3", ""));
					}else {
						tv_type_supply.setVisibility(View.GONE);
					}
				}
			});
			rl_brand_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getPopupWindow1();
				}
			});
			rl_car_type.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getPopupWindow2();
				}
			});

			header_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

				}
			});
			// Confirm applies the filter. mark 2 makes later re-sorts use the filter query and
			// stops load-more. The category and brand lists reload with brandId reset to 0, and
			// the products are cleared and fetched with initData(3).
			item_product_screen_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mark = 2;
					popupWindow.dismiss();
					isSelected1 = true;
					isSelected2 = true;
					isSelected3 = true;
					if(typeList != null){
						typeList.clear();
						setAdapter1(typeList);
						adapter2.notifyDataSetChanged();
						initTypeData(0);
					}
					if(brands != null){
						brands.clear();
						brandId = 0;
						initBrandData();
						setAdapter2(brands);
						adapter3.notifyDataSetChanged();
					}
					if(acccessoryDetailsBean != null){
						acccessoryDetailsBean.clear();
						// initData(3) sends no page or rows, so the filtered result arrives in a
						// single request.
						initData(3);
						setAdapter(acccessoryDetailsBean);
						accrssoryAdaptre.notifyDataSetChanged();
					}
				}
			});
			// Resets the panel's labels, button looks, stored path names, price fields and cached
			// lists, then reloads the top-level categories.
			item_product_screen_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_all_type.setText("全部");
					tv_all_brand.setText("全部");
					tv_all_car_type.setText("全部");
					ct1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
					ct1.setTextColor(getResources().getColor(R.color.black));
					ct2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
					ct2.setTextColor(getResources().getColor(R.color.black));
					ct3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
					ct3.setTextColor(getResources().getColor(R.color.black));
					sp.edit().putString("text1", "").commit();
					sp.edit().putString("text2", "").commit();
					sp.edit().putString("text3", "").commit();
					if(typeList != null){
						typeList.clear();
						setAdapter1(typeList);
						adapter2.notifyDataSetChanged();
					}
					initTypeData(0);
					minprice.setText("");
					maxprice.setText("");
					tv_all_type.setText("全部");
					if (simpleAdapter != null || simpleAdapter1 != null || simpleAdapter2 != null) {
						if (simpleAdapter != null) {
							list.clear();
							simpleAdapter.notifyDataSetChanged();
						}
						if (simpleAdapter1 != null) {
							list1.clear();
							simpleAdapter1.notifyDataSetChanged();
						}
						if (simpleAdapter2 != null) {
							list2.clear();
							simpleAdapter2.notifyDataSetChanged();
						}
					}
				}
			});
		}
	}

	/**
	 * Runs a four-level category drill-down. Each pick stores catid and the name, clears typeList,
	 * fetches the children with initTypeData(3) and moves adapter2 to the next list. Setting
	 * brandId to 1 makes the next brand popup load by catid.
	 */
	private void getPopupWindow3() {
		brandId = 1;
		view = LayoutInflater.from(AccessoryDetailsActivity.this).inflate(R.layout.product_type, null, false);
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		popupWindow1 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow1.setOutsideTouchable(true);// 设置点击屏幕其他地方弹出框消失
		popupWindow1.setFocusable(true);
		popupWindow1.showAtLocation(view, Gravity.RIGHT, 0, 0);

		ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		View ll_type_left = view.findViewById(R.id.ll_type_left);
		lv_suply_list = (ListView) view.findViewById(R.id.lv_suply_list);
		lv_supply_all_list = (ListView) view.findViewById(R.id.lv_supply_all_list);
		lv_product_list = (ListView) view.findViewById(R.id.lv_product_list);
		lv_supply_list_details = (ListView) view.findViewById(R.id.lv_supply_list_details);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_supply = (TextView) view.findViewById(R.id.tv_supply);
		tv_type_supply = (TextView) view.findViewById(R.id.tv_type_supply);
		ll_top_title = (LinearLayout) view.findViewById(R.id.ll_top_title);
		LinearLayout laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
		tv_supply.setText(tv_type_name.getText());
		ll_type_left.getBackground().setAlpha(100);
		iv_cancel.setOnClickListener(this);
		ll_type_left.setOnClickListener(this);
		// typeList is cleared and the top level is requested, then a new adapter2 is bound to the
		// same list. The asynchronous reply appends to that list and notifies the new adapter
		// through setAdapter1.
		if(typeList != null){
			typeList.clear();
			initTypeData(0);
			lv_supply_all_list.setAdapter(adapter2);
			if (adapter2 != null) {
				adapter2.notifyDataSetChanged();
			}
		}
		adapter2 = new TypeListAdapter(AccessoryDetailsActivity.this, typeList);
		lv_suply_list.setAdapter(adapter2);
		
		tv_ok.setOnClickListener(this);
		lv_suply_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_type_supply.setVisibility(View.VISIBLE);
				lv_supply_all_list.setVisibility(View.VISIBLE);
				lv_suply_list.setVisibility(View.GONE);
				// Each level reads catid and the name from typeList before clearing it, because
				// the clear removes the tapped row.
				catid = typeList.get(position).getCatid();
				text1 = typeList.get(position).getText();
				tv_type_supply.setText(text1);
				tv_supply.setText(text1);
				Log.i("test", text1);
				sp.edit().putString("text1", text1).commit();
				if(typeList != null){
					typeList.clear();
					initTypeData(3);
					lv_supply_all_list.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			}
		});
		lv_supply_all_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_type_supply.setVisibility(View.VISIBLE);
				lv_suply_list.setVisibility(View.GONE);
				lv_supply_all_list.setVisibility(View.GONE);
				lv_product_list.setVisibility(View.VISIBLE);
				catid = typeList.get(position).getCatid();
				text2 = typeList.get(position).getText();
				tv_type_supply.setText(text1+"/"+text2);
				Log.i("test", text2);
				tv_supply.setText(text2);
				sp.edit().putString("text2", text2).commit();
				if(typeList != null){
					typeList.clear();
					initTypeData(3);
					lv_product_list.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			}
		});
		lv_product_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_type_supply.setVisibility(View.VISIBLE);
				lv_product_list.setVisibility(View.GONE);
				lv_supply_list_details.setVisibility(View.VISIBLE);
				catid = typeList.get(position).getCatid();
				text3 = typeList.get(position).getText();
				tv_type_supply.setText(text1+"/"+text2+"/"+text3);
				Log.i("test", text3);
				tv_supply.setText(text3);
				sp.edit().putString("text3", text3).commit();
				if(typeList != null){
					typeList.clear();
					initTypeData(3);
					lv_supply_list_details.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			}
		});
		lv_supply_list_details.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The final pick closes the popup and shows the category name in the filter panel.
				// The name is stored in text, not in sp.
				popupWindow1.dismiss();
				lv_suply_list.setVisibility(View.GONE);
				lv_supply_all_list.setVisibility(View.GONE);
				lv_supply_list_details.setVisibility(View.GONE);
				text = typeList.get(position).getText();
				tv_all_type.setText(text);
				if(!brandType){
					// Brands are refetched only when the picked name differs from the stored
					// "cartype". The picked name is sent as brandname with brandId 2.
					if(!text.equals(sp.getString("cartype", "")) && brands != null){
						brands.clear();
						brandname = text;
						brandId = 2;
						initBrandData();
						setAdapter2(brands);
						adapter3.notifyDataSetChanged();
					}
				}
				brandType = false;
				if(typeList != null){
					typeList.clear();
					initTypeData(0);
					lv_suply_list.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Same pattern as setAdapter: the first call creates adapter2 on lv_suply_list, and later
	 * calls only notify.
	 */
	private void setAdapter1(List<TypeList> typeList2) {
		if (adapter2 == null) {
			adapter2 = new TypeListAdapter(this, typeList2);
			lv_suply_list.setAdapter(adapter2);
			lv_suply_list.setOnScrollListener(this);
			lv_suply_list.setOnItemClickListener(this);
		} else {
			adapter2.notifyDataSetChanged();
		}
	}

	/**
	 * The first call binds adapter3 to sortListView, so it needs sortListView set by a model or
	 * brand popup. Later calls only notify.
	 */
	private void setAdapter2(List<BrandList> brandList) {
		if (adapter3 == null) {
			adapter3 = new BrandAdapter(this, brandList);
			sortListView.setAdapter(adapter3);
			sortListView.setOnScrollListener(this);
			sortListView.setOnItemClickListener(this);
		} else {
			adapter3.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the car model picker at four fifths of the display width. Example: 1080 px gives 1080
	 * / 5 * 4 = 864, and 1079 px gives 215 * 4 = 860 because the division runs first.
	 */
	private void getPopupWindow2() {
		view = LayoutInflater.from(AccessoryDetailsActivity.this).inflate(R.layout.more_brand_activity, null);
		WindowManager manager = AccessoryDetailsActivity.this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		popupWindow = new PopupWindow(view, display.getWidth() / 5 * 4, LayoutParams.MATCH_PARENT, true);
		header_back = (ImageView) view.findViewById(R.id.header_back);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.setOutsideTouchable(true);// 设置点击屏幕其他地方弹出框消失
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
		header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		item_address_et1 = (TextView) view.findViewById(R.id.item_address_et1);
		item_address_et2 = (TextView) view.findViewById(R.id.item_address_et2);
		item_address_et3 = (TextView) view.findViewById(R.id.item_address_et3);
		item_address_et4 = (TextView) view.findViewById(R.id.item_address_et4);
		sidrbar = (SideBar) view.findViewById(R.id.sidrbar);
		header_title = (TextView) view.findViewById(R.id.header_title);
		tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sortListView = (ListView) view.findViewById(R.id.all_car);
		all_car_list = (ListView) view.findViewById(R.id.all_car_list);
		all_car_details = (ListView) view.findViewById(R.id.all_car_details);
		bt_ok.setVisibility(View.VISIBLE);
		// Builds one SortModel for each carList entry, in carList order, with its index letter.
		sourceDateList = filledDataCar(carList);
		sidrbar.setTextView(dialog);
		header_title.setText("车型");
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		// Sorted for the letter index, and carList is reordered to match, so taps can read
		// carList by position.
		List<SortModel> unsortedList = new ArrayList<SortModel>(sourceDateList);
		// Sorts the SortModels into the pinyin order that the side bar relies on.
		Collections.sort(sourceDateList, pinyinComparator);
		List<CarList> sortedCars = new ArrayList<CarList>();
		for (SortModel sortModel : sourceDateList) {
			// The match uses object identity, not name, so two models with equal names still map
			// back to their own carList entries.
			for (int k = 0; k < unsortedList.size(); k++) {
				if (unsortedList.get(k) == sortModel) {
					sortedCars.add(carList.get(k));
				}
			}
		}
		carList.clear();
		carList.addAll(sortedCars);
		adapter = new SortAdapter(AccessoryDetailsActivity.this, sourceDateList);
		// Reopening the picker re-highlights the earlier top-level pick by matching its name in
		// the sorted carList.
		if (!StringUtil.isBlank(carName)) {
			item_address_et1.setText(carName);
			for (int i = 0; i < carList.size(); i++) {
				if (carName.equals(carList.get(i).getModels())) {
					adapter.setSelectedIndex(i);
				}
			}
		}
		sortListView.setAdapter(adapter);

		carNamef = false;
		// The second level is restored only when a second-level name is stored. carList1 still
		// holds the children from the last top-level pick.
		if (!StringUtil.isBlank(carListName)) {
			setTwoAdapter();
			for (int i = 0; i < carList1.size(); i++) {
				if (carListName.equals(carList1.get(i).getModels())) {
					carNamef = true;
					carListAdapter.setSelectedIndex(i);
					carListAdapter.notifyDataSetChanged();
				}
			}
			if (carNamef) {
				item_address_et2.setText(carListName);
			} else {
				item_address_et2.setText("请选择");
			}
		}

		all_car_list.setAdapter(carListAdapter);

		carNameList = false;
		// The third level is restored the same way from carList2.
		if (!StringUtil.isBlank(carDetailsName)) {
			setThreeAdapter();
			for (int i = 0; i < carList2.size(); i++) {
				if (carDetailsName.equals(carList2.get(i).getModels())) {
					carNameList = true;
					carListDetailsAdapter.setSelectedIndex(i);
					carListDetailsAdapter.notifyDataSetChanged();
				}
			}
			if (carNameList) {
				item_address_et3.setText(carDetailsName);
			} else {
				item_address_et3.setText("请选择");
			}
		}

		item_address_et1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sortListView.setVisibility(View.VISIBLE);
				all_car_list.setVisibility(View.GONE);
				all_car_details.setVisibility(View.GONE);
				item_address_et1.setTextColor(getResources().getColor(R.color.orange));
				item_address_et1.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				item_address_et2.setTextColor(getResources().getColor(R.color.black));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setTextColor(getResources().getColor(R.color.black));
				item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et4.setTextColor(getResources().getColor(R.color.black));
				item_address_et4.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		item_address_et2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sortListView.setVisibility(View.GONE);
				all_car_list.setVisibility(View.VISIBLE);
				all_car_details.setVisibility(View.GONE);
				item_address_et2.setTextColor(getResources().getColor(R.color.orange));
				item_address_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				item_address_et1.setTextColor(getResources().getColor(R.color.black));
				item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setTextColor(getResources().getColor(R.color.black));
				item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et4.setTextColor(getResources().getColor(R.color.black));
				item_address_et4.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		item_address_et3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sortListView.setVisibility(View.GONE);
				all_car_list.setVisibility(View.GONE);
				all_car_details.setVisibility(View.VISIBLE);
				item_address_et3.setTextColor(getResources().getColor(R.color.orange));
				item_address_et3.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				item_address_et1.setTextColor(getResources().getColor(R.color.black));
				item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et2.setTextColor(getResources().getColor(R.color.black));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et4.setTextColor(getResources().getColor(R.color.black));
				item_address_et4.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		// A top-level pick clears both lower lists, stores the name and id, hides the side bar and
		// third tab, and fetches the second level.
		sortListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("test", carList.get(position).getModels());
				sidrbar.setVisibility(View.GONE);
				carList1.clear();
				carList2.clear();
				carName = carList.get(position).getModels();
				carNameId = carList.get(position).getModelsid();
				item_address_et1.setText(carName);
				item_address_et1.setTextColor(getResources().getColor(R.color.black));
				item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et2.setTextColor(getResources().getColor(R.color.orange));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et2.setText("请选择");
				item_address_et3.setVisibility(View.GONE);
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				initCarTypeList(carNameId);
			}
		});
		// A second-level pick clears the third list and fetches the children of the picked model.
		all_car_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				carList2.clear();
				carListName = carList1.get(position).getModels();
				carListNameid = carList1.get(position).getModelsid();
				item_address_et2.setText(carListName);
				item_address_et2.setTextColor(getResources().getColor(R.color.black));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setTextColor(getResources().getColor(R.color.orange));
				item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setText("请选择");
				carListAdapter.setSelectedIndex(position);
				carListAdapter.notifyDataSetChanged();
				initCarDetails(carListNameid);
			}
		});
		all_car_details.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A third-level pick sets catid2 for the filter query, shows the name on the main
				// screen and closes the picker. It then writes the full three-part path to the
				// filter panel when the panel exists.
				carDetailsName = carList2.get(position).getModels();
				carDetailsNameid = carList2.get(position).getModelsid();
				catid2 = carDetailsNameid;
				header_title.setText(carListName);
				carListDetailsAdapter.setSelectedIndex(position);
				carListDetailsAdapter.notifyDataSetChanged();
				tv_car_type.setText(carDetailsName);
				item_address_et3.setText(carDetailsName);
				popupWindow.dismiss();
				if (list != null) {
					list.clear();
				}
				if (tv_all_car_type != null) {
					tv_all_car_type.setText(carName+"/"+carListName+"/"+carDetailsName);
				}
			}
		});
	}

	/**
	 * The brand popup reuses the model picker's layout with the side bar and "all" row hidden. It
	 * refetches brands when brandId is 1, which the category popup sets.
	 */
	private void getPopupWindow1() {
		view = LayoutInflater.from(AccessoryDetailsActivity.this).inflate(R.layout.more_brand_activity, null);
		WindowManager manager = AccessoryDetailsActivity.this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		popupWindow = new PopupWindow(view, display.getWidth() / 5 * 4, LayoutParams.MATCH_PARENT, true);
		ImageView header_back = (ImageView) view.findViewById(R.id.header_back);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.setOutsideTouchable(true);// 设置点击屏幕其他地方弹出框消失
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
		header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		header_title = (TextView) view.findViewById(R.id.header_title);
		tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		sortListView = (ListView) view.findViewById(R.id.all_car);
		SideBar sidrbar = (SideBar) view.findViewById(R.id.sidrbar);
		LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
		sidrbar.setVisibility(View.GONE);
		ll_all.setVisibility(View.GONE);
		bt_ok.setVisibility(View.VISIBLE);
		header_title.setText("品牌");

		setAdapter2(brands);
		adapter3 = new BrandAdapter(this, brands);
		sortListView.setAdapter(adapter3);
		if(brandId == 1 && brands != null){
			brands.clear();
			initBrandData();
			sortListView.setAdapter(adapter3);
			adapter3.notifyDataSetChanged();
		}
		sortListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked brandname is sent as brand by both the paged query and the filter
				// query.
				brandname = brands.get(position).getBrandname();
				tv_brandname.setText(brandname);
				popupWindow.dismiss();
				if (list1 != null) {
					list1.clear();
				}
				tv_all_brand.setText(brandname);
			}
		});
	}

	/**
	 * Appends the children of the given model id to carList2, then setThreeAdapter shows them or
	 * ends the pick.
	 */
	private void initCarDetails(String carListNameid) {
		String url = "http://www.autoparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", carListNameid);
		HttpUtil.get(url, params, new RequestListener() {

			@Override
			public void success(String response) {
				Log.i("test", response);
				Type listType = new TypeToken<List<CarList>>() {
				}.getType();
				Gson gson = new Gson();
				List<CarList> caList = gson.fromJson(response, listType);
				for (CarList carListAll : caList) {
					carList2.add(carListAll);
				}
				setThreeAdapter();
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	/**
	 * A non-empty second level replaces the top list in the picker. An empty one ends the pick:
	 * catid2 takes carListModelsid and the picker closes.
	 */
	private void setTwoAdapter() {
		if (carList1 != null && carList1.size() != 0) {
			carListAdapter = new CarListAdapter(AccessoryDetailsActivity.this, carList1);
			all_car_list.setAdapter(carListAdapter);
			sortListView.setVisibility(View.GONE);
			all_car_list.setVisibility(View.VISIBLE);
			item_address_et2.setVisibility(View.VISIBLE);
		} else {
			catid2 = carListModelsid;
			popupWindow.dismiss();
			header_title.setText(name);
		}
	}

	/**
	 * Same rule one level down: a non-empty third level is shown, and an empty one sets catid2 and
	 * closes the picker.
	 */
	private void setThreeAdapter() {
		if (carList2 != null && carList2.size() != 0) {
			carListDetailsAdapter = new CarListAdapter(AccessoryDetailsActivity.this, carList2);
			all_car_details.setAdapter(carListDetailsAdapter);
			all_car_list.setVisibility(View.GONE);
			all_car_details.setVisibility(View.VISIBLE);
			item_address_et3.setVisibility(View.VISIBLE);
		} else {
			catid2 = carListModelsid;
			popupWindow.dismiss();
			header_title.setText(name);
		}
	}

	/**
	 * Each model's index letter is the first pinyin character, upper-cased, when it is A to Z, and
	 * "#" otherwise. Example: pinyin "xyz" gives "X". An empty pinyin string would make substring
	 * throw.
	 */
	private List<SortModel> filledDataCar(List<CarList> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			String models = date.get(i).getModels();
			String modelsid = date.get(i).getModelsid();
			sortModel.setName(models);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getModels());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Hides the keyboard, then opens the store list with the trimmed search text under both the
	 * "keyword" and "text" extras.
	 */
	private void SearchData() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
		String keyword = et_content.getText().toString().trim();
		Intent intent = new Intent(this, ActivityBrandStoreList.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("text", keyword);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code with result 667 is read. data must then carry a "result" string
		// extra, which becomes the city label.
		if (requestCode == 0x29c && resultCode == 667) {
			String extras = data.getExtras().getString("result");
			((TextView) findViewById(R.id.tv_city)).setText(extras);
		}
	}

	/**
	 * Applies the same index-letter rule to brand names.
	 */
	private List<SortModel> filledData(List<BrandList> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).getBrandname());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getBrandname());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Applies the same index-letter rule to car model names; the int parameter only gives this
	 * overload its own signature.
	 */
	private List<SortModel> filledData(List<CarList> date, int i) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int j = 0; j < date.size(); j++) {
			SortModel sortModel = new SortModel();
			String models = date.get(j).getModels();
			sortModel.setName(models);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(j).getModels());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Appends the children of the given top-level model to carList1, then setTwoAdapter shows them
	 * or ends the pick.
	 */
	private void initCarTypeList(String carNameId2) {
		String url = "http://www.autoparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", carNameId2);
		HttpUtil.get(url, params, new RequestListener() {

			@Override
			public void success(String response) {
				Log.i("test", response);
				Type listType = new TypeToken<List<CarList>>() {
				}.getType();
				Gson gson = new Gson();
				List<CarList> caList = gson.fromJson(response, listType);
				for (CarList carListAll : caList) {
					carList1.add(carListAll);
				}
				setTwoAdapter();
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	/**
	 * Sets the whole window's alpha, from 0.0 to 1.0. poponDismissListener puts it back to 1 when
	 * a popup closes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Resets the highlighted sort row for this activity's own field when it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		position2 = 0;
	}
	
	/**
	 * Supplies the sort popup's rows from supplyName and fills the row at position2 with the
	 * highlight color. Every call inflates a fresh row view.
	 */
	public class popuWindowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return supplyName.length;
		}

		@Override
		public Object getItem(int position) {
			return supplyName[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(AccessoryDetailsActivity.this).inflate(cn.velnorex.mobile.chat.R.layout.dialog_edit_item_column, null);
			TextView dialog_et = (TextView) view.findViewById(R.id.dialog_et);
			dialog_et.setText(supplyName[position]);

			if( position2 == position){
				view.setBackgroundColor(Color.parseColor("#fbaa1d")); 
			}else{
				view.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return view;
		}

	}
}
