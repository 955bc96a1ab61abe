/*
 * Shows a paged product list with an auto-rolling advertisement header, fetching each page over
 * HTTP and appending it to one list that the list adapter also holds. Filter choices (category,
 * sort order, price range, brand) are written as integer preferences by the popup and dialog
 * handlers. initData reads them back each time it builds a request, so a choice only takes effect
 * on the next initData call. Scrolling to the bottom while idle adds a footer, waits one second on
 * a background thread, then increments page and calls initData on the UI thread. A request
 * sequence number lets only the newest list response change state, and onDestroy writes the filter
 * preferences back to their defaults.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterProductList;
import cn.velnorex.mobile.owner.adapter.AdapterProductList.MyCallback;
import cn.velnorex.mobile.owner.adapter.AdapterProductPopupwindow;
import cn.velnorex.mobile.owner.adapter.AdapterProductScreenList;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.AdvertisementBean;
import cn.velnorex.mobile.owner.model.FragmentProductListBean;
import cn.velnorex.mobile.owner.model.ProductBrandListBean;
import cn.velnorex.mobile.owner.model.ProductListTitleBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.AutoRollLayoutOfHttp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车服务产品列表
 */
public class ActivityFindoutProductList extends Container implements
		OnItemClickListener, OnScrollListener, MyCallback {
	private PopupWindow popupWindow;
	private ListView item_pruduct_listview;
	private View ll;
	private RelativeLayout item_pruduct_rl;
	private TextView product_list_rank;
	private TextView product_list_sort;
	private TextView product_list_screen;
	private ListView product_list_listview;
	private ImageView product_list_totop;
	private String[] stringprice;
	private String[] stringtitle;
	private String[] stringtitle1;
	private AdapterProductScreenList adapterProductScreenList;
	private TextView item_pruduct_screen;
	private TextView item_pruduct_price;
	private String[] stringbrand;
	private TextView item_pruduct_brand;
	private List<ProductListTitleBean> productListTitleBeans;
	private AdapterProductList adapterProductList;
	private TextView product_list_title;
	private TextView item_pruduct_yes;
	/**
	 * Category id taken from the launching intent's extras; stays 0 when there are no extras,
	 * which initListData sends as -1.
	 */
	private int kindId;
	/**
	 * True while a list page request is in flight; initData refuses to start another unless page
	 * is 1.
	 */
	private boolean isLoadMore = false;
	/**
	 * Incremented for every list request; each response compares it with the value captured at
	 * send time and is dropped if a newer request has started.
	 */
	private int requestSeq = 0;
	private View footView;
	private AutoRollLayoutOfHttp car_service_arl;
	private List<AdvertisementBean> viewpagerAdvertisement;
	private String[] stringvp;
	/**
	 * One-based page number sent to the product list service; reset to 1 whenever the filters
	 * change.
	 */
	private int page = 1;
	private String elite = "";
	private String brand = "";
	/**
	 * Price bounds sent with every list request; 0 to 10000000 is the unfiltered range that
	 * initData falls back to.
	 */
	private int minPrice = 0;
	private int maxPrice = 10000000;
	private String keyword = "";
	private int orderType = 1;
	/**
	 * Category id actually sent: kindId, or the catid of the stored category choice once the
	 * category list has loaded.
	 */
	private int kcarId;
	/**
	 * The same list instance is handed to the adapter, so clear() or add() followed by
	 * notifyDataSetChanged is how the visible rows change.
	 */
	private List<FragmentProductListBean> productListBeans = new ArrayList<FragmentProductListBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_product_list);
		MyActivityManager.getInstance().addActivity(this);
		// When extras exist, keyword is replaced by the extra's value, so the initial empty
		// keyword applies only to a launch without extras.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			kindId = extras.getInt("kindId");
			 keyword = extras.getString("keyword");
		}
		// Options for the sort popup; the chosen position p is stored as producttitlelistsort and
		// becomes orderType p + 1.
		stringtitle1 = new String[] {
				getResources().getString(
						R.string.nsdk_string_navi_destination_desc_format_night),
				getResources().getString(
						R.string.nsdk_string_navi_no_name_road),
				getResources().getString(
						R.string.nsdk_string_navi_calc_mod_format) };
		// Eight price options: indexes 0 to 6 map to fixed ranges in initData, and index 7 opens
		// the custom range dialog in setScreenAdapter.
		stringprice = new String[] {
				getResources().getString(R.string.nsdk_string_rg_kilometer),
				getResources().getString(
						R.string.nsdk_string_network_connect_failture),
				getResources()
						.getString(R.string.nsdk_string_rg_pick_point),
				getResources().getString(
						R.string.nsdk_string_rg_pick_end_point),
				getResources().getString(
						R.string.nsdk_string_route_plan_from_to),
				getResources().getString(
						R.string.nsdk_string_route_plan_mod_recommend),
				getResources().getString(
						R.string.nsdk_string_route_plan_mod_short),
				getResources()
						.getString(
								R.string.nsdk_string_route_plan_toll_road) };
		// initView must come first because every later step and callback uses its views. The three
		// requests that follow are asynchronous. When initData first runs, productListTitleBeans
		// and stringbrand are still null, so the first page uses kindId and no brand.
		initView();
		initViewPager();
		initListData();
		initData();
		initBrandData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.fragment_car_header, null);
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view,
				null);
		car_service_arl = (AutoRollLayoutOfHttp) headerView
				.findViewById(R.id.car_service_arl);
		car_service_arl.setOnClickListener(vocl);
		product_list_listview = (ListView) this
				.findViewById(R.id.product_list_listview);
		// The header takes list position 0, which is why onItemClick subtracts one to get a data
		// index.
		product_list_listview.addHeaderView(headerView);
		// Adding and at once removing the footer before setAdapter makes the list wrap its adapter
		// for footers, so the later addFooterView in onScrollStateChanged works on older platform
		// versions.
		product_list_listview.addFooterView(footView);
		product_list_listview.removeFooterView(footView);
		product_list_totop = (ImageView) this
				.findViewById(R.id.product_list_totop);
		ll = this.findViewById(R.id.ll);
		setAdapter();
		product_list_totop.setOnClickListener(tocl);
		product_list_title = (TextView) this
				.findViewById(R.id.product_list_title);
		setTitles();
		product_list_rank = (TextView) this.findViewById(R.id.product_list_rank);
		product_list_sort = (TextView) this.findViewById(R.id.product_list_sort);
		product_list_screen = (TextView) this
				.findViewById(R.id.product_list_screen);
		Button product_list_back = (Button) this.findViewById(R.id.product_list_back);
		product_list_rank.setOnClickListener(rocl);
		product_list_sort.setOnClickListener(socl);
		product_list_screen.setOnClickListener(srocl);
		product_list_back.setOnClickListener(bocl);
	}

	
	/**
	 * 初始化顶部栏标题
	 */
	private void setTitles() {
		// Sets a title only for the listed kindId values; any other id, including 0, keeps the
		// title from the layout.
		switch (kindId) {
		case 1:
			product_list_title.setText(R.string.nsdk_string_rp_toast_set_end_failed);
			break;
		case 8:
			product_list_title.setText(R.string.nsdk_string_rp_toast_calc_route_failed);
			break;
		case 10:
			product_list_title.setText(R.string.nsdk_string_rp_toast_set_start_failed);
			break;
		case 13:
			product_list_title.setText(R.string.nsdk_string_rp_toast_fail_no_start);
			break;
		case 39:
			product_list_title.setText(R.string.nsdk_string_rp_toast_fail_wrong_version);
			break;
		case 45:
			product_list_title.setText(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
			break;
		case 427:
			product_list_title.setText(R.string.nsdk_string_rp_toast_route_node_not_complete);
			break;
		case 450:
			product_list_title.setText(R.string.nsdk_string_rp_toast_fail_low_version);
			break;
		}
		
	}

	private void initViewPager() {
		// Fetches the advertisements for position id 43. The image sources are collected in
		// response order, so a slide index in car_service_arl is also an index into
		// viewpagerAdvertisement, which vocl relies on.
		String urlString = "http://www.carmall.example/api/app/ad/ad.php";
		int pid = 43;
		RequestParams params = new RequestParams();
		params.add("pid", String.valueOf(pid));
		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String data = jsonObject.getString("rows");
					Type listType = new TypeToken<List<AdvertisementBean>>() {
					}.getType();
					Gson gson = new Gson();
					viewpagerAdvertisement = gson.fromJson(data, listType);
					stringvp = new String[viewpagerAdvertisement.size()];
					for (int i = 0; i < viewpagerAdvertisement.size(); i++) {
						String image_src = viewpagerAdvertisement.get(i)
								.getImage_src();
						stringvp[i] = image_src;
					}
					car_service_arl.setItems(stringvp);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityFindoutProductList.this,
							"没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityFindoutProductList.this, "没有更多数据了");
			}
		});
	}

	private void initBrandData() {
		// Called after initData has assigned kcarId, so the brand list is requested for kindId or
		// for the stored category's catid.
		String urlString = "http://www.carmall.example/api/app/product/brandList.php";
		RequestParams params = new RequestParams();
		params.add("kindId", String.valueOf(kcarId));
		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				// The response is parsed only when UtilDensity.isMessyCode returns false;
				// otherwise it is dropped without a message.
				boolean messyCode = UtilDensity.isMessyCode(response);
				if (!messyCode) {
					Type listType = new TypeToken<List<ProductBrandListBean>>() {
					}.getType();
					Gson gson = new Gson();
					List<ProductBrandListBean> productBrandListBeans = gson.fromJson(response, listType);
					// stringbrand runs parallel to the response, with its first entry replaced by
					// "全部". A stored brand index of 0 therefore means no brand filter in initData.
					// Example: three beans give ["全部", name of bean 1, name of bean 2].
					int sizes = productBrandListBeans.size();
					stringbrand = new String[sizes];
					for (int i = 0; i < sizes; i++) {
						if (i == 0) {
							stringbrand[i] = "全部";
						} else {
							stringbrand[i] = productBrandListBeans.get(i)
									.getBrandname();
						}
					}
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityFindoutProductList.this, "没有更多数据了");
			}
		});
	}

	private void initListData() {
		String urlString = "http://www.carmall.example/api/app/product/kindList.php";
		RequestParams params = new RequestParams();
		// A missing category (0) is sent as -1.
		if (kindId == 0) {
			params.add("kindId", "-1");
		} else {
			params.add("kindId", String.valueOf(kindId));
		}
		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if (!messyCode) {
					Type listType = new TypeToken<List<ProductListTitleBean>>() {
					}.getType();
					Gson gson = new Gson();
					productListTitleBeans = gson.fromJson(response, listType);
					int sizes = productListTitleBeans.size();
					stringtitle = new String[sizes];
					// stringtitle runs parallel to productListTitleBeans, so a category popup
					// position p maps to productListTitleBeans.get(p).getCatid() in initData,
					// while position 0 shows "全部".
					for (int i = 0; i < sizes; i++) {
						if (i == 0) {
							stringtitle[i] = "全部";
						} else {
							stringtitle[i] = productListTitleBeans.get(i)
									.getText();
						}
					}
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityFindoutProductList.this, "没有更多数据了");
			}
		});
	}

	
	private void initData() {
		// page == 1 lets a filter change, which always resets page to 1, start a new request even
		// while a load-more request is still in flight. The sequence check then drops the older
		// response.
		if (!isLoadMore || page == 1) {
			isLoadMore = true;
			final int seq = ++requestSeq;
			// kcarId is reset on every call, so clearing the stored category returns to the
			// launching kindId.
			kcarId = kindId;
			int producttitlelistrank = UtilPreference.getIntValue(
					ActivityFindoutProductList.this, "producttitlelistrank");
			// -1 is treated as no category chosen, which is the value onDestroy stores.
			if (producttitlelistrank != -1) {
				if (productListTitleBeans != null) {
					kcarId = productListTitleBeans.get(producttitlelistrank)
							.getCatid();
				}
			}
			int producttitlelistsort = UtilPreference.getIntValue(this,
					"producttitlelistsort");
			if (producttitlelistsort != -1) {
				// Example: sort position 2 gives orderType 3. When the stored value is -1,
				// orderType keeps its previous value, starting at 1.
				orderType = producttitlelistsort + 1;
			}
			int carserviceprice = UtilPreference.getIntValue(this,
					"productpricelist");
			if (carserviceprice != -1) {
				// Maps the stored price index to bounds. Example: index 3 gives 500 to 1000. Index
				// 7 uses the custom bounds from the dialog and falls back to the full range if
				// either of them is -1.
				switch (carserviceprice) {
				case 0:
					minPrice = 0;
					maxPrice = 10000000;
					break;
				case 1:
					minPrice = 0;
					maxPrice = 300;
					break;
				case 2:
					minPrice = 300;
					maxPrice = 500;
					break;
				case 3:
					minPrice = 500;
					maxPrice = 1000;
					break;
				case 4:
					minPrice = 1000;
					maxPrice = 2000;
					break;
				case 5:
					minPrice = 2000;
					maxPrice = 3000;
					break;
				case 6:
					minPrice = 3000;
					maxPrice = 6000;
					break;
				case 7:
					int dialog1 = UtilPreference.getIntValue(
							ActivityFindoutProductList.this, "productpricemin1");
					int dialog2 = UtilPreference.getIntValue(
							ActivityFindoutProductList.this, "productpricemax2");
					if (dialog1 != -1 && dialog2 != -1) {
						minPrice = dialog1;
						maxPrice = dialog2;
					} else {
						minPrice = 0;
						maxPrice = 10000000;
					}
					break;
				}
			}
			int carservicedisort = UtilPreference.getIntValue(this,
					"productbrandlist");
			// Only a nonzero brand index changes brand, and only once stringbrand has loaded. The
			// category and sort popups do not reset brand, so it keeps its last value across those
			// reloads; only the confirm button clears it.
			if (carservicedisort != -1) {
				if (carservicedisort != 0) {
					if (stringbrand != null) {
						if (stringbrand.length != 0) {
							brand = stringbrand[carservicedisort];
						}
					}
				}
			}
			String username = UtilPreference.getStringValue(this, "username");
			String urlString = "http://www.carmall.example/api/app/product/productList.php";
			RequestParams params = new RequestParams();
			params.add("kindId", String.valueOf(kcarId));
			params.add("page", String.valueOf(page));
			// Pages hold ten rows.
			params.add("rows", "10");
			params.add("username", username);
			params.add("elite", elite);
			params.add("brand", brand);
			params.add("minPrice", String.valueOf(minPrice));
			params.add("maxPrice", String.valueOf(maxPrice));
			params.add("keyword",keyword);
			params.add("orderType", String.valueOf(orderType));
			HttpUtil.get(urlString, params, new RequestListener() {
				@Override
				public void success(String response) {
					// Ignores responses to a request that a later initData call has superseded, so
					// they neither append rows nor clear isLoadMore.
					if (seq != requestSeq) {
						return;
					}
					try {
						JSONObject result = new JSONObject(response);
						int body = result.getInt("body");
						// A body of 0 means no rows for this query; the footer is removed and
						// loading ends with a toast.
						if (body == 0) {
							product_list_listview.removeFooterView(footView);
							isLoadMore = false;
							ToastUtil.showS(ActivityFindoutProductList.this,
									"没有更多数据了");
						} else {
							String data = result.getString("rows");
							Type listType = new TypeToken<List<FragmentProductListBean>>() {
							}.getType();
							Gson gson = new Gson();
							List<FragmentProductListBean> fromJson = gson
									.fromJson(data, listType);
							if (fromJson.size() != 0) {
								for (FragmentProductListBean productListBean : fromJson) {
									productListBeans.add(productListBean);
								}
								// The adapter already exists by now, so setAdapter only notifies
								// it of the appended rows.
								setAdapter();
								product_list_listview.removeFooterView(footView);
								isLoadMore = false;
							} else {
								product_list_listview.removeFooterView(footView);
								isLoadMore = false;
								// An empty page rolls page back so the next scroll asks for the
								// same page number again. Example: page 3 comes back empty, page
								// becomes 2, and the next scroll increments it to 3.
								if (page > 1) {
									page--;
								}
								ToastUtil.showS(ActivityFindoutProductList.this,
										"没有更多数据了");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivityFindoutProductList.this,
								"没有更多数据了");
						product_list_listview.removeFooterView(footView);
						isLoadMore = false;
					}
				}

				@Override
				public void failed(Throwable error) {
					// Stale failures are ignored for the same reason as stale successes.
					if (seq != requestSeq) {
						return;
					}
					ToastUtil
							.showS(ActivityFindoutProductList.this, "没有更多数据了");
					product_list_listview.removeFooterView(footView);
					isLoadMore = false;
				}
			});
		}
	}

	/**
	 * The first call creates the adapter over productListBeans, with this activity as its
	 * MyCallback, and registers the scroll and click listeners. Later calls only notify the
	 * adapter because it already holds the shared list.
	 */
	private void setAdapter() {
		if (adapterProductList == null) {
			adapterProductList = new AdapterProductList(this, productListBeans, this);
			product_list_listview.setAdapter(adapterProductList);
			product_list_listview.setOnScrollListener(this);
			product_list_listview.setOnItemClickListener(this);
		} else {
			adapterProductList.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-rolling runs only while the activity is in the foreground; onPause turns it off.
		car_service_arl.setAllowAutoRoll(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		car_service_arl.setAllowAutoRoll(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header and positions past the data are the footer. Example: with 10
		// items, position 1 opens index 0 and position 11 is ignored.
		if (position < 1 || position > productListBeans.size()) {
			return;
		}
		int itemid = productListBeans.get(position - 1).getItemid();
		Intent intent = new Intent(this, ActivityNewProductDetails.class);
		intent.putExtra("itemid", itemid);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			int lastVisiblePosition = view.getLastVisiblePosition();
			// Loads more only when scrolling stops with the last row visible. getCount includes
			// the header and any footer.
			if (lastVisiblePosition == view.getCount() - 1) {
				// Lists whose last visible position is 5 or less do not trigger a load.
				if (lastVisiblePosition > 5) {
					// A footer already present means a load is pending, so a second one is not
					// queued.
					if (product_list_listview.getFooterViewsCount() == 0) {
						product_list_listview.addFooterView(footView);
						// The one-second delay runs off the UI thread. page and initData are then
						// touched only on the UI thread, where the response callbacks also run.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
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
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int count = view.getCount();
		// The back-to-top button stays hidden while the first visible position is at most 6 and at
		// most half of the count. Example: count 30 with first position 4 hides it; count 8 with
		// first position 5 shows it, because 5 > 4.
		if (firstVisibleItem <= 6) {
			if (firstVisibleItem <= count / 2) {
				product_list_totop.setVisibility(View.INVISIBLE);
			} else {
				product_list_totop.setVisibility(View.VISIBLE);
			}
		} else {
			product_list_totop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a new filter popup on every click and points the item_pruduct_* fields at its views,
	 * so the other handlers always act on the latest popup.
	 */
	private OnClickListener srocl = new OnClickListener() {
		@Override
		public void onClick(final View views) {
			product_list_screen.setBackgroundColor(getResources().getColor(
					R.color.white_popupwindowbg));
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View conentView = inflater.inflate(R.layout.item_product_screen,
					null);
			item_pruduct_listview = (ListView) conentView
					.findViewById(R.id.item_pruduct_listview);
			TextView tv_no = (TextView) conentView
					.findViewById(R.id.item_pruduct_no);
			item_pruduct_screen = (TextView) conentView
					.findViewById(R.id.item_pruduct_screen);
			item_pruduct_yes = (TextView) conentView
					.findViewById(R.id.item_pruduct_yes);
			RelativeLayout rl_price = (RelativeLayout) conentView
					.findViewById(R.id.item_pruduct_rl_price);
			RelativeLayout rl_brand = (RelativeLayout) conentView
					.findViewById(R.id.item_pruduct_rl_brand);
			item_pruduct_rl = (RelativeLayout) conentView
					.findViewById(R.id.item_pruduct_rl);
			item_pruduct_price = (TextView) conentView
					.findViewById(R.id.item_pruduct_price);
			item_pruduct_brand = (TextView) conentView
					.findViewById(R.id.item_pruduct_brand);
			Button btn_del = (Button) conentView
					.findViewById(R.id.item_pruduct_delete);
			item_pruduct_listview.setVisibility(View.INVISIBLE);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			popupWindow = new PopupWindow(conentView, display.getWidth(),
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A background drawable is set so that touches outside the popup can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			conentView.getBackground().setAlpha(150);
			// Touches that reach the content root itself dismiss the popup. Returning false does
			// not consume the event.
			conentView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return false;
				}
			});
			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							product_list_screen.setBackgroundColor(getResources().getColor(R.color.white));
						}
					});
			// The 300 value passed through px2dip becomes the horizontal offset of the drop-down.
			int px2dip = UtilDensity.px2dip(ActivityFindoutProductList.this,
					300.0F);
			popupWindow.showAsDropDown(ll, px2dip, 0);
			// Restores the price and brand labels from the stored choices. Price index 7 is shown
			// as the custom "min-max元" text instead of an entry of stringprice.
			int intValue = UtilPreference.getIntValue(ActivityFindoutProductList.this, "productpricelist");
			if (intValue != -1) {
				if (intValue == 7) {
					int productpricemin1 = UtilPreference.getIntValue(ActivityFindoutProductList.this,
							"productpricemin1");
					int productpricemax2 = UtilPreference.getIntValue(ActivityFindoutProductList.this,
							"productpricemax2");
					item_pruduct_price.setText(new StringBuilder().append(
							productpricemin1).append("-")
							.append(productpricemax2).append("元").toString());
				} else {
					item_pruduct_price.setText(stringprice[intValue]);
				}
			}
			int productbrandlist = UtilPreference.getIntValue(ActivityFindoutProductList.this, "productbrandlist");
			if (productbrandlist != -1) {
				if (stringbrand != null) {
					item_pruduct_brand.setText(stringbrand[productbrandlist]);
				}
			}
			rl_price.setOnClickListener(pocl);
			rl_brand.setOnClickListener(pocl);
			tv_no.setOnClickListener(docl);
			btn_del.setOnClickListener(deocl);
			item_pruduct_yes.setOnClickListener(yesClickListener);
		}
	};

	// 点击重置按钮
	private OnClickListener deocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reset writes the same defaults that onDestroy uses for price, brand and the custom
			// bounds. The list reloads only after the confirm button is pressed.
			item_pruduct_brand.setText(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
			item_pruduct_price.setText(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
			UtilPreference.saveInt(ActivityFindoutProductList.this,
					"productpricelist", 0);
			UtilPreference.saveInt(ActivityFindoutProductList.this,
					"productbrandlist", 0);
			UtilPreference.saveInt(ActivityFindoutProductList.this,
					"productpricemin1", 0);
			UtilPreference.saveInt(ActivityFindoutProductList.this,
					"productpricemax2", 10000000);
		}

	};
	// 点击确定按钮
	private android.view.View.OnClickListener yesClickListener = new OnClickListener() {
		@Override
		public void onClick(View paramView) {
			// Clears the shown rows and resets brand to "" so that a stored brand index of 0 means
			// no filter. Setting page to 1 lets initData run even if a load is in flight.
			productListBeans.clear();
			adapterProductList.notifyDataSetChanged();
			brand = "";
			page = 1;
			initData();
			popupWindow.dismiss();
		
		}
	};
	
	/**
	 * True while the filter popup shows its summary rows, false while it shows an option list.
	 */
	private boolean isListVisible = true;
	// 点击取消按钮
	private OnClickListener docl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// From the summary, cancel stores price and brand index 0 and closes without
			// reloading. From an option list, it returns to the summary.
			if (isListVisible) {
				UtilPreference.saveInt(ActivityFindoutProductList.this,
						"productpricelist", 0);
				UtilPreference.saveInt(ActivityFindoutProductList.this,
						"productbrandlist", 0);
				popupWindow.dismiss();
			} else {
				item_pruduct_yes.setVisibility(View.VISIBLE);
				item_pruduct_rl.setVisibility(View.VISIBLE);
				item_pruduct_listview.setVisibility(View.INVISIBLE);
				item_pruduct_screen
						.setText(R.string.nsdk_string_rp_toast_fail_start_deviate);
				isListVisible = true;
			}
		}
	};

	// 点击价格或品牌
	private OnClickListener pocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switches the popup to its option list. setScreenAdapter then builds a new adapter,
			// keyed by which row was clicked.
			isListVisible = false;
			if (adapterProductScreenList != null) {
				adapterProductScreenList = null;
			}
			item_pruduct_rl.setVisibility(View.INVISIBLE);
			item_pruduct_yes.setVisibility(View.INVISIBLE);
			item_pruduct_listview.setVisibility(View.VISIBLE);
			if (v.getId() == R.id.item_pruduct_rl_price) {
				item_pruduct_screen
						.setText(R.string.nsdk_string_rp_toast_fail_dest1_deviate);
				setScreenAdapter(v, stringprice);
			} else if (v.getId() == R.id.item_pruduct_rl_brand) {
				item_pruduct_screen
						.setText(R.string.nsdk_string_rp_toast_fail_dest2_deviate);
				setScreenAdapter(v, stringbrand);
			}
		}
	};

	private OnClickListener tocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Position 0 is the header, so this scrolls to the very top.
			product_list_listview.setSelection(0);
		}
	};

	/**
	 * views is the price or brand row that opened the list; its id decides how a chosen position
	 * is stored.
	 */
	private void setScreenAdapter(final View views,final String[] strings) {
		adapterProductScreenList = new AdapterProductScreenList(ActivityFindoutProductList.this,strings);
		item_pruduct_listview.setAdapter(adapterProductScreenList);
		item_pruduct_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				if (views.getId() == R.id.item_pruduct_rl_price) {
					// Position 7 asks for a custom price range. Every other price position is
					// stored directly and matched to fixed bounds in initData.
					if (position == 7) {
						View dialogView;
						AlertDialog.Builder builder;
						dialogView = LayoutInflater.from(ActivityFindoutProductList.this).inflate(R.layout.dialog_car_service, null);
						builder = new AlertDialog.Builder(ActivityFindoutProductList.this, 5);
						builder.setView(dialogView);
						builder.setTitle("设置价格范围(单位：元)");
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								EditText dialog_et1 = (EditText) dialogView.findViewById(R.id.service_dialog_et1);
								EditText dialog_et2 = (EditText) dialogView.findViewById(R.id.service_dialog_et2);
								String dialog1 = dialog_et1.getText().toString().trim();
								String dialog2 = dialog_et2.getText().toString().trim();
								// Both bounds must be non-empty. A value that does not parse as an
								// int returns before anything is saved, which leaves the popup
								// showing the option list.
								if (dialog1.length() > 0 && dialog2.length() > 0) {
									int et1, et2;
									try {
										et1 = Integer.parseInt(dialog1);
										et2 = Integer.parseInt(dialog2);
									} catch (NumberFormatException e) {
										return;
									}
									// Storing index 7 makes initData read productpricemin1 and
									// productpricemax2 instead of a fixed range.
									UtilPreference.saveInt(ActivityFindoutProductList.this,"productpricelist", position);
									UtilPreference.saveInt(ActivityFindoutProductList.this,"productpricemin1", et1);
									UtilPreference.saveInt(ActivityFindoutProductList.this,"productpricemax2", et2);
									isListVisible = true;
									item_pruduct_price.setText(new StringBuilder().append(et1).append("-").append(et2).append("元").toString());
									item_pruduct_rl.setVisibility(View.VISIBLE);
									item_pruduct_yes.setVisibility(View.VISIBLE);
									item_pruduct_listview.setVisibility(View.INVISIBLE);
									dialog.dismiss();
								} else {
									isListVisible = true;
									item_pruduct_rl.setVisibility(View.VISIBLE);
									item_pruduct_yes.setVisibility(View.VISIBLE);
									item_pruduct_listview.setVisibility(View.INVISIBLE);
									dialog.dismiss();
								}
							}
						});
						builder.create().show();
					} else {
						UtilPreference.saveInt(
								ActivityFindoutProductList.this,
								"productpricelist", position);
						item_pruduct_price.setText(stringprice[position]);
						isListVisible = true;
						item_pruduct_rl.setVisibility(View.VISIBLE);
						item_pruduct_yes.setVisibility(View.VISIBLE);
						item_pruduct_listview
								.setVisibility(View.INVISIBLE);
						item_pruduct_screen
								.setText(R.string.nsdk_string_rp_toast_fail_start_deviate);
					}
				} else if (views.getId() == R.id.item_pruduct_rl_brand) {
					// Stores the brand position; initData maps it back through stringbrand, where
					// 0 means no brand filter.
					UtilPreference.saveInt(
							ActivityFindoutProductList.this,
							"productbrandlist", position);
					item_pruduct_brand
							.setText(stringbrand[position]);
					isListVisible = true;
					item_pruduct_rl.setVisibility(View.VISIBLE);
					item_pruduct_yes.setVisibility(View.VISIBLE);
					item_pruduct_listview.setVisibility(View.INVISIBLE);
					item_pruduct_screen.setText(R.string.nsdk_string_rp_toast_fail_start_deviate);
				}
			}
		});
	}

	
	/**
	 * Shared drop-down for the category and sort buttons, chosen by the id of v. Category uses
	 * three grid columns and sort uses one. It reuses the popupWindow field, so it replaces any
	 * filter popup reference.
	 */
	public void ShowPopupWindow(final View v, String[] strings) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(
				R.layout.dialog_edit_column, null);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		popupWindow = new PopupWindow(conentView, display.getWidth(),
				display.getHeight(), true);
		GridView gridview = (GridView) conentView.findViewById(R.id.nsdk_ptr_scrollview);
		// A selector drawable of color 0 is transparent, so pressed grid cells show no highlight.
		gridview.setSelector(new ColorDrawable(0));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		conentView.getBackground().setAlpha(150);
		conentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		// Dismissing resets both top-bar buttons, whichever one opened the popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				product_list_rank.setBackgroundColor(getResources().getColor(
						R.color.white));
				product_list_sort.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
		});
		if (v.getId() == R.id.product_list_rank) {
			gridview.setNumColumns(3);
		} else {
			gridview.setNumColumns(1);
		}
		AdapterProductPopupwindow myAdapter = new AdapterProductPopupwindow(v,this,strings);
		gridview.setAdapter(myAdapter);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(ll);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A category choice stores its position, shows the matching stringtitle label and
				// reloads from page 1; initData turns the position into a catid.
				if (v.getId() == R.id.product_list_rank) {
					UtilPreference.saveInt(
							ActivityFindoutProductList.this,
							"producttitlelistrank", position);
					product_list_rank.setText(stringtitle[position]);
					productListBeans.clear();
					adapterProductList.notifyDataSetChanged();
					page=1;
					initData();
				} else if (v.getId() == R.id.product_list_sort) {
					// A sort choice stores its position and reloads from page 1. initData turns
					// the position into orderType position + 1.
					UtilPreference.saveInt(
							ActivityFindoutProductList.this,
							"producttitlelistsort", position);
					productListBeans.clear();
					adapterProductList.notifyDataSetChanged();
					page=1;
					initData();
				}
				popupWindow.dismiss();
			}
		});

	}
	
	//品类
	private OnClickListener rocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// stringtitle is filled only by the initListData response.
			ShowPopupWindow(v, stringtitle);
			product_list_rank.setBackgroundColor(getResources().getColor(
					R.color.white_popupwindowbg));
		}
	};
	// 排序
	private OnClickListener socl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ShowPopupWindow(v, stringtitle1);
			product_list_sort.setBackgroundColor(getResources().getColor(
					R.color.white_popupwindowbg));
		}
	};

	//返回
	private OnClickListener bocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	private OnClickListener vocl  = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks before the advertisements have loaded are ignored.
			if (viewpagerAdvertisement == null) {
				return;
			}
			// The slide index works as a list index because stringvp was built in the same order
			// as viewpagerAdvertisement.
			int currentItemIndex = car_service_arl.getCurrentItemIndex();
			AdvertisementBean advertisementBean = viewpagerAdvertisement.get(currentItemIndex);
			String imagealt = advertisementBean.getImage_alt();
			// Opens the advertisement page only when image_alt is a non-empty string.
			if (imagealt != null) {
				if (!imagealt.equals("")) {
					Intent intent = new Intent(ActivityFindoutProductList.this, ActivityViewpagerAdware.class);
					intent.putExtra("imgurl", advertisementBean.getImage_url());
					intent.putExtra("imgalt", advertisementBean.getImage_alt());
					startActivity(intent);
				}
			}
		}
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A stored item id other than -1 marks each loaded item with that id as collected. The key
		// is then reset to -1 so the mark is applied only once.
		int intValue = UtilPreference.getIntValue(mContext, "oldfindoutproductitemid");
		if (intValue != -1) {
			if (productListBeans.size() > 0) {
				if (productListBeans != null) {
					for (int i = 0; i < productListBeans.size(); i++) {
						int itemid = productListBeans.get(i).getItemid();
						if (itemid == intValue) {
							productListBeans.get(i).setCollect(1);
							adapterProductList.notifyDataSetChanged();
						}
					}
					UtilPreference.saveInt(mContext, "oldfindoutproductitemid", -1);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Restores the defaults so the next instance starts unfiltered: category -1, which means
		// kindId; sort 0, which means orderType 1; price index 0, the full range; brand index 0,
		// no brand; and full-range custom bounds.
		UtilPreference.saveInt(this, "producttitlelistrank", -1);
		UtilPreference.saveInt(this, "producttitlelistsort", 0);
		UtilPreference.saveInt(this, "productpricelist", 0);
		UtilPreference.saveInt(this, "savemyproductitemid", -1);
		UtilPreference.saveInt(this, "productbrandlist", 0);
		UtilPreference.saveInt(this, "productpricemin1", 0);
		UtilPreference.saveInt(this, "productpricemax2", 10000000);
		super.onDestroy();
	}

	@Override
	public void myclick(int position) {
		// Uses position directly as an index into productListBeans, without the header offset that
		// onItemClick subtracts. Collect values other than 0 or 1 do nothing.
		FragmentProductListBean productListBean = productListBeans.get(position);
		int itemidd = productListBean.getItemid();
		int collect = productListBean.getCollect();
		if (collect == 0) {
			Collection(itemidd,position);
		} else if (collect == 1) {
			ToastUtil.showS(this, "已经收藏过了，亲");
		}
	}

	private void Collection(int itemidd,int position) {
		String username = UtilPreference.getStringValue(this, "username");
		String urlString = "http://www.carmall.example/api/app/collect/addcollect.php";
		RequestParams params = new RequestParams();
		// Sends the item id and stored username. A body of 1 passes the list position to handler
		// so that the row is marked collected; a body of 0 only shows the server's message.
		params.add("mid", "16");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(ActivityFindoutProductList.this, jsonObject.getString("msg"));
						handler.obtainMessage(position).sendToTarget();
					} else if (body == 0) {
						ToastUtil.showS(ActivityFindoutProductList.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityFindoutProductList.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityFindoutProductList.this, "收藏失败，请稍后再试");
			}
		});
	}
	
	/**
	 * The Handler is created with the activity on the UI thread, so handleMessage runs there.
	 * msg.what carries the list index of the collected item.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos = msg.what;
			productListBeans.get(pos).setCollect(1);
			adapterProductList.notifyDataSetChanged();
		}
	};
}
