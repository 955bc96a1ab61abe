/*
 * Shows a paged list of products for the category passed in the "kindId" extra, with an
 * auto-rolling advert banner in the list header, a category and sort picker, and a price and brand
 * filter popup. The popups store their choices under UtilPreference keys, initData reads those
 * keys to build each productList request, and onDestroy writes default values back to them.
 * onCreate starts four independent requests: adverts, category titles, the first product page and
 * brand names. The title and brand arrays arrive asynchronously, so the first initData call may
 * run before them, and its reads of them sit behind null checks. Each page is appended to
 * productListBeans, which the single AdapterProductList shares, and collecting a product marks it
 * through a Handler.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.adapter.AdapterProductList;
import cn.velnorex.mobile.carservice.adapter.AdapterProductPopupwindow;
import cn.velnorex.mobile.carservice.adapter.AdapterProductScreenList;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.AdvertisementBean;
import cn.velnorex.mobile.carservice.model.ProductBrandListBean;
import cn.velnorex.mobile.carservice.model.ProductListBean;
import cn.velnorex.mobile.carservice.model.ProductListTitleBean;
import cn.velnorex.mobile.carservice.util.EmptyViewHelper;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilDensity;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Tip 商品列表页面
 */
public class ActivityProductList extends Activity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		AdapterProductList.MyCallback {
	/**
	 * Advert banner inside the list header view. Its auto-roll is switched on in onResume and off
	 * in onPause.
	 */
	private AutoRollLayoutOfHttp car_service_arl;
	/**
	 * Shared by the filter popup and the category/sort popup. Each opening replaces it, and
	 * dismiss calls reach whichever popup was created last.
	 */
	private PopupWindow popupWindow;
	/**
	 * Anchor view that both popups drop down below.
	 */
	private View containerLayout;
	private AdapterProductScreenList adapterProductScreenList;
	private TextView product_list_rank, product_list_sort, product_list_screen,
			product_list_title;
	private ListView item_pruduct_listview;
	private RelativeLayout item_pruduct_rl;
	private TextView item_pruduct_price, item_pruduct_brand,
			item_pruduct_screen, item_pruduct_yes;
	private ImageView product_list_totop;
	private ListView product_list_listview;
	/**
	 * stringtitle holds category names with "全部" at index 0, stringtitle1 the three sort labels,
	 * stringbrand brand names with "全部" at index 0, stringvp advert image URLs, and stringprice
	 * the eight price labels, whose indexes match the cases of the price switch in initData.
	 */
	private String[] stringtitle, stringtitle1, stringbrand, stringvp,
			stringprice;
	/**
	 * Category from the launching intent. It stays 0 when there are no extras or no such key.
	 */
	private int kindId;
	private List<ProductListTitleBean> productListTitleBeans;
	private View footView;
	/**
	 * True while a productList request is in flight, as described in initData.
	 */
	private boolean isLoadMore = false;
	/**
	 * Raised once per productList request. Callbacks compare their captured value with it, so only
	 * the newest request's response is applied.
	 */
	private int requestSeq = 0;
	/**
	 * Category id actually sent. initData sets it to kindId, or to the catid of the category
	 * chosen in the rank popup.
	 */
	private int kcarId;
	/**
	 * One-based page number. Scrolling to the end raises it, and each new query resets it to 1.
	 */
	private int page = 1;
	private String elite = "";
	private String brand = "";
	private int minPrice = 0;
	/**
	 * The range 0 to 10000000 is what initData and the reset code use for "any price".
	 */
	private int maxPrice = 10000000;
	private String keyword = "";
	/**
	 * Set to the sort index plus one, so the default 1 matches the first sort label.
	 */
	private int orderType = 1;
	/**
	 * Accumulates every loaded page. The adapter holds this same list, so adding to it or clearing
	 * it followed by notifyDataSetChanged updates the screen.
	 */
	private List<ProductListBean> productListBeans = new ArrayList<ProductListBean>();
	/**
	 * Adverts in banner order. vocl indexes it with the banner's current item index.
	 */
	private List<AdvertisementBean> viewpagerAdvertisement;
	private AdapterProductList adapterProductList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		// Bundle.getInt returns 0 when the key is missing.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			kindId = extras.getInt("kindId");
		}
		// Their order fixes orderType through index plus one: default gives 1, minprice gives 2,
		// maxprice gives 3.
		stringtitle1 = new String[] {
				getResources().getString(R.string.service_default),
				getResources().getString(R.string.service_minprice),
				getResources().getString(R.string.service_maxprice) };
		// Index 7, the custom entry, opens a range dialog in setScreenAdapter instead of choosing
		// a fixed range.
		stringprice = new String[] {
				getResources().getString(R.string.service_price_all),
				getResources().getString(R.string.service_price_one),
				getResources().getString(R.string.service_price_two),
				getResources().getString(R.string.service_price_four),
				getResources().getString(R.string.service_price_six),
				getResources().getString(R.string.service_price_eight),
				getResources().getString(R.string.service_price_nine),
				getResources().getString(R.string.service_price_custom) };
		// Must run before the requests, because their callbacks use the banner, the list and the
		// footer view.
		initView();
		initViewPager();
		initListData();
		initData();
		// Sends kcarId, which the initData call just above has already set synchronously, because
		// isLoadMore starts false.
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
		product_list_listview = (ListView) findViewById(R.id.product_list_listview);
		// The header must be in place before setAdapter, so every product sits one row below its
		// index in productListBeans.
		product_list_listview.addHeaderView(headerView);
		// The footer is added and at once removed, so the list starts without it.
		// onScrollStateChanged adds it back while a page loads.
		product_list_listview.addFooterView(footView);
		product_list_listview.removeFooterView(footView);
		EmptyViewHelper emptyViewHelper = new EmptyViewHelper(
				product_list_listview);
		product_list_totop = (ImageView) findViewById(R.id.product_list_totop);
		containerLayout = (View) findViewById(R.id.ll);
		// Creates the adapter over the still empty productListBeans and installs the scroll and
		// item listeners.
		setAdapter();
		product_list_totop.setOnClickListener(tocl);
		product_list_title = (TextView) findViewById(R.id.product_list_title);
		setTitles();
		product_list_rank = (TextView) findViewById(R.id.product_list_rank);
		product_list_sort = (TextView) findViewById(R.id.product_list_sort);
		product_list_screen = (TextView) findViewById(R.id.product_list_screen);
		Button product_list_back = (Button) findViewById(R.id.product_list_back);
		product_list_rank.setOnClickListener(rocl);
		product_list_sort.setOnClickListener(socl);
		product_list_screen.setOnClickListener(srocl);
		product_list_back.setOnClickListener(bocl);

	}

	private void setTitles() {
		// Kind ids not listed here keep the title text from the layout.
		switch (kindId) {
		case 1:
			product_list_title.setText(R.string.product_information_icon4);
			break;
		case 8:
			product_list_title.setText(R.string.product_information_icon5);
			break;
		case 10:
			product_list_title.setText(R.string.product_information_icon3);
			break;
		case 13:
			product_list_title.setText(R.string.product_information_icon8);
			break;
		case 39:
			product_list_title.setText(R.string.product_information_icon7);
			break;
		case 45:
			product_list_title.setText(R.string.product_information_icon1);
			break;
		case 427:
			product_list_title.setText(R.string.product_information_icon2);
			break;
		case 450:
			product_list_title.setText(R.string.product_information_icon6);
			break;
		}
	}

	/**
	 * 顶部广告轮播栏
	 */
	private void initViewPager() {
		String urlString = "http://www.carservice.example/api/app/ad/ad.php";
		int pid = 43;
		RequestParams params = new RequestParams();
		// The pid value selects the advert set on the server.
		params.add("pid", String.valueOf(pid));
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject1 = new JSONObject(response);
					/* 轮播信息集合 */
					String string = jsonObject1.getString("rows");
					Type type = new TypeToken<List<AdvertisementBean>>() {
					}.getType();
					Gson gson = new Gson();

					viewpagerAdvertisement = (List<AdvertisementBean>) gson
							.fromJson(string, type);
					// Image URLs are copied in order, so banner slot i matches
					// viewpagerAdvertisement entry i when an advert is clicked.
					stringvp = new String[viewpagerAdvertisement.size()];
					for (int i = 0; i < viewpagerAdvertisement.size(); i++) {
						String image_src = viewpagerAdvertisement.get(i)
								.getImage_src();

						stringvp[i] = image_src;

					}
					car_service_arl.setItems(stringvp);

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityProductList.this, "没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityProductList.this, "没有更多数据了");
			}

		});
	}

	private void initBrandData() {
		String urlString = "http://www.carservice.example/api/app/product/brandList.php";
		RequestParams params = new RequestParams();
		params.add("kindId", String.valueOf(kcarId));
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {

				// The response is parsed only when isMessyCode returns false. Otherwise
				// stringbrand keeps its previous value, which is null on the first load.
				boolean messyCode = UtilDensity.isMessyCode(response);

				if (!messyCode) {
					Type type = new TypeToken<List<ProductBrandListBean>>() {
					}.getType();
					Gson gson = new Gson();
					List<ProductBrandListBean> productBrandListBeans = gson
							.fromJson(response, type);
					int sizes = productBrandListBeans.size();
					stringbrand = new String[sizes];
					for (int i = 0; i < sizes; i++) {
						// The first entry's own brand name is replaced by "全部". initData therefore
						// treats index 0 as "no brand filter".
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
				ToastUtil.showS(ActivityProductList.this, "没有更多数据了");
			}

		});

	}

	private void initListData() {
		String urlString = "http://www.carservice.example/api/app/product/kindList.php";
		RequestParams params = new RequestParams();
		params.add("kindId", String.valueOf(kindId));
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);

				if (!messyCode) {
					Type type = new TypeToken<List<ProductListTitleBean>>() {
					}.getType();
					Gson gson = new Gson();
					// Kept because initData maps a stored category position to getCatid of the
					// same entry. Choosing "全部" at position 0 still sends entry 0's catid.
					productListTitleBeans = gson.fromJson(response, type);
					int sizes = productListTitleBeans.size();
					stringtitle = new String[sizes];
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
				ToastUtil.showS(ActivityProductList.this, "没有更多数据了");
			}

		});

	}

	private void initData() {
		// isLoadMore keeps two paging requests from running at once, while a fresh query (page 1)
		// replaces any pending one. Every result path below
		// (empty body, empty rows, bad JSON, network failure) sets it back to false, so a path
		// that skips the reset would block all later loads.
		if (!isLoadMore || page == 1) {
			isLoadMore = true;
			// Captured so the callbacks below can tell whether a newer query has started since
			// this one was sent.
			final int seq = ++requestSeq;
			// Reset on every query, so a category choice takes effect only while its stored
			// position is not -1.
			kcarId = kindId;
			int producttitlelistrank = UtilPreference.getIntValue(this,
					"producttitlelistrank");
			// A value of -1 means no category chosen. onDestroy stores -1 under this key.
			if (producttitlelistrank != -1) {
				if (productListTitleBeans != null) {
					kcarId = productListTitleBeans.get(producttitlelistrank)
							.getCatid();
				}

			}

			int producttitlelistsort = UtilPreference.getIntValue(this,
					"producttitlelistsort");
			if (producttitlelistsort != -1) {
				// For example, stored sort index 2 (the third label) gives orderType 3.
				orderType = producttitlelistsort + 1;
			}
			int carserviceprice = UtilPreference.getIntValue(this,
					"productpricelist");
			if (carserviceprice != -1) {
				// Maps the stored price index to a range. For example, index 3 gives 500 to 1000,
				// and index 7 reads the custom bounds saved by the range dialog.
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
					int dialog1 = UtilPreference.getIntValue(this,
							"productpricemin1");
					int dialog2 = UtilPreference.getIntValue(this,
							"productpricemax2");
					// If either custom bound is missing, the full range is used instead.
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
			if (carservicedisort != -1) {
				// Index 0 or -1 leaves brand unchanged. screenYesClickListener clears brand before
				// calling, so "全部" sends an empty brand. Index 2 would send stringbrand[2].
				if (carservicedisort != 0) {
					if (stringbrand != null && stringbrand.length != 0) {
						brand = stringbrand[carservicedisort];
					}

				}
			}
			String username = UtilPreference.getStringValue(this, "userName");

			String urlString = "http://www.carservice.example/api/app/product/productList.php";
			RequestParams params = new RequestParams();
			params.add("kindId", String.valueOf(kcarId));
			params.add("page", String.valueOf(page));
			// Ten items per page.
			params.add("rows", "10");
			params.add("username", username);
			params.add("elite", elite);
			params.add("brand", brand);
			params.add("minPrice", String.valueOf(minPrice));
			params.add("maxPrice", String.valueOf(maxPrice));
			params.add("keyword", keyword);
			params.add("orderType", String.valueOf(orderType));
			HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {

					// A stale response is dropped without touching isLoadMore. The newer request
					// that made it stale resets the flag.
					if (seq != requestSeq) {
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(response);
						int body = jsonObject.getInt("body");
						// A body of 0 means no results for this page.
						if (body == 0) {
							product_list_listview.removeFooterView(footView);
							isLoadMore = false;
							ToastUtil.showS(ActivityProductList.this, "没有更多数据了");

						} else {
							/* 商品列表数据 */
							String string = jsonObject.getString("rows");
							Type type1 = new TypeToken<List<ProductListBean>>() {
							}.getType();
							Gson gson1 = new Gson();

							List<ProductListBean> fromJson = gson1.fromJson(
									string, type1);
							// New items are appended after the earlier pages, then setAdapter
							// notifies the existing adapter.
							if (fromJson.size() != 0) {

								for (ProductListBean productListBean : fromJson) {
									productListBeans.add(productListBean);
								}
								setAdapter();
								product_list_listview.removeFooterView(footView);
								isLoadMore = false;
							} else {
								product_list_listview.removeFooterView(footView);
								isLoadMore = false;
								ToastUtil.showS(ActivityProductList.this,
										"没有更多数据了");
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivityProductList.this, "没有更多数据了");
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
					ToastUtil.showS(ActivityProductList.this, "没有更多数据了");
					product_list_listview.removeFooterView(footView);
					isLoadMore = false;
				}

			});
		}

	}

	private void setAdapter() {
		// The first call builds the adapter and listeners. Later calls only refresh the rows from
		// productListBeans.
		if (adapterProductList == null) {
			adapterProductList = new AdapterProductList(
					ActivityProductList.this, productListBeans, this);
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
		// The banner rolls only while the screen is in the foreground.
		car_service_arl.setAllowAutoRoll(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		car_service_arl.setAllowAutoRoll(false);
	}

	/**
	 * 轮播栏监听
	 */
	private View.OnClickListener vocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The banner index matches the advert order built in initViewPager.
			int currentItemIndex = car_service_arl.getCurrentItemIndex();
			if (viewpagerAdvertisement == null) {
				return;
			}
			AdvertisementBean advertisementBean = viewpagerAdvertisement
					.get(currentItemIndex);
			Intent intent = new Intent(ActivityProductList.this,
					ActivityViewpagerAdware.class);
			// Opens the advert page with the advert's image_url, not its image_src.
			intent.putExtra("imgurl", advertisementBean.getImage_url());
			startActivity(intent);

		}
	};
	/**
	 * 筛选监听
	 */
	private View.OnClickListener srocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tab stays highlighted while the popup is open, and the dismiss listener restores
			// white.
			product_list_screen.setBackgroundColor(getResources().getColor(
					R.color.white_popupwindowbg));
			LayoutInflater inflater = (LayoutInflater) ActivityProductList.this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View conentView = inflater.inflate(
					R.layout.item_product_screen, null);
			item_pruduct_listview = (ListView) conentView
					.findViewById(R.id.item_pruduct_listview);
			TextView item_pruduct_no = (TextView) conentView
					.findViewById(R.id.item_pruduct_no);
			item_pruduct_screen = (TextView) conentView
					.findViewById(R.id.item_pruduct_screen);
			item_pruduct_yes = (TextView) conentView
					.findViewById(R.id.item_pruduct_yes);
			RelativeLayout item_pruduct_rl_price = (RelativeLayout) conentView
					.findViewById(R.id.item_pruduct_rl_price);
			RelativeLayout item_pruduct_rl_brand = (RelativeLayout) conentView
					.findViewById(R.id.item_pruduct_rl_brand);
			item_pruduct_rl = (RelativeLayout) conentView
					.findViewById(R.id.item_pruduct_rl);
			item_pruduct_price = (TextView) conentView
					.findViewById(R.id.item_pruduct_price);
			item_pruduct_brand = (TextView) conentView
					.findViewById(R.id.item_pruduct_brand);
			Button item_pruduct_delete = (Button) conentView
					.findViewById(R.id.item_pruduct_delete);
			// The option list stays hidden until pocl chooses price or brand. Until then the
			// summary rows and the confirm button show.
			item_pruduct_listview.setVisibility(View.INVISIBLE);
			WindowManager windowManager = getWindowManager();

			Display display = windowManager.getDefaultDisplay();
			// Sized to the display width and matching the parent's height. The true argument makes
			// it focusable.
			popupWindow = new PopupWindow(conentView, display.getWidth(),
					LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			conentView.getBackground().setAlpha(150);
			// Touching the dimmed background closes the popup. Returning false lets the touch
			// continue to other handlers.
			conentView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return false;
				}
			});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					product_list_screen.setBackgroundColor(getResources()
							.getColor(R.color.white));
				}
			});
			// Horizontal offset for the drop-down, converted by px2dip from 300.
			int px2dip = UtilDensity.px2dip(ActivityProductList.this, 300);
			popupWindow.showAsDropDown(containerLayout, px2dip, 0);

			int intValue = UtilPreference.getIntValue(ActivityProductList.this,
					"productpricelist");
			if (intValue != -1) {
				// Custom range: shows the saved bounds, for example 500 and 800 as "500-800元".
				// Other indexes show their stringprice label.
				if (intValue == 7) {
					int productpricemin1 = UtilPreference.getIntValue(
							ActivityProductList.this, "productpricemin1");
					int productpricemax2 = UtilPreference.getIntValue(
							ActivityProductList.this, "productpricemax2");
					item_pruduct_price.setText(productpricemin1 + "-"
							+ productpricemax2 + "元");

				} else {

					item_pruduct_price.setText(stringprice[intValue]);
				}
			}
			int productbrandlist = UtilPreference.getIntValue(
					ActivityProductList.this, "productbrandlist");
			if (productbrandlist != -1) {
				// The stored brand index is shown only once brand names have loaded.
				if (stringbrand != null) {
					item_pruduct_brand.setText(stringbrand[productbrandlist]);
				}

			}
			item_pruduct_rl_price.setOnClickListener(pocl);
			item_pruduct_rl_brand.setOnClickListener(pocl);
			item_pruduct_no.setOnClickListener(docl);
			item_pruduct_delete.setOnClickListener(deocl);
			item_pruduct_yes.setOnClickListener(screenYesClickListener);

		}
	};
	/**
	 * True while the filter popup shows its summary rows, false while it shows the option list for
	 * price or brand. docl and setScreenAdapter depend on this value.
	 */
	private boolean isListVisible = true;

	private View.OnClickListener pocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isListVisible = false;
			// The old option adapter is dropped, and setScreenAdapter builds a fresh one for the
			// chosen row.
			if (adapterProductScreenList != null) {
				adapterProductScreenList = null;
			}
			item_pruduct_rl.setVisibility(View.INVISIBLE);
			item_pruduct_yes.setVisibility(View.INVISIBLE);
			item_pruduct_listview.setVisibility(View.VISIBLE);
			// The tapped row decides both the header text and which option array is listed.
			if (v.getId() == R.id.item_pruduct_rl_price) {
				item_pruduct_screen.setText(R.string.item_pruduct_price);
				setScreenAdapter(v, stringprice);
			} else if (v.getId() == R.id.item_pruduct_rl_brand) {
				item_pruduct_screen.setText(R.string.item_pruduct_brand);
				setScreenAdapter(v, stringbrand);
			}

		}
	};

	private View.OnClickListener docl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// On the summary page this button resets the stored price and brand to index 0 and
			// closes without reloading. On the option list it returns to the summary.
			if (isListVisible) {
				UtilPreference.saveInt(ActivityProductList.this,
						"productpricelist", 0);
				UtilPreference.saveInt(ActivityProductList.this,
						"productbrandlist", 0);
				popupWindow.dismiss();
			} else {
				item_pruduct_yes.setVisibility(View.VISIBLE);
				item_pruduct_rl.setVisibility(View.VISIBLE);
				item_pruduct_listview.setVisibility(View.INVISIBLE);
				item_pruduct_screen.setText(R.string.item_pruduct_screen);
				isListVisible = true;
			}

		}
	};
	private View.OnClickListener deocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Resets the labels and the stored filter to the same defaults that onDestroy writes.
			// It neither reloads nor closes the popup.
			item_pruduct_brand.setText(R.string.item_pruduct_all);
			item_pruduct_price.setText(R.string.item_pruduct_all);
			UtilPreference.saveInt(ActivityProductList.this,
					"productpricelist", 0);
			UtilPreference.saveInt(ActivityProductList.this,
					"productbrandlist", 0);
			UtilPreference.saveInt(ActivityProductList.this,
					"productpricemin1", 0);
			UtilPreference.saveInt(ActivityProductList.this,
					"productpricemax2", 10000000);
		}
	};
	/**
	 * 筛选Yes的监听
	 */
	private View.OnClickListener screenYesClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Earlier pages are cleared so the new query starts an empty list. Resetting brand
			// lets index 0 mean no brand, and page 1 lets initData pass its isLoadMore guard.
			productListBeans.clear();
			adapterProductList.notifyDataSetChanged();
			brand = "";
			page = 1;
			initData();
			popupWindow.dismiss();

		}
	};
	/**
	 * 置顶监听
	 */
	private View.OnClickListener tocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Position 0 is the advert header, so this jumps to the very top.
			product_list_listview.setSelection(0);
		}
	};

	private View.OnClickListener rocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Category popup, listing the names from kindList.
			ShowPopupWindow(v, stringtitle);
			product_list_rank.setBackgroundColor(getResources().getColor(
					R.color.white_popupwindowbg));
		}
	};

	private View.OnClickListener socl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sort popup, listing the three sort labels.
			ShowPopupWindow(v, stringtitle1);
			product_list_sort.setBackgroundColor(getResources().getColor(
					R.color.white_popupwindowbg));
		}
	};
	/**
	 * 返回的监听
	 */
	private View.OnClickListener bocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ActivityProductList.this.finish();

		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries the product that was just collected.
			((ProductListBean) msg.obj).setCollect(1);
			// The Handler is created with the activity, so this runs on the main thread's looper
			// and can refresh the list.
			adapterProductList.notifyDataSetChanged();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, so product i sits at position i + 1. The check also returns
		// for positions past the last product, such as the footer.
		if (position > productListBeans.size()) {
			return;
		}
		int itemid = productListBeans.get(position - 1).getItemid();
		Intent intent = new Intent(this, ShowProductDetails.class);
		intent.putExtra("itemid", itemid);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止

			int lastVisiblePosition = view.getLastVisiblePosition();
			// Acts only when scrolling stops with the last row visible, whether that row is the
			// footer or the last product.
			if (lastVisiblePosition == view.getCount() - 1) {
				// Lists of six rows or fewer never page. Checking for no footer keeps a second
				// delayed load from being scheduled while one is pending.
				if (lastVisiblePosition > 5
						&& product_list_listview.getFooterViewsCount() == 0) {
					product_list_listview.addFooterView(footView);
					// 延迟加载
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(1 * 1000);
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
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int count = view.getCount();
		// Shows the to-top button once the first visible row passes 6 or passes half the rows. For
		// example, with 40 rows and row 10 first, it shows. With 10 rows and row 6 first, 6 > 10 /
		// 2, so it also shows.
		if (firstVisibleItem <= 6 && firstVisibleItem <= count / 2) {
			product_list_totop.setVisibility(View.INVISIBLE);
		} else {
			product_list_totop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * views is the tapped summary row (price or brand). It decides what a pick in the option list
	 * means.
	 */
	private void setScreenAdapter(final View views, String[] strings) {
		adapterProductScreenList = new AdapterProductScreenList(
				ActivityProductList.this, strings);
		item_pruduct_listview.setAdapter(adapterProductScreenList);

		item_pruduct_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (views.getId() == R.id.item_pruduct_rl_price) {
					// Position 7 is the custom price entry, so it asks for bounds instead of
					// storing a preset.
					if (position == 7) {
						final View dialogView = LayoutInflater.from(
								ActivityProductList.this).inflate(
								R.layout.dialog_car_service, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityProductList.this,
								AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						builder.setView(dialogView);
						builder.setTitle("设置价格范围(单位：元)");
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										EditText dialog_et1 = (EditText) dialogView
												.findViewById(R.id.service_dialog_et1);
										EditText dialog_et2 = (EditText) dialogView
												.findViewById(R.id.service_dialog_et2);
										String dialog1 = dialog_et1.getText()
												.toString().trim();
										String dialog2 = dialog_et2.getText()
												.toString().trim();
										// Both fields must be filled. Text that does not parse as
										// an integer returns without saving anything.
										if (dialog1.length() > 0
												&& dialog2.length() > 0) {
											int et1, et2;
											try {
												et1 = Integer.parseInt(dialog1);
												et2 = Integer.parseInt(dialog2);
											} catch (NumberFormatException e) {
												return;
											}
											// Stores index 7 together with both bounds, which case
											// 7 in initData reads. For example, entering 500 and
											// 800 shows "500-800元".
											UtilPreference.saveInt(
													ActivityProductList.this,
													"productpricelist",
													position);
											UtilPreference
													.saveInt(ActivityProductList.this,
															"productpricemin1",
															et1);
											UtilPreference
													.saveInt(ActivityProductList.this,
															"productpricemax2",
															et2);
											isListVisible = true;
											item_pruduct_price
													.setText(et1 + "-" + et2
															+ "元");
											item_pruduct_rl
													.setVisibility(View.VISIBLE);
											item_pruduct_yes
													.setVisibility(View.VISIBLE);
											item_pruduct_listview
													.setVisibility(View.INVISIBLE);
											dialog.dismiss();
										} else {
											// With an empty field, the popup returns to the
											// summary without saving.
											isListVisible = true;
											item_pruduct_rl
													.setVisibility(View.VISIBLE);
											item_pruduct_yes
													.setVisibility(View.VISIBLE);
											item_pruduct_listview
													.setVisibility(View.INVISIBLE);
											dialog.dismiss();
										}
									}
								});
						builder.create().show();
					} else {
						// A preset price stores its index, which initData turns into a range on
						// the next query.
						UtilPreference.saveInt(ActivityProductList.this,
								"productpricelist", position);
						item_pruduct_price.setText(stringprice[position]);
						isListVisible = true;
						item_pruduct_rl.setVisibility(View.VISIBLE);
						item_pruduct_yes.setVisibility(View.VISIBLE);
						item_pruduct_listview.setVisibility(View.INVISIBLE);
						item_pruduct_screen
								.setText(R.string.item_pruduct_screen);
					}

				} else if (views.getId() == R.id.item_pruduct_rl_brand) {
					// Only the index is stored. initData looks up the brand name in stringbrand
					// when it builds the query.
					UtilPreference.saveInt(ActivityProductList.this,
							"productbrandlist", position);
					item_pruduct_brand.setText(stringbrand[position]);
					isListVisible = true;
					item_pruduct_rl.setVisibility(View.VISIBLE);
					item_pruduct_yes.setVisibility(View.VISIBLE);
					item_pruduct_listview.setVisibility(View.INVISIBLE);
					item_pruduct_screen.setText(R.string.item_pruduct_screen);
				}

			}
		});
	}

	public void ShowPopupWindow(View v, String[] strings) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(R.layout.dialog_edit_column, null);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Sized to the full display, so touches outside the grid land on the dimmed content view
		// and dismiss the popup.
		popupWindow = new PopupWindow(conentView, display.getWidth(),
				display.getHeight(), true);
		GridView gridview = (GridView) conentView.findViewById(R.id.gridview);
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

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				product_list_rank.setBackgroundColor(getResources().getColor(
						R.color.white));
				product_list_sort.setBackgroundColor(getResources().getColor(
						R.color.white));

			}
		});

		// Categories use three grid columns, and the sort labels use one.
		if (v.getId() == R.id.product_list_rank) {
			gridview.setNumColumns(3);
		} else {
			gridview.setNumColumns(1);
		}
		// The adapter receives the tapped tab, so it can render according to which tab opened the
		// popup.
		AdapterProductPopupwindow myAdapter = new AdapterProductPopupwindow(v,
				this, strings);

		gridview.setAdapter(myAdapter);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(containerLayout);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A category pick stores its position, relabels the tab, clears the list and
				// reloads from page 1.
				if (v.getId() == R.id.product_list_rank) {
					UtilPreference.saveInt(ActivityProductList.this,
							"producttitlelistrank", position);
					product_list_rank.setText(stringtitle[position]);
					productListBeans.clear();
					adapterProductList.notifyDataSetChanged();
					page = 1;
					initData();

				} else if (v.getId() == R.id.product_list_sort) {
					// A sort pick stores its index, from which initData derives orderType, and
					// reloads from page 1.
					UtilPreference.saveInt(ActivityProductList.this,
							"producttitlelistsort", position);
					productListBeans.clear();
					adapterProductList.notifyDataSetChanged();
					page = 1;
					initData();

				}

				// Dismissing the popup restores both tab backgrounds through the dismiss listener.
				popupWindow.dismiss();

			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Any product whose id matches the value stored under this key is marked collected in the
		// loaded list.
		int intValue = UtilPreference.getIntValue(this, "savemyproductitemid");
		if (intValue != -1 && productListBeans.size() > 0) {
			if (productListBeans != null) {
				for (int i = 0; i < productListBeans.size(); i++) {
					int itemid = productListBeans.get(i).getItemid();
					if (itemid == intValue) {
						productListBeans.get(i).setCollect(1);
						adapterProductList.notifyDataSetChanged();
					}
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		// Stores default filter values so the next visit starts with no category (-1), the first
		// sort, price and brand option (0), and a custom range of 0 to 10000000.
		UtilPreference.saveInt(ActivityProductList.this, "producttitlelistrank",
				-1);
		UtilPreference.saveInt(ActivityProductList.this, "producttitlelistsort",
				0);
		UtilPreference
				.saveInt(ActivityProductList.this, "productpricelist", 0);
		UtilPreference.saveInt(ActivityProductList.this, "savemyproductitemid",
				-1);
		UtilPreference
				.saveInt(ActivityProductList.this, "productbrandlist", 0);
		UtilPreference
				.saveInt(ActivityProductList.this, "productpricemin1", 0);
		UtilPreference.saveInt(ActivityProductList.this, "productpricemax2",
				10000000);
		super.onDestroy();

	}

	@Override
	public void myclick(int position) {
		// Called from the adapter with a direct index into productListBeans, so no header offset
		// applies.
		ProductListBean productListBean = productListBeans.get(position);
		int itemidd = productListBean.getItemid();
		int collect = productListBean.getCollect();
		// A collect value of 0 sends a collect request. A value of 1 only shows a toast.
		if (collect == 0) {
			Collection(itemidd, position);
		} else if (collect == 1) {

			ToastUtil.showS(ActivityProductList.this, "已经收藏过了，亲");
		}

	}

	private void Collection(int itemidd, final int position) {
		String username = UtilPreference.getStringValue(this, "userName");
		String urlString = "http://www.carservice.example/api/app/collect/addcollect.php";
		final ProductListBean bean = productListBeans.get(position);
		RequestParams params = new RequestParams();
		// Fixed module value sent with every collect request.
		params.add("mid", "5");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					// A body of 1 means the collect succeeded and 0 that it failed. Either way the
					// server's msg is shown.
					if (body == 1) {
						ToastUtil.showS(ActivityProductList.this,
								jsonObject.getString("msg"));
						// Marks the item collected through the handler, using the product
						// captured when the click was made.
						handler.obtainMessage(position, bean).sendToTarget();
					} else if (body == 0) {
						ToastUtil.showS(ActivityProductList.this,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityProductList.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityProductList.this, "收藏失败，请稍后再试");
			}

		});

	}

}
