/*
 * Shows a paged product list for one category, with an auto-rolling ad header and popups that
 * change the category, the sort order and the filters before reloading. onCreate starts separate
 * HTTP requests for ads, category titles, the first product page, brands and the top level of a
 * four-level model tree. Each callback fills fields that later clicks read. initData loads
 * products: it builds its query from the filter fields and two saved preferences, appends the
 * results to productListBeans and refreshes the adapter, and isLoadMore blocks overlapping loads.
 * A filter or sort change clears the list, resets page to 1 and calls initData again, while
 * scrolling to the bottom raises page instead.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterNewProductList;
import cn.velnorex.mobile.owner.adapter.AdapterNewProductPopupwindow;
import cn.velnorex.mobile.owner.adapter.CarModelsTypeAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.AdvertisementBean;
import cn.velnorex.mobile.owner.model.CarModelsBean;
import cn.velnorex.mobile.owner.model.FragmentProductListBean;
import cn.velnorex.mobile.owner.model.ProductBrandListBean;
import cn.velnorex.mobile.owner.model.ProductListTitleBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.owner.widget.MyGridviewNoScroll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the list's item clicks and scroll events itself, and is passed to AdapterNewProductList
 * as its MyCallback, so favourite clicks in a row arrive at myclick with the row's index.
 */
