/*
 * Shows a paged, pull-to-refresh list of shops fetched over HTTP, filtered by a category pair
 * (catid, modelsid), a search keyword and a sort order. Launch extras seed the filters. The search
 * bar, a sort popup and a two-level category popup each change one of them, then clear
 * goodShopListBeans, reset page to 1 and call initData again. initData appends each returned page
 * to goodShopListBeans, which the list adapter reads directly, and isLoadMore stops a second
 * request from starting while one is pending. In the category popup, first-level picks stay
 * pending in the first*String fields until a second-level pick commits them.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.BrandStoreListAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.BrandStoreScreenBean;
import cn.velnorex.mobile.owner.model.CompanyBrandListBean;
import cn.velnorex.mobile.owner.model.GoodShopListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll, item-click and click listener for the shop list and the header controls.
 */
public class ActivityBrandStoreList extends Container implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mContext;
	private BrandStoreListAdapter brandStoreListAdapter;
	private PullToRefreshListView brand_store_listview;
	private ImageView brand_store_totop;
	/**
	 * Page number sent with each request, starting at 1; pull-up raises it before loading, and
	 * setFailed lowers it again when a later page brings nothing.
	 */
	private int page = 1;
	/**
	 * True while a shop-list request is pending; initData returns at once while it is set, and
	 * each result path clears it.
	 */
	private Boolean isLoadMore = false;
	private GifView gf1;
	/**
	 * Shops shown in the list; BrandStoreListAdapter is built on this same list, so changes need
	 * only notifyDataSetChanged.
	 */
	private List<GoodShopListBean> goodShopListBeans = new ArrayList<GoodShopListBean>();
	/**
	 * First-level entries of the category popup, filled once by initScreenData.
	 */
	private List<BrandStoreScreenBean> brandStoreScreenBeans = new ArrayList<BrandStoreScreenBean>();
	/**
	 * Read from launch extras; value 1 picks the five-entry category set, and any other value,
	 * including a missing extra read as 0, picks the three-entry set.
	 */
	private int typeid;
	/**
	 * With modelsid, the committed category filter sent with every request; set from extras and
	 * replaced by a second-level popup pick.
	 */
	private String catid;
	private String modelsid;
	private String keyword;
	private View brand_store_top;
	private TextView brand_store_screen_et;
	private TextView from_list_text1;
	private CompanyScreendapter companyScreendapter;
	private ListView item_brandstore_listview1;
	private ListView item_brandstore_listview2;
	private View brand_store_screen_ll;
	private View item_brandstore_bedore;
	/**
	 * Shared by both popups; each show replaces it, so the dismiss calls in the listeners act on
	 * the most recently shown window.
	 */
	private PopupWindow popupWindow;
	/**
	 * Second-level entries: a leading "全部" (all) entry plus the server's list for the chosen
	 * first-level kind.
	 */
	private List<CompanyBrandListBean> companyBrandListBeans = new ArrayList<CompanyBrandListBean>();
	private EditText search_edittext;
	private TextView search_city;
	private ImageView search_img;
	private View search_delete;
	// 综合排序
	private String orderType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so inner classes and the background refresh threads can cast it back to Activity
		// for runOnUiThread.
		mContext = this;
		setContentView(R.layout.activity_brand_storelist);
		MyActivityManager.getInstance().addActivity(this);
		// Without extras, typeid stays 0 and the filter strings stay null, so no category label is
		// highlighted.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			typeid = extras.getInt("typeid");
			catid = extras.getString("catid");
			modelsid = extras.getString("modelsid");
			keyword = extras.getString("keyword");
		}
		// Order matters: initScreenData needs typeid, initView matches catid/modelsid against the
		// entries it builds, and initView creates the list adapter before initData appends to it.
		initScreenData();
		
		initTitle();
		initView();
		initData();
	}

	private void initScreenData() {
		// The sort entries carry their orderType value in the field read by getcatid, which is how
		// ShowOderTypePopup matches and sets orderType.
		BrandStoreScreenBean orderTypeScreenBeans1 = new BrandStoreScreenBean(
				0, "0", "", "综合排序");
		orderTypeScreenBeans.add(orderTypeScreenBeans1);
		BrandStoreScreenBean orderTypeScreenBeans2 = new BrandStoreScreenBean(
				1, "1", "", "距离排序");
		orderTypeScreenBeans.add(orderTypeScreenBeans2);
		// Each category entry's getKindid value is what initBrandScreenData sends when that entry
		// is tapped in the popup.
		if (typeid == 1) {
			BrandStoreScreenBean brandStoreScreenBean1 = new BrandStoreScreenBean(
					1, "0", "3", "欧美系");
			brandStoreScreenBeans.add(brandStoreScreenBean1);
			BrandStoreScreenBean brandStoreScreenBean2 = new BrandStoreScreenBean(
					2, "0", "165", "日韩系");
			brandStoreScreenBeans.add(brandStoreScreenBean2);
			BrandStoreScreenBean brandStoreScreenBean3 = new BrandStoreScreenBean(
					3, "0", "469", "国产系");
			brandStoreScreenBeans.add(brandStoreScreenBean3);
			BrandStoreScreenBean brandStoreScreenBean4 = new BrandStoreScreenBean(
					4, "449", "0", "单项件");
			brandStoreScreenBeans.add(brandStoreScreenBean4);
			BrandStoreScreenBean brandStoreScreenBean5 = new BrandStoreScreenBean(
					5, "3", "0", "装饰用品");
			brandStoreScreenBeans.add(brandStoreScreenBean5);
		} else {
			BrandStoreScreenBean brandStoreScreenBean6 = new BrandStoreScreenBean(
					6, "176", "0", "修理厂");
			brandStoreScreenBeans.add(brandStoreScreenBean6);
			BrandStoreScreenBean brandStoreScreenBean7 = new BrandStoreScreenBean(
					7, "177", "0", "装饰美容店");
			brandStoreScreenBeans.add(brandStoreScreenBean7);
			BrandStoreScreenBean brandStoreScreenBean8 = new BrandStoreScreenBean(
					8, "451", "0", "增值服务");
			brandStoreScreenBeans.add(brandStoreScreenBean8);
		}
	}

	private void initView() {
		brand_store_totop = (ImageView) findViewById(R.id.bnav_rg_ui_container);
		brand_store_top = (View) findViewById(R.id.bnav_rg_location_progress);
		brand_store_screen_ll = (View) findViewById(R.id.bnav_rg_assistguide_layout);
		brand_store_totop.setOnClickListener(this);

		gf1 = (GifView) findViewById(R.id.bnav_rg_main_auxiliary_guide);
		gf1.setGifImage(R.drawable.loadding2);
		gf1.setShowDimension(100, 100);
		gf1.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		gf1.setVisibility(View.VISIBLE);

		View brand_store_screen = (View) findViewById(R.id.bnav_rg_assist_top1_progressbar);
		from_list_text1 = (TextView) findViewById(R.id.bnav_rg_assist_top0_progressbar);
		brand_store_screen_et = (TextView) findViewById(R.id.bnav_rg_assist_top2_progressbar);
		brand_store_screen.setOnClickListener(this);
		// Runs only when both filter values arrived: the entry matching the pair exactly gets its
		// text shown in orange as the current filter label; with no match the label keeps its
		// layout text.
		if (!StringUtil.isBlank(catid) && !StringUtil.isBlank(modelsid)) {
			for (int i = 0; i < brandStoreScreenBeans.size(); i++) {
				if (catid.equals(brandStoreScreenBeans.get(i).getcatid())
						&& modelsid.equals(brandStoreScreenBeans.get(i)
								.getModelsid())) {
					brand_store_screen_et.setTextColor(getResources()
							.getColor(R.color.orange));
					brand_store_screen_et.setText(brandStoreScreenBeans.get(i)
							.getText());
				}
			}

		}
		from_list_text1.setOnClickListener(this);
		brand_store_listview = (PullToRefreshListView) findViewById(R.id.bnav_rg_main_auxiliary_switch);
		// Builds the adapter and refresh listeners once, before any data arrives.
		setAdapter();

	}

	private void initTitle() {
		View search_back = (View) findViewById(R.id.search_back);
		search_back.setVisibility(View.VISIBLE);
		search_back.setOnClickListener(this);
		View search_city_ll = findViewById(R.id.search_city_ll);
		search_city_ll.setOnClickListener(csocl);
		search_delete = findViewById(R.id.search_delete);
		search_delete.setOnClickListener(seocl);
		search_edittext = (EditText) findViewById(R.id.search_edittext);
		search_edittext.setFocusable(true);
		search_edittext.setOnClickListener(socl);
		search_city = (TextView) findViewById(R.id.search_city);

		// The saved city name, if any, replaces the default city label.
		String stringValue = UtilPreference.getStringValue(mContext,
				"seacrhcity");
		if (stringValue != null) {
			search_city.setText(stringValue);
		}
		search_img = (ImageView) findViewById(R.id.search_img);
		search_edittext.addTextChangedListener(watcher);
		search_img.setOnClickListener(seaocl);
		search_edittext.setOnEditorActionListener(soeal);
		// A keyword from the launch extras prefills the box, and initData sends it as the search
		// term.
		if (!StringUtil.isBlank(keyword)) {
			search_edittext.setText(keyword);
			search_edittext
					.setSelection(search_edittext.getText().length()); // 将光标定位到最后
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求吗来区别
		if (requestCode == 668 && resultCode == 667) {
			// Only the pair of request code 668, used by csocl, and result code 667 is handled;
			// the returned "result" extra becomes the city label.
			String result = data.getExtras().getString("result");// 得到新Activity
			// 关闭后返回的数据
			search_city.setText(result);
		}
	}

	private View.OnClickListener seocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears only the text and keyword; the list keeps its current results until the next
			// search.
			search_edittext.setText("");
			keyword = "";
		}
	};
	private View.OnClickListener csocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(mContext, ActivityMoreCityList.class);
			// Request code 668 ties the returned city to onActivityResult.
			startActivityForResult(it, 668);
		}
	};
	private TextView.OnEditorActionListener soeal = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			SearchData();
			// Returning false leaves the action unconsumed, so the editor's default handling still
			// runs after SearchData.
			return false;
		}

	};
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The delete button is shown only while the box holds text.
			if (s.length() > 0) {
				search_delete.setVisibility(View.VISIBLE);
			} else {
				search_delete.setVisibility(View.GONE);
			}
		}
	};

	private android.view.View.OnClickListener seaocl = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SearchData();
		}
	};

	private void SearchData() {
		// Hides the keyboard, takes the trimmed box text as keyword, empties the list and reloads
		// from page 1; an empty box sends an empty keyword.
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);
		keyword = search_edittext.getText().toString().trim();
		goodShopListBeans.clear();
		brandStoreListAdapter.notifyDataSetChanged();
		page = 1;
		initData();
	}

	private android.view.View.OnClickListener socl = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Both focusable flags are set before requestFocus so that a tap gives the box focus.
			search_edittext.setFocusable(true);
			search_edittext.setFocusableInTouchMode(true);
			search_edittext.requestFocus();
			search_edittext.findFocus();
		}
	};

	// *******************************网络请求
	private void initData() {
		// Check and set in one step: while a request is pending, further calls are dropped, so at
		// most one list request is outstanding at a time.
		if (!isLoadMore) {
			isLoadMore = true;
		} else {
			return;
		}
		String urlString = "http://www.autoshop.example/api/app/company/companyList.php";
		RequestParams params3 = new RequestParams();
		params3.add("page", String.valueOf(page));
		// Ten rows per page; a page past the end comes back empty or with body 0, and both end in
		// setFailed.
		params3.add("rows", "10");
		params3.add("catid", catid);
		params3.add("modelsid", modelsid);
		params3.add("keyword", keyword);
		params3.add("orderType", orderType);

		HttpUtil.get(urlString, params3,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						try {
							JSONObject result = new JSONObject(response);
							// Body 0 marks no result; otherwise "rows" holds a JSON array string
							// that Gson parses into shops.
							int body = result.getInt("body");
							if (body == 0) {
								setFailed();
							} else {
								String data = result.getString("rows");
								Type listType = new TypeToken<List<GoodShopListBean>>() {
								}.getType();
								Gson gson = new Gson();
								List<GoodShopListBean> fromJson = gson.fromJson(
										data, listType);
								// An empty page is treated like a failure, so page rolls back and
								// the user sees the no-more-data toast.
								if (fromJson.size() != 0) {
									for (GoodShopListBean productListBean : fromJson) {
										goodShopListBeans.add(productListBean);
									}
									// Here setAdapter only notifies, since the adapter already
									// exists.
									setAdapter();
									gf1.setVisibility(View.GONE);
									brand_store_listview.onRefreshComplete();
									// Cleared last, so the next pull can start only after the rows
									// are in.
									isLoadMore = false;
								} else {
									setFailed();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							setFailed();
						}
					}

					@Override
					public void failed(Throwable error) {
						setFailed();
					}
				});
	}

	/**
	 * Common end of every unsuccessful load. Rolling page back makes the next pull-up ask for the
	 * same page again: page 3 empty gives page 2, and the next pull-up tries 3 again. Page 1 is
	 * never lowered. The toast "没有更多数据了" (no more data) shows for every failure, including errors
	 * on the first page.
	 */
	private void setFailed() {
		if (page > 1) {
			page--;
		}
		gf1.setVisibility(View.GONE);
		brand_store_listview.onRefreshComplete();
		isLoadMore = false;
		ToastUtil.showS(mContext, "没有更多数据了");
	}

	protected void setAdapter() {
		// The first call builds the adapter on goodShopListBeans and wires pull down and pull up;
		// later calls only refresh the rows.
		if (brandStoreListAdapter == null) {
			// BOTH lets the user pull down to reload and pull up for the next page.
			brand_store_listview.setMode(PullToRefreshBase.Mode.BOTH);
			UtilDensity.setPulltorefreshText(brand_store_listview);
			brandStoreListAdapter = new BrandStoreListAdapter(mContext,
					goodShopListBeans);
			ListView refreshableView = brand_store_listview.getRefreshableView();
			refreshableView.setAdapter(brandStoreListAdapter);
			refreshableView.setOnScrollListener(this);
			refreshableView.setOnItemClickListener(this);
			brand_store_listview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Waits a second off the UI thread, then works on the UI thread, so
							// list and view state are touched only inside the runOnUiThread block.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// Pull-down starts over: empty list, page 1, then
														// initData.
														goodShopListBeans
																.clear();
														brandStoreListAdapter.notifyDataSetChanged();
														page = 1;
														initData();
													}
												});
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// If a request is still pending the gesture just
														// ends, so page is not advanced for a request that
														// initData would drop.
														if (isLoadMore) {
															brand_store_listview.onRefreshComplete();
															return;
														}
														page++;
														initData();
													}
												});
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					});
		} else {
			brandStoreListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Position is shifted down by one to index goodShopListBeans, so row 1 opens the shop at
		// index 0; its userid is passed on as a string.
		int userid = goodShopListBeans.get(position - 1).getUserid();
		Intent in = new Intent(mContext, ActivityCompanyStore.class);
		in.putExtra("userid", String.valueOf(userid));
		startActivity(in);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int count = view.getCount();
		// The top button stays hidden while the first visible row is at most 6 and at most half
		// the row count; e.g. with 40 rows and first visible 7 it shows, and with 10 rows and
		// first visible 6 it shows because 6 is above 5.
		if (firstVisibleItem <= 6 && firstVisibleItem <= count / 2) {
			brand_store_totop.setVisibility(View.INVISIBLE);
		} else {
			brand_store_totop.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnav_rg_ui_container:
			// Jumps the list back to its first row.
			brand_store_listview.getRefreshableView().setSelection(0);
			break;
		case R.id.bnav_rg_assist_top1_progressbar:
			ShowPopup();
			break;
		case R.id.search_back:
			onBackPressed();
			break;
		case R.id.bnav_rg_assist_top0_progressbar:
			ShowOderTypePopup();
			break;
		default:
			break;
		}
	}

	// *********************************排序筛选
	/**
	 * 综合排序初始化数据
	 */
	private CompanyScreendapter oderTypedapter;
	private List<BrandStoreScreenBean> orderTypeScreenBeans = new ArrayList<BrandStoreScreenBean>();

	private void ShowOderTypePopup() {
		// Builds a fresh popup on each call, as tall as the screen minus the status bar and
		// anchored below brand_store_screen_ll; the content background gets alpha 150 of 255, so
		// it is partly transparent.
		View conentView = ((LayoutInflater) mContext
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_brandstore_ordertype, null);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int phoneHeight = displayMetrics.heightPixels;
		popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT,
				phoneHeight - getStatusBarHeight(), true);
		// 布局
		View item_brandstore_outside = (View) conentView
				.findViewById(R.id.item_brandstore_outside);
		item_brandstore_listview1 = (ListView) conentView
				.findViewById(R.id.item_brandstore_listview1);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		conentView.getBackground().setAlpha(150);
		popupWindow.showAsDropDown(brand_store_screen_ll, 0, 0);

		// Highlights the entry whose getcatid equals the current orderType; with the initial "0"
		// that is the first entry, "综合排序".
		oderTypedapter = new CompanyScreendapter(orderTypeScreenBeans);
		if (!StringUtil.isBlank(orderType)) {
			for (int i = 0; i < orderTypeScreenBeans.size(); i++) {
				if (orderType.equals(orderTypeScreenBeans.get(i).getcatid())) {
					oderTypedapter.setSelectedIndex(i);
				}
			}
		}
		item_brandstore_listview1.setAdapter(oderTypedapter);
		item_brandstore_listview1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Applying a sort resets to page 1 with an empty list and the loader
						// visible, then closes the popup.
						orderType = orderTypeScreenBeans.get(position).getcatid();
						from_list_text1.setText(orderTypeScreenBeans.get(position).getText());
						goodShopListBeans.clear();
						brandStoreListAdapter.notifyDataSetChanged();
						gf1.setVisibility(View.VISIBLE);
						page = 1;
						initData();
						popupWindow.dismiss();
					}
				});
		// Any touch on the outside area closes the popup; returning false lets the touch continue.
		item_brandstore_outside.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});

	}

	/**
	 * 筛选初始化数据
	 */
	private void ShowPopup() {
		// Two-level category picker in a fresh full-height popup below brand_store_top: the first
		// list shows brandStoreScreenBeans, a tap loads that kind's entries into the second list,
		// and only a second-level tap changes the filter.
		View conentView = ((LayoutInflater) mContext
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_brand_store_pop, null);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int phoneHeight = displayMetrics.heightPixels;
		popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT,
				phoneHeight - getStatusBarHeight(), true);
		// 布局
		View item_brandstore_back = (View) conentView
				.findViewById(R.id.item_brandstore_back);
		item_brandstore_bedore = (View) conentView
				.findViewById(R.id.item_brandstore_bedore);
		View item_brandstore_outside = (View) conentView
				.findViewById(R.id.item_brandstore_outside);
		item_brandstore_listview1 = (ListView) conentView
				.findViewById(R.id.item_brandstore_listview1);
		item_brandstore_listview2 = (ListView) conentView
				.findViewById(R.id.item_brandstore_listview2);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		conentView.getBackground().setAlpha(150);
		popupWindow.showAsDropDown(brand_store_top, 0, 0);
		companyScreendapter = new CompanyScreendapter(brandStoreScreenBeans);
		// Highlighting prefers the first-level pick committed by an earlier second-level tap;
		// without one it falls back to the catid/modelsid pair from launch.
		if (!StringUtil.isBlank(firstcatid)
				&& !StringUtil.isBlank(firstmodelsid)) {
			for (int i = 0; i < brandStoreScreenBeans.size(); i++) {
				if (firstcatid.equals(brandStoreScreenBeans.get(i).getcatid())
						&& firstmodelsid.equals(brandStoreScreenBeans.get(i)
								.getModelsid())) {
					companyScreendapter.setSelectedIndex(i);
				}
			}
		} else if (!StringUtil.isBlank(catid) && !StringUtil.isBlank(modelsid)) {
			for (int i = 0; i < brandStoreScreenBeans.size(); i++) {
				if (catid.equals(brandStoreScreenBeans.get(i).getcatid())
						&& modelsid.equals(brandStoreScreenBeans.get(i)
								.getModelsid())) {
					companyScreendapter.setSelectedIndex(i);
				}
			}
		}
		item_brandstore_listview1.setAdapter(companyScreendapter);
		item_brandstore_listview1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tap is kept only as pending first*String values until a second-level
						// pick commits it.
						companyScreendapter.setSelectedIndex(position);
						companyScreendapter.notifyDataSetChanged();
						// Old second-level rows are cleared at once, so the second list stays
						// empty until the new reply arrives.
						companyBrandListBeans.clear();
						if (brandListAdapter != null) {
							brandListAdapter.notifyDataSetChanged();
						}
						firstcatidsString = brandStoreScreenBeans.get(position)
								.getcatid();
						firstmodelsidsString = brandStoreScreenBeans.get(
								position).getModelsid();
						firsttextString = brandStoreScreenBeans
								.get(position).getText();
						item_brandstore_bedore.setVisibility(View.VISIBLE);
						item_brandstore_listview1.setVisibility(View.GONE);
						item_brandstore_listview2.setVisibility(View.VISIBLE);
						initBrandScreenData(brandStoreScreenBeans.get(position)
								.getKindid());
					}
				});
		// Closing by outside touch or by the back view discards the pending first-level pick, so a
		// later popup highlights the last committed one.
		item_brandstore_outside.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				firstcatidsString = "";
				firstmodelsidsString = "";
				firsttextString = "";
				popupWindow.dismiss();
				return false;
			}
		});
		item_brandstore_bedore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns from the second list to the first without dropping the pending pick.
				item_brandstore_bedore.setVisibility(View.GONE);
				item_brandstore_listview1.setVisibility(View.VISIBLE);
				item_brandstore_listview2.setVisibility(View.GONE);
			}
		});
		item_brandstore_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				firstcatidsString = "";
				firstmodelsidsString = "";
				firsttextString = "";
				popupWindow.dismiss();
			}
		});
	}

	protected void initBrandScreenData(int kindid) {
		// Fetches the second-level entries for one kindid; the reply is parsed as a bare JSON
		// array, unlike the shop list.
		String urlString = "http://www.autoshop.example/api/app/company/companykindList.php";
		RequestParams params3 = new RequestParams();
		params3.add("kindid", String.valueOf(kindid));

		HttpUtil.get(urlString, params3,
				new HttpUtil.RequestListener() {

					@Override
					public void success(String response) {
						// A parse error ends here with no message, and the list keeps what the
						// first-level tap left, which is empty.
						try {
							Type listType = new TypeToken<List<CompanyBrandListBean>>() {
							}.getType();
							Gson gson = new Gson();
							List<CompanyBrandListBean> c = gson.fromJson(
									response, listType);
							// Cleared again after parsing, so each reply replaces the list rather
							// than adding to it.
							companyBrandListBeans.clear();
							// The leading "全部" entry carries the pending first-level catid and
							// modelsid, so picking it applies the first-level entry's own pair.
							CompanyBrandListBean ss = new CompanyBrandListBean(
									firstcatidsString, firstmodelsidsString,
									"全部", "");
							companyBrandListBeans.add(ss);
							for (CompanyBrandListBean companyBrandListBean : c) {
								companyBrandListBeans.add(companyBrandListBean);
							}
							setBrandListAdapter();
						}
						catch (Exception e) {
						}
					}

					// A failed request leaves the second list empty with no message.
					@Override
					public void failed(Throwable error) {
					}
				});
	}

	private BrandListAdapter brandListAdapter;

	protected void setBrandListAdapter() {
		// A new adapter for each reply, reading companyBrandListBeans directly. The loop
		// highlights the entry matching the committed catid/modelsid; it does not stop at the
		// first match, so if several entries match, such as "全部" and another entry with the same
		// pair, the last one wins.
		brandListAdapter = new BrandListAdapter();
		if (!StringUtil.isBlank(catid) && !StringUtil.isBlank(modelsid)) {
			for (int i = 0; i < companyBrandListBeans.size(); i++) {
				if (catid.equals(companyBrandListBeans.get(i).getCatid())
						&& modelsid.equals(companyBrandListBeans.get(i)
								.getModelsid())) {
					brandListAdapter.setSelectedIndex(i);
				}
			}
		}
		item_brandstore_listview2.setAdapter(brandListAdapter);
		item_brandstore_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Commits the pick: catid and modelsid come from the entry, and the pending
				// first-level values become the committed first* values used for highlighting.
				catid = companyBrandListBeans.get(position).getCatid();
				modelsid = companyBrandListBeans.get(position).getModelsid();
				firstcatid = firstcatidsString;
				firstmodelsid = firstmodelsidsString;
				firsttext = firsttextString;
				brandListAdapter.setSelectedIndex(position);
				brandListAdapter.notifyDataSetChanged();
				goodShopListBeans.clear();
				brandStoreListAdapter.notifyDataSetChanged();
				gf1.setVisibility(View.VISIBLE);
				page = 1;
				initData();
				brand_store_screen_et
						.setTextColor(getResources().getColor(R.color.orange));
				// The label joins the two levels; e.g. first-level text "修理厂" with "全部" shows
				// "修理厂全部".
				brand_store_screen_et.setText(firsttext
						+ companyBrandListBeans.get(position).getText());
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Committed first-level pick, set only by a second-level tap and used to highlight the first
	 * list the next time the popup opens.
	 */
	private String firstcatid = "";
	private String firstmodelsid = "";
	private String firsttext = "";
	/**
	 * Pending first-level pick; cleared when the popup closes without a second-level choice.
	 */
	private String firstcatidsString = "";
	private String firstmodelsidsString = "";
	private String firsttextString = "";

	/**
	 * Row adapter over any BrandStoreScreenBean list, so it serves both the sort list and the
	 * first-level category list; selectedIndex -1 means no row is highlighted.
	 */
	public class CompanyScreendapter extends BaseAdapter {
		int selectedIndex = -1;
		private List<BrandStoreScreenBean> brandStoreScreenBeans;

		public CompanyScreendapter(
				List<BrandStoreScreenBean> brandStoreScreenBeans) {
			this.brandStoreScreenBeans = brandStoreScreenBeans;
		}

		public void setSelectedIndex(int index) {
			selectedIndex = index;
		}

		@Override
		public int getCount() {
			return brandStoreScreenBeans == null ? 0
					: brandStoreScreenBeans.size();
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
			// Each call inflates a new row and colors it orange when it is the selected index,
			// else black.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_brand_store_listview_et, null);
			TextView item_address_city_et = (TextView) view
					.findViewById(R.id.item_address_city_et);
			item_address_city_et.setText(brandStoreScreenBeans.get(position)
					.getText());
			if (selectedIndex == position) {
				item_address_city_et.setTextColor((mContext.getResources()
						.getColor(R.color.orange)));
			} else {
				item_address_city_et.setTextColor((mContext.getResources()
						.getColor(R.color.black)));
			}
			return view;
		}
	}

	/**
	 * Same row rendering as CompanyScreendapter, but it reads the activity's companyBrandListBeans
	 * directly, so clearing that list and notifying empties the second list.
	 */
	public class BrandListAdapter extends BaseAdapter {
		int selectedIndex = -1;

		public void setSelectedIndex(int index) {
			selectedIndex = index;
		}

		@Override
		public int getCount() {
			return companyBrandListBeans == null ? 0 : companyBrandListBeans
					.size();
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
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_brand_store_listview_et, null);
			TextView item_address_city_et = (TextView) view
					.findViewById(R.id.item_address_city_et);
			item_address_city_et.setText(companyBrandListBeans.get(position)
					.getText());
			if (selectedIndex == position) {
				item_address_city_et.setTextColor((mContext.getResources()
						.getColor(R.color.orange)));
			} else {
				item_address_city_et.setTextColor((mContext.getResources()
						.getColor(R.color.black)));
			}
			return view;
		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
	 * resource exists, which gives the popups the full screen height.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

}