public class ActivityNewProductList extends Container implements
		OnItemClickListener, OnScrollListener,
		AdapterNewProductList.MyCallback, OnClickListener{

	/**
	 * Category id from the launching intent's extras, 0 when no extras are given; it picks the
	 * title and seeds kcarId.
	 */
	private int kindId;
	/**
	 * Category id actually sent with product and brand requests; initData resets it to kindId on
	 * each call and may then replace it with the category picked in the rank popup.
	 */
	private int kcarId;
	private ImageView product_list_totop;
	private AutoRollLayoutOfHttp car_service_arl;
	/**
	 * True while a product request is pending; initData does nothing while it is set, and every
	 * success, empty, error and failure path clears it again.
	 */
	private boolean isLoadMore = false;
	/**
	 * Footer row shown under the list while the next page is loading.
	 */
	private View footView;
	/**
	 * 1-based page number sent with each product request; scrolling to the bottom raises it, a
	 * filter or sort change resets it to 1, and an empty page steps it back by one.
	 */
	private int page = 1;
	private String elite = "";
	private String brand = "";
	private String minPrice = "";
	private String maxPrice = "";
	private boolean selfsell = false;
	private boolean stock = false;
	private boolean mobileexclusive = false;
	private String keyword = "";
	/**
	 * 1-based order code sent to the server; initData derives it as the saved sort index plus one.
	 */
	private int orderType = 1;
	private ListView product_list_listview;
	private View ll;
	private TextView product_list_title;
	private TextView product_list_rank;
	private TextView product_list_sort;
	private TextView product_list_screen;
	/**
	 * Products of every page loaded so far; the list adapter is built over this list, so it is
	 * cleared or appended and then notified, and the field is never reassigned.
	 */
	private List<FragmentProductListBean> productListBeans = new ArrayList<FragmentProductListBean>();
	/**
	 * Image urls of the loaded ads, in the same order as viewpagerAdvertisement.
	 */
	private String[] stringvp;
	/**
	 * Category labels for the rank popup, index-aligned with productListTitleBeans.
	 */
	private String[] stringtitle;
	/**
	 * Three sort labels; the index picked among them is saved as producttitlelistsort.
	 */
	private String[] stringtitle1;
	private List<ProductListTitleBean> productListTitleBeans;
	private List<ProductBrandListBean> productBrandListBeans;
	private AdapterNewProductList adapterProductList;
	private List<AdvertisementBean> viewpagerAdvertisement;
	/**
	 * Whichever popup was opened last; both the filter popup and ShowPopupWindow assign it, and
	 * their touch and dismiss handlers close it through this field.
	 */
	private PopupWindow popupWindow;
	/**
	 * Names and ids picked at the four levels of the model tree in the filter popup; they outlive
	 * each popup so the next one can restore the selection.
	 */
	private String province = "";//省
	private String provinceid = "";//省id
	private String city = "";//市
	private String cityid = "";//市id
	private String town = "";//区
	private String townid = "";//区id
	private String four = "";//乡镇
	private String fourid = "";//乡镇id
	/**
	 * Set while a popup is rebuilt when the remembered name is found in that level's list.
	 */
	private Boolean isHaveCity = false;
	private Boolean isHaveTown = false;
	private Boolean isHaveFour = false;
	private TextView item_address_et1;
	private TextView item_address_et2;
	private TextView item_address_et3;
	private TextView item_address_et4;
	private ListView item_address_listview1;
	private ListView item_address_listview2;
	private ListView item_address_listview3;
	private ListView item_address_listview4;

	/**
	 * One adapter per tree level; each is replaced whenever its level's list is refetched.
	 */
	private CarModelsTypeAdapter myProvinceAdapter;
	private CarModelsTypeAdapter myCityAdapter;
	private CarModelsTypeAdapter myTownAdapter;
	private CarModelsTypeAdapter myFourAdapter;

	/**
	 * Entries of each tree level, fetched from the models list by parentid; the top level is
	 * loaded once in onCreate with parentid 0.
	 */
	private List<CarModelsBean> myAddressProvinceBeans;
	private List<CarModelsBean> myAddressCityBeans;
	private List<CarModelsBean> myAddressTownBeans;
	private List<CarModelsBean> myAddressFourBeans;

	/**
	 * Id of the deepest chosen tree node, sent as catid2; it is set when a fourth-level entry is
	 * picked or when a picked entry turns out to have no children.
	 */
	private String catid2;
	/**
	 * Names of the selected brands, each followed by a comma; the trailing comma is cut off before
	 * the text is shown or sent.
	 */
	String brandsString = "";
	/**
	 * Brands the grid shows: the first six of productBrandListBeans, or all of them when the list
	 * is expanded or has six or fewer.
	 */
	List<ProductBrandListBean> productBrandListBeans2 = new ArrayList<ProductBrandListBean>();
	private AdapterNewProductScreenList adapterProductScreenList;
	/**
	 * Whether the brand grid is expanded to the full list.
	 */
	private boolean isBrandAll = false;
	/**
	 * Reads the extras before initView so that setTitles sees kindId. The loaders are called in
	 * this order so that initData assigns kcarId before initBrandData sends it; all responses
	 * arrive later, through their callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_product_list);
		MyActivityManager.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			kindId = bundle.getInt("kindId");
			// Bundle.getString returns null when the key is absent, which replaces the "" default.
			keyword = bundle.getString("keyword");
		}

		// Three sort labels from string resources; picking label 0, 1 or 2 later yields orderType
		// 1, 2 or 3.
		stringtitle1 = new String[] {
				getResources().getString(
						com.baidu.navisdk.R.string.nsdk_string_navi_destination_desc_format_night),
				getResources().getString(
						com.baidu.navisdk.R.string.nsdk_string_navi_no_name_road),
				getResources().getString(com.baidu.navisdk.R.string.nsdk_string_navi_calc_mod_format) };

		initView();
		initViewPager();
		initListData();
		initData();
		initBrandData();
		initModelsData();
	}

	/**
	 * Fetches the top level of the model tree, which the filter popup's first list shows; on
	 * failure myAddressProvinceBeans keeps its previous value.
	 */
	private void initModelsData() {
		String urlString = "http://www.cncar.net/api/app/models/modelsList.php";

		RequestParams params = new RequestParams();
		params.add("parentid", "0");//父id

		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				// The body is parsed only when UtilDensity.isMessyCode returns false; otherwise
				// the response is dropped.
				boolean messyCode = UtilDensity.isMessyCode(response);
				if(!messyCode){
					Type listType = new TypeToken<List<CarModelsBean>>(){}.getType();
					Gson gson = new Gson();
					myAddressProvinceBeans = gson.fromJson(response, listType);
				}        		
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Inflates the header and footer and wires the list, the back-to-top button and the three tab
	 * buttons; this must run before setTitles and before any loader callback touches these views.
	 */
	private void initView() {

		View headerView = (View) LayoutInflater.from(this).inflate(
				cn.velnorex.mobile.chat.R.layout.fragment_car_header, null);
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view,
				null);

		car_service_arl = (AutoRollLayoutOfHttp) headerView
				.findViewById(cn.velnorex.mobile.chat.R.id.car_service_arl);
		car_service_arl.setOnClickListener(vocl);
		product_list_listview = (ListView) findViewById(cn.velnorex.mobile.chat.R.id.product_list_listview);
		// The header takes list position 0, so item positions are offset by getHeaderViewsCount in
		// onItemClick.
		product_list_listview.addHeaderView(headerView);
		// The footer is added and removed once before the adapter is set, because on older
		// platform versions a footer can be added later only if one was registered before
		// setAdapter.
		product_list_listview.addFooterView(footView);
		product_list_listview.removeFooterView(footView);
		product_list_totop = (ImageView) findViewById(cn.velnorex.mobile.chat.R.id.product_list_totop);
		ll = findViewById(R.id.ll);
		// Creates the adapter over the still-empty product list and registers the scroll and
		// item-click listeners.
		setAdapter();
		product_list_totop.setOnClickListener(tocl);
		product_list_title = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.product_list_title);
		setTitles();
		product_list_rank = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.product_list_rank);
		product_list_sort = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.product_list_sort);
		product_list_screen = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.product_list_screen);
		Button product_list_back = (Button) findViewById(cn.velnorex.mobile.chat.R.id.product_list_back);

		product_list_rank.setOnClickListener(rocl);
		product_list_sort.setOnClickListener(socl);
		product_list_screen.setOnClickListener(srocl);
		product_list_back.setOnClickListener(bocl);
	}

	/**
	 * Picks a title string resource for eight known category ids; any other kindId, including 0,
	 * keeps the title from the layout.
	 */
	private void setTitles() {
		switch (kindId) {
		case 1:
			product_list_title.setText(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed);
			break;
		case 8:
			product_list_title.setText(com.baidu.navisdk.R.string.nsdk_string_rp_toast_calc_route_failed);
			break;
		case 10:
			product_list_title.setText(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_start_failed);
			break;
		case 13:
			product_list_title.setText(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_no_start);
			break;
		case 39:
			product_list_title.setText(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_wrong_version);
			break;
		case 45:
			product_list_title.setText(com.baidu.navisdk.R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
			break;
		case 427:
			product_list_title.setText(com.baidu.navisdk.R.string.nsdk_string_rp_toast_route_node_not_complete);
			break;
		case 450:
			product_list_title.setText(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_low_version);
			break;

		default:
			break;
		}
	}

	// ViewPager自动轮播
	private void initViewPager() {

		// Requests the ads for one slot. The response's rows field is a JSON array string that
		// Gson turns into AdvertisementBean items, and their image_src urls go into stringvp in
		// the same order, so a roll index maps straight back to viewpagerAdvertisement.
		String urlString = "http://www.cncar.net/api/app/ad/ad.php";
		int pid = 43;

		RequestParams params = new RequestParams();
		params.add("pid", String.valueOf(pid));//广告位ID

		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject httpObject = new JSONObject(response);
					String rows = httpObject.getString("rows");
					Type listType = new TypeToken<List<AdvertisementBean>>(){}.getType();
					Gson gson = new Gson();
					viewpagerAdvertisement = gson.fromJson(rows, listType);
					stringvp = new String[viewpagerAdvertisement.size()];
					for(int k=0; k<viewpagerAdvertisement.size(); k++){
						String image_src = viewpagerAdvertisement.get(k).getImage_src();
						stringvp[k] = image_src;
					}      		
					car_service_arl.setItems(stringvp);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(mContext, "没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "没有更多数据了");
			}
		});
	}

	/**
	 * Loads the brands for kcarId and marks every index as unselected; the filter popup reads
	 * both, so opening it before this returns shows an empty brand grid.
	 */
	private void initBrandData() {

		String urlString = "http://www.cncar.net/api/app/product/brandList.php";

		RequestParams params = new RequestParams();
		params.add("kindId", String.valueOf(kcarId));//商品的分类ID

		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if(!messyCode){
					Type listType = new TypeToken<List<ProductBrandListBean>>(){}.getType();
					Gson gson = new Gson();
					productBrandListBeans = gson.fromJson(response, listType);

					// One false entry for each index from 0 to size-1, so the grid rows and the
					// brandsString loops find a flag for every brand.
					for (int i = 0; i < productBrandListBeans.size(); i++) {
						getIsBrandSelected().put(i, false);
					}
				}        		
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "没有更多数据了");
			}
		});
	}

	/**
	 * Fetches the category titles for the rank popup; a kindId of 0 is sent as -1.
	 */
	private void initListData() {

		String urlString = "http://www.cncar.net/api/app/product/kindList.php";

		RequestParams params = new RequestParams();
		if(kindId==0){
			params.add("kindId", "-1");//商品的分类ID
		}else{
			params.add("kindId", String.valueOf(kindId));//商品的分类ID
		}

		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if(!messyCode){
					Type listType = new TypeToken<List<ProductListTitleBean>>(){}.getType();
					Gson gson = new Gson();
					productListTitleBeans = gson.fromJson(response, listType);
					int sizes = productListTitleBeans.size();
					stringtitle = new String[sizes];

					for(int k=0; k<sizes; k++){
						// Index 0 is labelled 全部 ("all") whatever the server sends for it, so the
						// popup always offers it first; the other labels come from getText.
						if(k == 0){
							stringtitle[k] = "全部";
						}else{
							String text = productListTitleBeans.get(k).getText();
							stringtitle[k] = text;
						}
					}      		
				}        		
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "没有更多数据了");
			}
		});
	}

	/**
	 * Loads page number page with ten rows. Example: a saved rank index of 2, once the titles have
	 * loaded, gives kcarId = catid of title 2; a saved sort index of 1 gives orderType 2, while -1
	 * leaves orderType as it was.
	 */
	private void initData() {

		if(!isLoadMore){
			isLoadMore = true;
			
			// kcarId goes back to kindId on each call, so a cleared rank preference of -1 falls
			// back to the launch category.
			kcarId = kindId;
			String username = UtilPreference.getStringValue(mContext, "username");
			String url = "http://www.cncar.net/api/app/product/productList.php";
			RequestParams params = new RequestParams();
			int producttitlelistrank = UtilPreference.getIntValue(mContext, "producttitlelistrank");
			// The rank index is applied only after productListTitleBeans has arrived; before that,
			// kcarId stays kindId.
			if(producttitlelistrank!=-1 && productListTitleBeans!=null){
				kcarId = productListTitleBeans.get(producttitlelistrank).getCatid();
			}
			int producttitlelistsort = UtilPreference.getIntValue(mContext, "producttitlelistsort");
			if(producttitlelistsort!=-1){
				orderType = producttitlelistsort +1;
			}
			
			// Each boolean filter is always sent, as "1" or "0".
			if(selfsell){
				params.add("selfsell", "1");
			}else{
				params.add("selfsell", "0");
			}
			if(stock){
				params.add("stock", "1");
			}else{
				params.add("stock", "0");
			}
			if(mobileexclusive){
				params.add("mobileexclusive", "1");
			}else{
				params.add("mobileexclusive", "0");
			}
			
			params.add("kindId", String.valueOf(kcarId));//商品的分类ID
			params.add("page", String.valueOf(page));
			params.add("rows", "10");
			params.add("username", username);//登录的用户名
			params.add("elite", elite);//是否精华
			params.add("brand", brand);//品牌
			params.add("minPrice", minPrice);
			params.add("maxPrice", maxPrice);
			params.add("keyword", keyword);
			params.add("orderType", String.valueOf(orderType));//排序方式
			params.add("catid2", catid2);//筛选里选的车型

			HttpUtil.get(url, params, new RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject httpObject = new JSONObject(response);
						// A body of 0 means there is nothing to add: the footer is removed, the
						// guard is cleared and a toast is shown. Otherwise rows holds the page as
						// a JSON array string.
						int body = httpObject.getInt("body");
						if(body==0){
							product_list_listview.removeFooterView(footView);
							isLoadMore = false;
							ToastUtil.showS(mContext, "没有更多数据了");
						}else{
							String rows = httpObject.getString("rows");


							Type listType = new TypeToken<List<FragmentProductListBean>>() {}.getType();
							Gson gson = new Gson();
							List<FragmentProductListBean> productBeans = gson.fromJson(
									rows, listType);
							// Products are appended because earlier pages stay on screen;
							// setAdapter then notifies the existing adapter.
							if(productBeans.size()!=0){
								for (FragmentProductListBean productBean : productBeans) {
									productListBeans.add(productBean);
								}

								setAdapter();
								product_list_listview.removeFooterView(footView);
								isLoadMore = false;
							}else{
								product_list_listview.removeFooterView(footView);
								isLoadMore = false;
								// An empty page undoes the increment made by the scroll handler,
								// so the next scroll asks for the same page again; page does not
								// drop below 1 here. Example: an empty page 3 sets page back to 2.
								if(page>1){
									page = page - 1;
								}
								ToastUtil.showS(mContext, "没有更多数据了");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(mContext, "没有更多数据了");
						product_list_listview.removeFooterView(footView);
						isLoadMore = false;
					}
				}

				@Override
				public void failed(Throwable error) {
					ToastUtil.showS(mContext, "没有更多数据了");
					product_list_listview.removeFooterView(footView);
					isLoadMore = false;
				}
			});
		}
	}

	//列表
	private void setAdapter() {
		// Creates the adapter and registers the list listeners only on the first call; later calls
		// just notify the existing adapter that productListBeans changed.
		if (adapterProductList == null) {
			adapterProductList = new AdapterNewProductList(
					mContext, productListBeans,this);
			product_list_listview.setAdapter(adapterProductList);
			product_list_listview.setOnScrollListener(this);
			product_list_listview.setOnItemClickListener(this);
		}else{
			adapterProductList.notifyDataSetChanged();
		}
	}

	// 可见时显示
	@Override
	protected void onResume() {
		super.onResume();
		// Auto-rolling runs only while the screen is in the foreground; onPause turns it off
		// again.
		car_service_arl.setAllowAutoRoll(true);
	}

	// 不可见时不显示
	@Override
	protected void onPause() {
		super.onPause();
		car_service_arl.setAllowAutoRoll(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Converts a list position to a product index. Example: with one header, position 1 gives
		// index 0; the header gives -1 and a footer gives an index equal to the size, and both are
		// ignored.
		int index = position - product_list_listview.getHeaderViewsCount();
		if(index<0||index>=productListBeans.size()){
			return;
		}
		int itemid = productListBeans.get(index).getItemid();

		Intent intent = new Intent(mContext, ActivityNewProductDetails.class);
		intent.putExtra("itemid", itemid);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is handled, so a load-more check happens once each time scrolling
		// stops.
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:

			// 判断滚动到底部
			int lastVisiblePosition = view.getLastVisiblePosition();
			// Loads more only when scrolling stops on the very last adapter position, more than
			// five rows exist, and no footer is showing; the footer check keeps a second idle
			// event from starting another load. Example: a header plus 10 products gives count 11,
			// so stopping with last visible position 10 triggers the next page.
			if (lastVisiblePosition == view.getCount() - 1
			&& lastVisiblePosition > 5 && product_list_listview.getFooterViewsCount() == 0) {
				product_list_listview.addFooterView(footView);
				// Waits one second off the UI thread, then raises page and calls initData back on
				// the UI thread, where the list and the fields are used.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									page = page + 1;
									initData();
								}
							});

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Hides the back-to-top button near the top of the list. Example: with count 20, first
		// item 5 hides it and first item 8 shows it; with count 10, first item 6 shows it because
		// 6 is above 10/2.
		int count = view.getCount();
		if(firstVisibleItem <= 6 && firstVisibleItem<=count/2){
			product_list_totop.setVisibility(View.INVISIBLE);
		}else{
			product_list_totop.setVisibility(View.VISIBLE);
		}
	}

	// ViewPager点击事件
	private View.OnClickListener vocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks before the ads have loaded are ignored.
			if (viewpagerAdvertisement == null) {
				return;
			}

			int currentItemIndex = car_service_arl.getCurrentItemIndex();

			// The roll layout's current index selects the matching ad, since stringvp was built in
			// ad order.
			AdvertisementBean advertisementBean = viewpagerAdvertisement.get(currentItemIndex);
			String imagealt = advertisementBean.getImage_alt();
			// An ad whose image_alt is empty opens nothing; other ads open ActivityViewpagerAdware
			// with their url and alt text.
			if(imagealt==null||imagealt.equals("")){

			}else{
				Intent intent = new Intent(mContext, ActivityViewpagerAdware.class);
				intent.putExtra("imgurl", advertisementBean.getImage_url());
				intent.putExtra("imgalt", advertisementBean.getImage_alt());
				startActivity(intent);
			}
		}
	};

	//1.筛选
	private View.OnClickListener srocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Highlights the filter tab; the popup's dismiss listener sets its background back to
			// white.
			product_list_screen.setBackgroundColor(getResources()
					.getColor(R.color.white_popupwindowbg));
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View conentView = inflater.inflate(R.layout.item_new_product_screen, null);
			popupWindow = new PopupWindow(conentView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			// Setting a background drawable lets outside touches and the back key dismiss the
			// popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// An alpha of 150 out of 255 dims the screen behind the popup.
			conentView.getBackground().setAlpha(150);

			popupWindow.showAsDropDown(ll);
			// Touches that no child view consumes reach this listener and dismiss the popup;
			// returning false lets the event carry on.
			conentView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return false;
				}
			});

			final EditText item_product_screen_price_min = (EditText) conentView.findViewById(R.id.item_product_screen_price_min);
			// Shows the prices applied last time, so reopening the popup keeps the current filter
			// visible.
			if(!StringUtil.isBlank(minPrice)){
				item_product_screen_price_min.setText(minPrice);
			}
			final EditText item_product_screen_price_max = (EditText) conentView.findViewById(R.id.item_product_screen_price_max);
			if(!StringUtil.isBlank(maxPrice)){
				item_product_screen_price_max.setText(maxPrice);
			}

			final View item_pruduct_service_ll = conentView.findViewById(R.id.item_pruduct_service_ll);
			final View item_pruduct_models_ll = conentView.findViewById(R.id.item_pruduct_models_ll);
			final TextView item_pruduct_service = (TextView) conentView.findViewById(R.id.item_pruduct_service);
			final TextView item_pruduct_modles = (TextView) conentView.findViewById(R.id.item_pruduct_modles);
			final TextView item_product_screen_brand_et = (TextView) conentView.findViewById(R.id.item_product_screen_brand_et);

			// The two tabs switch between the service panel and the models panel and swap their
			// highlight colours.
			item_pruduct_service.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item_pruduct_models_ll.setVisibility(View.GONE);
					item_pruduct_service_ll.setVisibility(View.VISIBLE);
					item_pruduct_service.setTextColor(getResources().getColor(R.color.orange));
					item_pruduct_modles.setTextColor(getResources().getColor(R.color.black));
					item_pruduct_modles.setBackgroundColor(getResources().getColor(R.color.white));
					item_pruduct_service.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				}
			});

			item_pruduct_modles.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item_pruduct_service_ll.setVisibility(View.GONE);
					item_pruduct_models_ll.setVisibility(View.VISIBLE);
					item_pruduct_modles.setTextColor(getResources().getColor(R.color.orange));
					item_pruduct_service.setTextColor(getResources().getColor(R.color.black));
					item_pruduct_service.setBackgroundColor(getResources().getColor(R.color.white));
					item_pruduct_modles.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				}
			});

			MyGridviewNoScroll item_product_screen_brand = (MyGridviewNoScroll) conentView.findViewById(R.id.item_product_screen_brand);

			// The grid starts collapsed: the first six brands, or all of them when there are six
			// or fewer.
			productBrandListBeans2.clear();
			if(productBrandListBeans!=null&&productBrandListBeans.size()>6){
				for(int i=0;i<6;i++){
					productBrandListBeans2.add(productBrandListBeans.get(i));
				}
			}else if(productBrandListBeans!=null){
				productBrandListBeans2.addAll(productBrandListBeans);
			}  
			// Rebuilds brandsString from the stored flags so the label matches the current
			// selection even after a cancel.
			brandsString = "";
			if(productBrandListBeans!=null&&productBrandListBeans.size()>0){
				for (int i = 0; i < productBrandListBeans.size(); i++) {
					// Flags are keyed by index in the full brand list, the same index the loop
					// walks.
					if (isBrandSelected.get(i)) {
						brandsString += productBrandListBeans.get(i).getBrandname()+",";
					}
				}
			}
			if (brandsString.length()<1) {
				item_product_screen_brand_et.setText("全部");
				item_product_screen_brand_et.setTextColor(getResources().getColor(R.color.dark_text));
			}else{
				// Cuts the trailing comma, e.g. "A,B," becomes "A,B".
				item_product_screen_brand_et.setText(brandsString.substring(0,brandsString.lastIndexOf(",")));
				item_product_screen_brand_et.setTextColor(getResources().getColor(R.color.orange));
			}

			adapterProductScreenList = new AdapterNewProductScreenList();
			item_product_screen_brand.setAdapter(adapterProductScreenList);

			item_product_screen_brand.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The grid shows a prefix of the full list, so the grid position equals the
					// index in productBrandListBeans and isBrandSelected.
					if (isBrandSelected.get(position)) {
						getIsBrandSelected().put(position, false);
					} else {
						getIsBrandSelected().put(position, true);
					}
					adapterProductScreenList.notifyDataSetChanged();

					brandsString = "";
					if(productBrandListBeans!=null&&productBrandListBeans.size()>0){
						for (int i = 0; i < productBrandListBeans.size(); i++) {
							if (isBrandSelected.get(i)) {
								brandsString += productBrandListBeans.get(i).getBrandname()+",";
							}
						}
					}
					if (brandsString.length()<1) {
						item_product_screen_brand_et.setTextColor(getResources().getColor(R.color.dark_text));
						item_product_screen_brand_et.setText("全部");
					}else{
						item_product_screen_brand_et.setTextColor(getResources().getColor(R.color.orange));
						item_product_screen_brand_et.setText(brandsString.substring(0,brandsString.lastIndexOf(",")));
					}
				}
			});

			final ImageView item_product_screen_brand_img = (ImageView) conentView.findViewById(R.id.item_product_screen_brand_img);
			// The up arrow marks the collapsed state that every new popup starts in, though
			// isBrandAll keeps its last value.
			item_product_screen_brand_img.setBackgroundResource(R.drawable.product_select_up);

			conentView.findViewById(R.id.item_product_screen_brand_all).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item_product_screen_price_min.clearFocus();
					item_product_screen_price_max.clearFocus();
					// Expanding or collapsing changes the grid rows only when there are more than
					// six brands; the arrow and isBrandAll toggle in every case.
					if(!isBrandAll){
						item_product_screen_brand_img.setBackgroundResource(R.drawable.product_select_down);
						isBrandAll = true;
						if(productBrandListBeans!=null&&productBrandListBeans.size()>6){
							productBrandListBeans2.clear();
							productBrandListBeans2.addAll(productBrandListBeans);
							adapterProductScreenList.notifyDataSetChanged();
						} 
					}else{
						item_product_screen_brand_img.setBackgroundResource(R.drawable.product_select_up);
						isBrandAll = false;
						if(productBrandListBeans!=null&&productBrandListBeans.size()>6){
							productBrandListBeans2.clear();
							if(productBrandListBeans!=null&&productBrandListBeans.size()>6){
								for(int i=0;i<6;i++){
									productBrandListBeans2.add(productBrandListBeans.get(i));
								}
							}   
							adapterProductScreenList.notifyDataSetChanged();
						}
					}
				}
			});

			//只看商城
			final CheckedTextView ct1 = (CheckedTextView) conentView.findViewById(R.id.ct1);
			// The check box starts from the applied selfsell value; toggling only changes the box
			// until confirm reads it.
			ct1.setChecked(selfsell);
			ct1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The colour follows the state before the toggle: a box that is checked now
					// becomes unchecked and turns black.
					if(ct1.isChecked()){
						ct1.setTextColor(getResources().getColor(R.color.black));
					}else{
						ct1.setTextColor(getResources().getColor(R.color.orange));
					}
					ct1.toggle();
				}
			});
			//只看有货
			final CheckedTextView ct2 = (CheckedTextView) conentView.findViewById(R.id.ct2);
			ct2.setChecked(stock);
			ct2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ct2.isChecked()){
						ct2.setTextColor(getResources().getColor(R.color.black));
					}else{
						ct2.setTextColor(getResources().getColor(R.color.orange));
					}
					ct2.toggle();
				}
			});
			//移动专享
			final CheckedTextView ct3 = (CheckedTextView) conentView.findViewById(R.id.ct3);
			ct3.setChecked(mobileexclusive);
			ct3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ct3.isChecked()){
						ct3.setTextColor(getResources().getColor(R.color.black));
					}else{
						ct3.setTextColor(getResources().getColor(R.color.orange));
					}
					ct3.toggle();
				}
			});

			// Touches that reach this area without being consumed by a child also close the popup.
			conentView.findViewById(R.id.item_pruduct_ll).setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return false;
				}
			});

			// Restores the filter tab's background however the popup is closed.
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					product_list_screen.setBackgroundColor(getResources().getColor(R.color.white));
				}
			});
			//3.取消
			conentView.findViewById(R.id.item_product_screen_no).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel resets the check boxes, brand flags and price fields together with
					// their backing fields, but leaves the popup open and the list as it is; only
					// confirm reloads. The tree selection and catid2 are kept.
					selfsell = false;
					ct1.setChecked(selfsell);
					ct1.setTextColor(getResources().getColor(R.color.black));
					stock = false;
					ct2.setTextColor(getResources().getColor(R.color.black));
					ct2.setChecked(stock);
					mobileexclusive = false;
					ct3.setTextColor(getResources().getColor(R.color.black));
					ct3.setChecked(mobileexclusive);
					brand = "";
					brandsString = "";
					// Every brand flag is set to false, and the grid is redrawn to show them
					// unchecked.
					if(productBrandListBeans!=null){
						for (int i = 0; i < productBrandListBeans.size(); i++) {
							isBrandSelected.put(i, false);
						}
						adapterProductScreenList.notifyDataSetChanged();
					}       					
					item_product_screen_brand_et.setText("全部");
					item_product_screen_brand_et.setTextColor(getResources().getColor(R.color.dark_text));
					item_product_screen_price_min.setText("");
					minPrice = "";
					item_product_screen_price_max.setText("");
					maxPrice = "";
				}
			});
			//2.确认
			conentView.findViewById(R.id.item_product_screen_yes).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Prices are read as trimmed text and stored as strings; they are only parsed
					// for the comparison below.
					String min = item_product_screen_price_min.getText()
							.toString().trim();
					String max = item_product_screen_price_max.getText()
							.toString().trim();
					if (!StringUtil.isBlank(min)
							&& !StringUtil.isBlank(max)) {
						// When both prices are given, a minimum above the maximum (for example 500
						// and 200) shows a toast and returns, with the popup still open and
						// nothing applied.
						if(Integer.parseInt(min)>Integer.parseInt(max)){
							ToastUtil.showS(mContext, "最低价不能高于最高价");
							return ;
						}
					}
					// A blank field clears that bound, so the request sends an empty price.
					if (!StringUtil.isBlank(min)) {
						minPrice = min;
					}else{
						minPrice = "";
					}
					if (!StringUtil.isBlank(max)) {
						maxPrice = max;
					}else{
						maxPrice = "";
					} 

					// The check box states become the applied flags only here, on confirm.
					if(ct1.isChecked()){
						selfsell = true;
					}else{
						selfsell = false;
					}
					if(ct2.isChecked()){
						stock = true;
					}else{
						stock = false;
					}
					if(ct3.isChecked()){
						mobileexclusive = true;
					}else{
						mobileexclusive = false;
					}
					// The brand parameter is the comma-joined selection without its trailing
					// comma, or empty when nothing is selected.
					if(!StringUtil.isBlank(brandsString)){
						brand = brandsString.substring(0,brandsString.lastIndexOf(","));
					}else{
						brand = "";
					}
					// Clears the old results before loading page 1, so the new filter's products
					// do not append to the previous ones.
					popupWindow.dismiss();
					productListBeans.clear();
					adapterProductList.notifyDataSetChanged();
					page = 1;
					initData();
				}
			});

			// These views are kept in fields because the set*Adapter methods update them later
			// from network callbacks.
			item_address_et1 = (TextView) conentView.findViewById(R.id.item_address_et1);
			item_address_et2 = (TextView) conentView.findViewById(R.id.item_address_et2);
			item_address_et3 = (TextView) conentView.findViewById(R.id.item_address_et3);
			item_address_et4 = (TextView) conentView.findViewById(R.id.item_address_et4);
			item_address_listview1 = (ListView) conentView.findViewById(R.id.item_address_listview1);
			item_address_listview2 = (ListView) conentView.findViewById(R.id.item_address_listview2);
			item_address_listview3 = (ListView) conentView.findViewById(R.id.item_address_listview3);
			item_address_listview4 = (ListView) conentView.findViewById(R.id.item_address_listview4);
			//初始化省
			myProvinceAdapter = new CarModelsTypeAdapter(mContext, myAddressProvinceBeans);
			// Marks the remembered province in the new adapter by comparing names with each
			// top-level entry.
			if(!StringUtil.isBlank(province)){
				item_address_et1.setText(province);
				for(int i=0;i<myAddressProvinceBeans.size();i++){
					String state = myAddressProvinceBeans.get(i).getModels();
					if(province.equals(state)){
						myProvinceAdapter.setSelectedIndex(i);
					}
				}
			}
			item_address_listview1.setAdapter(myProvinceAdapter);
			//初始化市   				
			isHaveCity = false;
			// Rebuilds the city list from myAddressCityBeans kept from the last popup; when the
			// remembered name is no longer in it, the tab shows 请选择 ("please choose").
			if(!StringUtil.isBlank(city)){
				setCityAdapter();
				for(int i=0;i<myAddressCityBeans.size();i++){
					String city2 = myAddressCityBeans.get(i).getModels();
					if(city.equals(city2)){
						isHaveCity = true;
						myCityAdapter.setSelectedIndex(i);
						myCityAdapter.notifyDataSetChanged();
					}
				}
				if(isHaveCity){
					item_address_et2.setText(city);
				}else{
					item_address_et2.setText("请选择");
				}
			}
			//初始化区
			isHaveTown = false;
			if(!StringUtil.isBlank(town)){
				setTownAdapter();
				for(int i=0;i<myAddressTownBeans.size();i++){
					String town2 = myAddressTownBeans.get(i).getModels();
					if(town.equals(town2)){
						isHaveTown = true;
						myTownAdapter.setSelectedIndex(i);
						myTownAdapter.notifyDataSetChanged();
					}
				}
				if(isHaveTown){
					item_address_et3.setText(town);
				}else{
					item_address_et3.setText("请选择");
				}
			}
			//初始化乡镇
			isHaveFour = false;
			if(!StringUtil.isBlank(four)){
				setFourAdapter();
				for(int i=0;i<myAddressFourBeans.size();i++){
					String town2 = myAddressFourBeans.get(i).getModels();
					if(four.equals(town2)){
						isHaveFour = true;
						myFourAdapter.setSelectedIndex(i);
						myFourAdapter.notifyDataSetChanged();
					}
				}
				if(isHaveFour){
					item_address_et4.setText(four);
				}else{
					item_address_et4.setText("请选择");
				}
			}

			// Each address tab shows only its own level's list and highlights itself, turning the
			// other three tabs black on white.
			item_address_et1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item_address_listview2.setVisibility(View.GONE);
					item_address_listview3.setVisibility(View.GONE);
					item_address_listview4.setVisibility(View.GONE);
					item_address_listview1.setVisibility(View.VISIBLE);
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
					item_address_listview1.setVisibility(View.GONE);
					item_address_listview3.setVisibility(View.GONE);
					item_address_listview4.setVisibility(View.GONE);
					item_address_listview2.setVisibility(View.VISIBLE);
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
					item_address_listview1.setVisibility(View.GONE);
					item_address_listview2.setVisibility(View.GONE);
					item_address_listview4.setVisibility(View.GONE);
					item_address_listview3.setVisibility(View.VISIBLE);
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
			item_address_et4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item_address_listview3.setVisibility(View.GONE);
					item_address_listview2.setVisibility(View.GONE);
					item_address_listview1.setVisibility(View.GONE);
					item_address_listview4.setVisibility(View.VISIBLE);
					item_address_et4.setTextColor(getResources().getColor(R.color.orange));
					item_address_et4.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);

					item_address_et1.setTextColor(getResources().getColor(R.color.black));
					item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
					item_address_et2.setTextColor(getResources().getColor(R.color.black));
					item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
					item_address_et3.setTextColor(getResources().getColor(R.color.black));
					item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
				}
			});

			// Stores the province, clears the town and fourth level, and fetches its cities;
			// setCityAdapter then shows them or, when there are none, makes the province's id
			// catid2.
			item_address_listview1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					province = myAddressProvinceBeans.get(position).getModels();
					provinceid = myAddressProvinceBeans.get(position).getModelsid();
					item_address_et1.setText(province);
					town = "";
					townid = "";
					four = "";
					fourid = "";

					myProvinceAdapter.setSelectedIndex(position);
					myProvinceAdapter.notifyDataSetChanged();
					initCityData(provinceid);
				}
			});
			// Stores the city, clears the fourth level and fetches its towns; with no towns the
			// city's id becomes catid2.
			item_address_listview2.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					city = myAddressCityBeans.get(position).getModels();
					cityid = myAddressCityBeans.get(position).getModelsid();
					item_address_et2.setText(city);
					four = "";
					fourid = "";

					myCityAdapter.setSelectedIndex(position);
					myCityAdapter.notifyDataSetChanged();
					initTownData(cityid);
				}
			});
			// Stores the town and fetches its children; with no children the town's id becomes
			// catid2.
			item_address_listview3.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					town = myAddressTownBeans.get(position).getModels();
					townid = myAddressTownBeans.get(position).getModelsid();
					item_address_et3.setText(town);

					myTownAdapter.setSelectedIndex(position);
					myTownAdapter.notifyDataSetChanged();
					initFourData(townid);
				}
			});
			// The fourth level is the deepest, so its id becomes catid2 directly.
			item_address_listview4.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					four = myAddressFourBeans.get(position).getModels();
					fourid = myAddressFourBeans.get(position).getModelsid();
					item_address_et4.setText(four);

					myFourAdapter.setSelectedIndex(position);
					myFourAdapter.notifyDataSetChanged();

					catid2 = fourid;
				}
			});

		}
	};

	/**
	 * Selection flag for each brand, keyed by index in productBrandListBeans; initBrandData fills
	 * it with false and the grid, cancel and confirm read it.
	 */
	private HashMap<Integer, Boolean> isBrandSelected = new HashMap<Integer, Boolean>();

	//回到顶部
	private View.OnClickListener tocl = new View.OnClickListener() {
		// Jumps to list position 0, the header.
		@Override
		public void onClick(View v) {
			product_list_listview.setSelection(0);
		}
	};

	//筛选
	private View.OnClickListener rocl = new View.OnClickListener() {
		// Opens the category popup with the loaded titles and highlights the tab;
		// ShowPopupWindow's dismiss listener restores it.
		@Override
		public void onClick(View v) {
			ShowPopupWindow(v, stringtitle);
			product_list_rank.setBackgroundColor(getResources()
					.getColor(R.color.white_popupwindowbg));
		}

	};

	//排序
	private View.OnClickListener socl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the sort popup with the three fixed labels.
			ShowPopupWindow(v, stringtitle1);
			product_list_sort.setBackgroundColor(getResources()
					.getColor(R.color.white_popupwindowbg));
		}

	};

	//返回
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Leaves the screen through the normal back handling.
			onBackPressed();
		}

	};
	//弹出popupwindow
	public void ShowPopupWindow(View v,
			final String[] strings) {

		// 一个自定义的布局，作为显示的内容
		View conentView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						cn.velnorex.mobile.chat.R.layout.dialog_edit_column, null);

		// Builds a full-screen dimmed popup with a grid of labels under ll; the tab view v decides
		// the column count and what a pick does.
		popupWindow = new PopupWindow(conentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		GridView gridview = (GridView) conentView
				.findViewById(com.baidu.navisdk.R.id.nsdk_ptr_scrollview);
		// A transparent selector hides the grid's default press highlight.
		gridview.setSelector(new ColorDrawable(0));

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		conentView.getBackground().setAlpha(150);

		conentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				product_list_rank.setBackgroundColor(getResources().getColor(R.color.white));
				product_list_sort.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});

		// The category grid uses three columns and the sort grid uses one.
		if (v.getId() == cn.velnorex.mobile.chat.R.id.product_list_rank) {
			gridview.setNumColumns(3);
		} else {
			gridview.setNumColumns(1);
		}

		AdapterNewProductPopupwindow myAdapter = new AdapterNewProductPopupwindow(v,
				mContext, strings);
		gridview.setAdapter(myAdapter);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(ll);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A category pick saves its index, shows its label and reloads from page 1;
				// initData maps the index to a catid. Example: position 0 shows 全部 and uses the
				// first title's catid.
				if (v.getId() == cn.velnorex.mobile.chat.R.id.product_list_rank) {
					UtilPreference.saveInt(mContext, "producttitlelistrank", position);
					product_list_rank.setText(stringtitle[position]);
					productListBeans.clear();
					adapterProductList.notifyDataSetChanged();
					page = 1;
					initData();
				} else if (v.getId() == cn.velnorex.mobile.chat.R.id.product_list_sort) {
					// A sort pick saves its index, and initData turns it into orderType = position
					// + 1, so the second label gives 2.
					UtilPreference.saveInt(mContext, "producttitlelistsort", position);
					productListBeans.clear();
					adapterProductList.notifyDataSetChanged();
					page = 1;
					initData();
				}

				// Every pick closes the popup, whichever tab opened it.
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Another screen may leave a favourited item id under oldfindoutproductitemid; on return
		// the matching row is marked as collected and the key is reset to -1, so it is applied
		// only once.
		int intValue = UtilPreference.getIntValue(mContext, "oldfindoutproductitemid");
		if(intValue!=-1&&productListBeans.size()>0){
			if(productListBeans!=null){
				for(int i=0;i<productListBeans.size();i++){
					int itemid = productListBeans.get(i).getItemid();
					if(itemid==intValue){
						productListBeans.get(i).setCollect(1);
						adapterProductList.notifyDataSetChanged();
					}
				}
			}
			UtilPreference.saveInt(mContext, "oldfindoutproductitemid", -1);
		}
	}

	@Override
	protected void onDestroy() {
		
		// Resets the saved category and sort, so the next launch starts with kindId and orderType
		// 1.
		UtilPreference.saveInt(mContext, "producttitlelistrank", -1);
		UtilPreference.saveInt(mContext, "producttitlelistsort", 0);
		UtilPreference.saveInt(mContext, "savemyproductitemid", -1);
		
		super.onDestroy();
	}

	@Override
	public void myclick(int position) {
		// position is an index into productListBeans as the adapter reports it, with no header
		// offset.
		FragmentProductListBean fragmentProductListBean = productListBeans.get(position);
		int itemidd = fragmentProductListBean.getItemid();
		int collect = fragmentProductListBean.getCollect();
		if(collect==0){
			// Only items not yet collected are sent to the server; a collect value of 1 only shows
			// a toast.
			Collection(itemidd,position);
		}else if(collect==1){
			ToastUtil.showS(mContext, "已经收藏过了，亲");
		}
	}

	//收藏
	private void Collection(int itemidd, final int position) {
		String username = UtilPreference.getStringValue(mContext, "username");
		String urlString = "http://www.cncar.net/api/app/collect/addcollect.php";
		RequestParams params = new RequestParams();
		params.add("mid", "16");
		params.add("itemid", String.valueOf(itemidd));//收藏对象ID
		params.add("username", username);

		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject httpObject = new JSONObject(response);
					int body = httpObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(mContext, httpObject.getString("msg"));

						// Passes the row index as the message's what, so the handler marks that
						// row on the main thread.
						handler.obtainMessage(position).sendToTarget();
					}else if(body==0){
						ToastUtil.showS(mContext, httpObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(mContext, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "收藏失败，请稍后再试");
			}
		});
	}

	/**
	 * Created with no arguments while the activity is built, so it is tied to the main thread's
	 * looper; it marks row msg.what as collected and redraws the list.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int pos = msg.what;
			// msg.what is the index captured when the request was made, so it refers to whatever
			// row holds that index when the message runs.
			productListBeans.get(pos).setCollect(1);
			adapterProductList.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Fetches the children of the picked town; on success setFourAdapter shows them or ends the
	 * chain, while failures and unreadable bodies leave the old list in place.
	 */
	private void initFourData(String id) {
		String url = "http://www.cncar.net/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid",id);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if(!messyCode){
					Type listType = new TypeToken<List<CarModelsBean>>(){}.getType();
					Gson gson = new Gson();
					myAddressFourBeans = gson.fromJson(response, listType);
					setFourAdapter();
				}      		
			}
			@Override
			public void failed(Throwable error) {

			}
		});
	}
	protected void setFourAdapter() {
		// No fourth level: the town's id becomes catid2 and any earlier fourth-level pick is
		// cleared.
		if(myAddressFourBeans==null||myAddressFourBeans.size()==0){
			catid2 = townid;
			four = "";
			fourid = "";
		}else{
			// A non-empty fourth level gets a new adapter, replaces the town list on screen, and
			// its tab reads 请选择 until an entry is picked.
			myFourAdapter = new CarModelsTypeAdapter(mContext, myAddressFourBeans);
			item_address_listview4.setAdapter(myFourAdapter);

			item_address_listview3.setVisibility(View.GONE);
			item_address_listview4.setVisibility(View.VISIBLE);
			item_address_et4.setVisibility(View.VISIBLE);
			item_address_et4.setText("请选择");
			item_address_et4.setTextColor(getResources().getColor(R.color.orange));
			item_address_et4.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
			item_address_et3.setTextColor(getResources().getColor(R.color.black));
			item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Fetches the towns of the picked city; on success setTownAdapter either shows them or makes
	 * the city the final choice.
	 */
	private void initTownData(String id) {
		String url = "http://www.cncar.net/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid",id);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if(!messyCode){
					Type listType = new TypeToken<List<CarModelsBean>>(){}.getType();
					Gson gson = new Gson();
					myAddressTownBeans = gson.fromJson(response, listType);
					setTownAdapter();
				}      		
			}
			@Override
			public void failed(Throwable error) {

			}
		});
	}
	protected void setTownAdapter() {
		// No towns: the city's id becomes catid2 and the town and fourth-level picks are cleared.
		if(myAddressTownBeans==null||myAddressTownBeans.size()==0){
			catid2 = cityid;
			town = "";
			townid = "";
			four = "";
			fourid = "";
		}else{
			// Shows the towns in place of the city list and hides the fourth tab, since its
			// entries belonged to the previous town.
			myTownAdapter = new CarModelsTypeAdapter(mContext, myAddressTownBeans);
			item_address_listview3.setAdapter(myTownAdapter);

			item_address_listview2.setVisibility(View.GONE);
			item_address_listview3.setVisibility(View.VISIBLE);
			item_address_et3.setVisibility(View.VISIBLE);
			item_address_et3.setText("请选择");
			item_address_et3.setTextColor(getResources().getColor(R.color.orange));
			item_address_et3.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
			item_address_et4.setVisibility(View.GONE);
			item_address_et2.setTextColor(getResources().getColor(R.color.black));
			item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Fetches the cities of the picked province; on success setCityAdapter either shows them or
	 * makes the province the final choice.
	 */
	private void initCityData(String id) {
		String url = "http://www.cncar.net/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid",id);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if(!messyCode){
					Type listType = new TypeToken<List<CarModelsBean>>(){}.getType();
					Gson gson = new Gson();
					myAddressCityBeans = gson.fromJson(response, listType);
					setCityAdapter();
				}      		
			}
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	protected void setCityAdapter() {
		// No cities: the province's id becomes catid2 and every deeper pick is cleared.
		if(myAddressCityBeans==null||myAddressCityBeans.size()==0){
			catid2 = provinceid;
			city = "";
			cityid = "";
			town = "";
			townid = "";
			four = "";
			fourid = "";
		}else{
			// Shows the cities in place of the province list and hides the town and fourth tabs
			// until their levels are fetched again.
			myCityAdapter = new CarModelsTypeAdapter(mContext, myAddressCityBeans);
			item_address_listview2.setAdapter(myCityAdapter);

			item_address_listview1.setVisibility(View.GONE);
			item_address_listview2.setVisibility(View.VISIBLE);
			item_address_et2.setVisibility(View.VISIBLE);
			item_address_et2.setText("请选择");
			item_address_et2.setTextColor(getResources().getColor(R.color.orange));
			item_address_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
			item_address_et3.setVisibility(View.GONE);
			item_address_et4.setVisibility(View.GONE);
			item_address_et1.setTextColor(getResources().getColor(R.color.black));
			item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Grid adapter over productBrandListBeans2; each row's checked state and colour come from
	 * isBrandSelected at the same position, and a new row is inflated on every call.
	 */
	private class AdapterNewProductScreenList extends BaseAdapter {
		@Override
		public int getCount() {
			return productBrandListBeans2 == null ? 0 : productBrandListBeans2
					.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handler works from position alone, so no item object or id is supplied.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View inflate = LayoutInflater.from(mContext)
					.inflate(cn.velnorex.mobile.chat.R.layout.item_product_screen_listview, null);

			final CheckedTextView item_product_list_et = (CheckedTextView) inflate
					.findViewById(cn.velnorex.mobile.chat.R.id.item_product_list_et);
			item_product_list_et.setText(productBrandListBeans2.get(position).getBrandname());
			if (isBrandSelected.get(position)) {
				item_product_list_et.setChecked(true);
				item_product_list_et.setTextColor(getResources().getColor(R.color.orange));
			} else {
				item_product_list_et.setChecked(false);
				item_product_list_et.setTextColor(getResources().getColor(R.color.black));
			}

			return inflate;
		}
	}

	/**
	 * Used by initBrandData and the brand grid's click handler to read and update the flags.
	 */
	public HashMap<Integer, Boolean> getIsBrandSelected() {
		return isBrandSelected;
	}

	/**
	 * Replaces the map; the grid and the click handlers read the field on each access, so the new
	 * map takes effect from their next read.
	 */
	public void setIsBrandSelected(HashMap<Integer, Boolean> isBrandSelected) {
		this.isBrandSelected = isBrandSelected;
	}
}
