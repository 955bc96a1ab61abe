/*
 * Shows one category of car services as a paged list under an ad carousel, with four drop-down
 * filters for kind, price, distance and sort order. Filter choices are stored as integer indexes
 * in UtilPreference; initListData reads them back into request parameters each time it loads a
 * page, and -1 means no choice. Scrolling to the bottom loads the next page. The kind titles, the
 * carousel images and each list page come from three independent HTTP requests started in
 * onCreate. Selecting a filter clears the list, resets to page 1 and reloads. onDestroy resets the
 * stored choices so the next visit starts from defaults.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.adapter.AdapterCarService;
import cn.velnorex.mobile.carservice.adapter.AdapterPopupwindow;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.AdvertisementBean;
import cn.velnorex.mobile.carservice.model.HomeCarList;
import cn.velnorex.mobile.carservice.model.HomeCarTitleList;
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
 * Besides being the activity, it is its own list scroll listener (paging and the back-to-top
 * button), row click handler, and adapter callback for the collect button in each row.
 */
public class ActivityAutoBeatuty extends Activity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, AdapterCarService.MySerCallback {

	/**
	 * Starts as the "kindId" extra. Once the kind titles have loaded, initListData overwrites it
	 * from the title list using the stored title index.
	 */
	private int kindId;
	private Button back;
	private ImageView service_orderrecord , service_serbringtotop;
	private AutoRollLayoutOfHttp car_service_arl;// 轮播图
	
	private ListView service_listview;// 加载的列表

	private List<AdvertisementBean> viewpagerAdvertisement;

	private TextView rank, price, distance2, sort,car_service_title;
	private View footView;
	

	private PopupWindow popupWindow;
	private String[] rankTitles, priceTitles, distanceTitles, sortTitles, viewpagerImages;
	/**
	 * True while a list request is in flight. initListData skips new requests while it is set,
	 * except for page 1, and every response path clears it.
	 */
	private boolean isLoadMore;
	/**
	 * Incremented for each list request sent. A response whose captured value no longer matches
	 * was overtaken by a newer request and is discarded, so a slow old page cannot land in a
	 * freshly filtered list.
	 */
	private int listRequestSeq;

	private View anchorView;
	private String locationLon, locationLat;
	/**
	 * Filter values sent with each list request; 10000000 acts as "no limit" for distance and
	 * maxPrice. page starts at 1, is incremented by bottom-of-list paging and is reset to 1 by
	 * every filter change.
	 */
	private int distance, minPrice, maxPrice, page = 1, orderType,service_type;
	/**
	 * Backing list shared with AdapterCarService. It is cleared and appended in place, never
	 * replaced, so the adapter keeps seeing the same list object.
	 */
	private List<HomeCarList> homeCarLists = new ArrayList<HomeCarList>();
	
	private AdapterCarService myCarAdapter;
	/**
	 * Stays null until the kind-title request succeeds; initListData depends on that null check to
	 * decide whether it can map the stored title index to a kind id.
	 */
	private List<HomeCarTitleList> homeCarTitleLists;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_car_service);
		// With no extras, service_type and kindId stay 0. initTitle then sets no title text and
		// initViewPager falls through to its last carousel id.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			service_type = bundle.getInt("service_type");
			kindId = bundle.getInt("kindId");
		}

		// Defaults used when no filter preference is stored. orderType 1 matches sort index 0,
		// because initListData sends the stored sort index plus one.
		isLoadMore = false;
		distance = 10000000;
		minPrice = 0;
		maxPrice = 10000000;
		orderType = 1;

		// 初始化需要的文字
		priceTitles = new String[] { getResources().getString(R.string.service_price_all),
				getResources().getString(R.string.service_price_three),
				getResources().getString(R.string.service_price_four),
				getResources().getString(R.string.service_price_five),
				getResources().getString(R.string.service_price_seven),
				getResources().getString(R.string.service_price_custom) };

		distanceTitles = new String[] { getResources().getString(R.string.service_distance_all),
				getResources().getString(R.string.service_distance_one),
				getResources().getString(R.string.service_distance_two),
				getResources().getString(R.string.service_distance_three),
				getResources().getString(R.string.service_distance_four),
				getResources().getString(R.string.service_distance_custom) };

		sortTitles = new String[] { getResources().getString(R.string.service_default),
				getResources().getString(R.string.service_minprice),
				getResources().getString(R.string.service_maxprice),
				getResources().getString(R.string.service_mindistance),
				getResources().getString(R.string.service_maxdistance) };

		// 加载view，并获取其中的控件
		View headerView = LayoutInflater.from(this).inflate(R.layout.fragment_car_header, null);
		// The footer acts as the loading hint at the bottom of the list. It is attached only while
		// a next-page load is pending.
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
		car_service_arl = (AutoRollLayoutOfHttp) headerView.findViewById(R.id.car_service_arl);
		car_service_arl.setOnClickListener(viewpagerClickListener);// 设置轮播图的单击委托事件
		anchorView = findViewById(R.id.ll);// 锚点PopUpWindow
		service_serbringtotop = (ImageView) findViewById(R.id.service_serbringtotop);// 列表回到顶部
		service_orderrecord = (ImageView) findViewById(R.id.service_orderrecord);
		service_orderrecord.setOnClickListener(recordClickListener);// 进入订单列表
		service_listview = (ListView) findViewById(R.id.car_service_listview);// 服务列表
		service_listview.addHeaderView(headerView);// 添加头部
		service_listview.addFooterView(footView); // 用于显示当前是否有数据，以及滑到底部时对用户的提示语
		// The footer is added and removed right away, before setAdapter, so the list is set up to
		// accept the footer when onScrollStateChanged adds it back later.
		service_listview.removeFooterView(footView);// 进入app就移除

		// EmptyViewHelper is created only for its side effect on the list; the instance is not
		// kept.
		new EmptyViewHelper(service_listview);// 这句话的意思是显示暂无数据

		// 顶部的分类
		rank = (TextView) findViewById(R.id.rank);// 列表排序
		price = (TextView) findViewById(R.id.price);// 价格排序
		distance2 = (TextView) findViewById(R.id.distance);// 距离排序
		sort = (TextView) findViewById(R.id.sort);// 综合排序
		
		// 控件的初始化
		back = (Button) findViewById(R.id.car_service_back);
		car_service_title = (TextView) findViewById(R.id.car_service_title);
		
		setAdapter();// 设置服务列表Adapter适配器

		// 设置点击事件
		rank.setOnClickListener(rankClickListener);
		price.setOnClickListener(priceClickListener);
		distance2.setOnClickListener(distanceClickListener);
		sort.setOnClickListener(sortClickListener);

		// The first list request is sent before initData has loaded homeCarTitleLists. At that
		// point it uses kindId from the intent, because the title-to-id mapping is still
		// unavailable.
		initListData(page);// 初始化服务列表 page:页面
		initData();// 排序的初始化
		initViewPager();// 轮播的初始化
		
		//控件的监听
		back.setOnClickListener(backClickListener);//返回键
		//车服务点击回到顶部
		service_serbringtotop.setOnClickListener(toTopClickListener);
		
		//标题
		initTitle();
	}
		
	/**
	 * service_type 1, 2 or 3 selects a fixed title; any other value leaves the layout's own title
	 * text in place.
	 */
	private void initTitle() {
		if (service_type == 1) {
			car_service_title.setText("汽车美容");
		} else if (service_type == 2) {
			car_service_title.setText("汽车维修");
		} else if (service_type == 3) {
			car_service_title.setText("增值服务");
		}
	}

	/**
	 * Loads the carousel for the current service type. The server returns an object whose "rows"
	 * field holds the ad list; only each ad's image_src is passed to the carousel, and the full
	 * list is kept for click handling.
	 */
	private void initViewPager() {

		// 访问服务器的轮播
		String url = "http://www.autoshop.example/api/app/ad/ad.php";
		//服务页面的轮播
		int pid;
		
		
		// Each service type maps to its own carousel id sent as "pid". Type 1 and type 2 get
		// dedicated ids; every other value, including 0, uses the third.
		if(service_type == 1 ){
			pid = 39;
		}else if(service_type == 2 ){
			pid = 40;
		}else{
			pid = 41;
		}
		RequestParams params = new RequestParams();
		params.add("pid", String.valueOf(pid));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String bodyString) {

				try {
					JSONObject jsonObject = new JSONObject(bodyString);
					String string = jsonObject.getString("rows");
					Type type = new TypeToken<List<AdvertisementBean>>() {
					}.getType();
					Gson gson = new Gson();
					viewpagerAdvertisement = gson.fromJson(string, type);
					// Index k in viewpagerImages lines up with index k in viewpagerAdvertisement;
					// the carousel click handler relies on this to find the clicked ad.
					viewpagerImages = new String[viewpagerAdvertisement.size()];
					for (int k = 0; k < viewpagerAdvertisement.size(); k++) {
						String image_src = viewpagerAdvertisement.get(k).getImage_src();
						viewpagerImages[k] = image_src;
					}

					car_service_arl.setItems(viewpagerImages);

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityAutoBeatuty.this, "没有更多数据了");
				}

			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityAutoBeatuty.this, "没有更多数据了");

			}
		});

	}

	/**
	 * Loads the kind titles used by the rank filter. The response body is parsed directly as a
	 * JSON array of HomeCarTitleList.
	 */
	private void initData() {

		// 访问服务器，排序标题
		String url1 = "http://www.autoshop.example/api/app/server/kindList.php";

		RequestParams params = new RequestParams();
		params.add("service_type", String.valueOf(service_type));
		HttpUtil.get(url1, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String bodyString) {
				// Bodies flagged by UtilDensity.isMessyCode are ignored without a message, leaving
				// rankTitles and homeCarTitleLists null.
				boolean messyCode = UtilDensity.isMessyCode(bodyString);
				if (!messyCode) {
					// 没有乱码时正常解析
					Type type = new TypeToken<List<HomeCarTitleList>>() {
					}.getType();
					Gson gson = new Gson();
					homeCarTitleLists = gson.fromJson(bodyString, type);
					rankTitles = new String[homeCarTitleLists.size()];
					for (int j = 0; j < homeCarTitleLists.size(); j++) {
						String text = homeCarTitleLists.get(j).getText();
						// Index 0 always shows a fixed label instead of the server text, while its
						// id is still kept in homeCarTitleLists.
						if (j == 0) { // 第一项固定显示为“全部”
							rankTitles[0] = "全部";
						} else {
							rankTitles[j] = text;
						}
						int id = homeCarTitleLists.get(j).getId();
						// When a title's id equals the kindId passed in, its index is stored under
						// "carservicetitle". The next initListData call then maps that index back
						// to the same id, so paging keeps the same kind.
						if (id == kindId) {
							rank.setText(rankTitles[j]);
							UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicetitle", j);// 邻接过来从这个页面进入了，获取到传值的标题。
						}
					}

				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityAutoBeatuty.this, "没有更多数据了");

			}
		});

	}

	/**
	 * Builds one list request from the current filters and appends the returned rows. Ten rows are
	 * requested per page: page 3 asks for rows 21 to 30 of the filtered result.
	 */
	private void initListData(int page) {

		// A call for page 1 always proceeds, even during another load, so a filter change is never
		// dropped; the sequence number below then discards the older response.
		if (!isLoadMore || page == 1) {
			isLoadMore = true;
			final int requestSeq = ++listRequestSeq;
			// 获取经度纬度
			locationLon = UtilPreference.getStringValue(this, "locationLon");
			locationLat = UtilPreference.getStringValue(this, "locationLat");

			// 获取标题
			int carservicetitle = UtilPreference.getIntValue(this, "carservicetitle");// 获取点击的是哪个标题
			// Title index -1 (reset in onDestroy) or titles not yet loaded keeps kindId as it is.
			if (homeCarTitleLists == null || carservicetitle == -1) {

			} else {
				kindId = homeCarTitleLists.get(carservicetitle).getId();
			}

			// 获取到用户选择的价格区间了
			int carserviceprice = UtilPreference.getIntValue(this, "carserviceprice");
			// The stored price index matches priceTitles. For example index 2 gives minPrice 500
			// and maxPrice 1000, and index 5 uses the custom range saved by the price dialog.
			if (carserviceprice != -1) {
				switch (carserviceprice) {
				case 0:
					minPrice = 0;
					maxPrice = 10000000;
					break;
				case 1:
					minPrice = 0;
					maxPrice = 500;
					break;
				case 2:
					minPrice = 500;
					maxPrice = 1000;
					break;
				case 3:
					minPrice = 1000;
					maxPrice = 1500;
					break;
				case 4:
					minPrice = 1500;
					maxPrice = 3000;
					break;
				// If the custom bounds were never saved (-1), the full 0 to 10000000 range is
				// used.
				case 5:// 获取自己定的范围数据
					int carservicepricedialog1 = UtilPreference.getIntValue(ActivityAutoBeatuty.this,
							"carservicepricedialog1");
					int carservicepricedialog2 = UtilPreference.getIntValue(ActivityAutoBeatuty.this,
							"carservicepricedialog2");
					if (carservicepricedialog1 == -1 || carservicepricedialog2 == -1) {
						minPrice = 0;
						maxPrice = 10000000;
					} else {
						minPrice = carservicepricedialog1;
						maxPrice = carservicepricedialog2;
					}
					break;
				}

			}
			// 获取距离
			int carservicedistance = UtilPreference.getIntValue(this, "carservicedistance");
			// The stored distance index matches distanceTitles. For example index 3 sends distance
			// 10, and index 0 sends the 10000000 "no limit" value.
			if (carservicedistance != -1) {
				switch (carservicedistance) {
				case 0:
					distance = 10000000;
					break;
				case 1:
					distance = 1;
					break;
				case 2:
					distance = 5;
					break;
				case 3:
					distance = 10;
					break;
				case 4:
					distance = 20;
					break;
				case 5:
					// 获取自己定的距离
					int carservicepricedialog3 = UtilPreference.getIntValue(ActivityAutoBeatuty.this,
							"carservicepricedialog3");
					// With no custom distance saved, the distance from the previous request stays
					// in effect.
					if (carservicepricedialog3 == -1) {

					} else {
						distance = carservicepricedialog3;
					}
					break;

				}
			}

			// 排序
			int carservicedisort = UtilPreference.getIntValue(this, "carservicesort");
			// Sort index n is sent as orderType n+1, so index 0 sends 1 and index 4 sends 5.
			if (carservicedisort != -1) {
				orderType = carservicedisort + 1;
			}
			
			
		
			
			
			
			
			// 请求服务器数据
			String username = UtilPreference.getStringValue(this, "userName");
			String url = "http://www.autoshop.example/api/app/server/serverList.php";
			RequestParams params = new RequestParams();
			params.add("servicetype", String.valueOf(service_type));
			params.add("lon", locationLon);
			params.add("lat", locationLat);
			params.add("page", String.valueOf(page));
			params.add("rows", "10");
			params.add("username", username);
			params.add("kindId", String.valueOf(kindId));
			params.add("distance", String.valueOf(distance));
			params.add("minPrice", String.valueOf(minPrice));
			params.add("maxPrice", String.valueOf(maxPrice));
			params.add("orderType", String.valueOf(orderType));

			HttpUtil.get(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String bodyString) {
					try {
						// Drop the response if a newer request was sent since this one. The flags
						// and footer are then left to the newer request's own response.
						if (requestSeq != listRequestSeq) {
							return;
						}
						JSONObject jsonObject = new JSONObject(bodyString);
						String string = jsonObject.getString("rows");
						Type type = new TypeToken<List<HomeCarList>>() {
						}.getType();
						Gson gson = new Gson();
						List<HomeCarList> homeCarLists2 = gson.fromJson(string, type);
						// An empty page still clears isLoadMore and removes the footer, so
						// scrolling can try again. page has already been incremented, so the next
						// attempt asks for the page after it.
						if(homeCarLists2.size()!=0){
							for (HomeCarList homeCarList : homeCarLists2) {
								homeCarLists.add(homeCarList);
							}
							// 获取到数据了，再通知视图更新
							setAdapter();
							service_listview.removeFooterView(footView);
							isLoadMore = false;
						}else{
							service_listview.removeFooterView(footView);
							isLoadMore = false;
							ToastUtil.showS(ActivityAutoBeatuty.this, "没有更多数据了");
						}
						

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivityAutoBeatuty.this, "没有更多数据了");
						service_listview.removeFooterView(footView);
						isLoadMore = false;
					}
				}

				@Override
				public void failed(Throwable error) {
					if (requestSeq != listRequestSeq) {
						return;
					}
					ToastUtil.showS(ActivityAutoBeatuty.this, "没有更多数据了");
					service_listview.removeFooterView(footView);
					isLoadMore = false;
				}
			});
		}

	}

	// setAdapter的特性，第一次是去绑定adapter，之后是去刷新数据集，不然重新刷新就丢失了位置
	private void setAdapter() {
		// The adapter is created once and only notified after that. Replacing it would reset the
		// scroll position and set up the listeners again.
		if (myCarAdapter == null) {
			myCarAdapter = new AdapterCarService(this, homeCarLists, this);
			service_listview.setAdapter(myCarAdapter);
			service_listview.setOnScrollListener(this); // 加载更多在这个事件里完成
			service_listview.setOnItemClickListener(this);// 单击列表进入详情页面
		} else {
			myCarAdapter.notifyDataSetChanged();
		}
	}

	// 顶部标签的点击
	View.OnClickListener rankClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// rankTitles stays null until initData succeeds, and that null array is what gets
			// passed to the popup adapter.
			ShowPopupWindow(v, rankTitles);
			rank.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
	};
	View.OnClickListener priceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowPopupWindow(v, priceTitles);
			price.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
	};
	View.OnClickListener distanceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowPopupWindow(v, distanceTitles);
			distance2.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
	};
	private View.OnClickListener sortClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowPopupWindow(v, sortTitles);
			sort.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
	};
	
	View.OnClickListener toTopClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Position 0 is the header view, so this scrolls back to the carousel.
			service_listview.setSelection(0);
		}
	};
	
	View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private View.OnClickListener recordClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				Intent intent = new Intent(ActivityAutoBeatuty.this,ActivitySubscribeList.class);
				startActivity(intent);
		}
	};

	// 轮播图的点击监听时间
	View.OnClickListener viewpagerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The carousel index is read before the null check. Ads only exist after initViewPager
			// succeeds, and a click before then does nothing.
			int currentItemIndex = car_service_arl.getCurrentItemIndex();
			if (viewpagerAdvertisement == null) {
				return;
			}
			AdvertisementBean advertisementBean = viewpagerAdvertisement.get(currentItemIndex);
			Intent intent = new Intent(ActivityAutoBeatuty.this, ActivityViewpagerAdware.class);
			intent.putExtra("imgurl", advertisementBean.getImage_url());
			startActivity(intent);

		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is handled, so a new page is considered just once, after a fling or
		// drag comes to rest.
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			int lastVisiblePosition = view.getLastVisiblePosition();
			// 最后一项可见时
			if (lastVisiblePosition == view.getCount() - 1 && lastVisiblePosition > 5) {
				// The footer count doubles as a guard. While the footer is attached a load is
				// pending, so repeated idle events start no more delayed loads. The condition
				// above also requires the last visible position to be past 5, so very short lists
				// never page.
				if (service_listview.getFooterViewsCount() == 0) {
					service_listview.addFooterView(footView);
					// 线程的作用是让底部的提示语停留一段时间后消失
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// The one-second wait runs on a background thread so the footer
								// hint stays visible without blocking the UI. The page increment
								// and request then run back on the UI thread.
								Thread.sleep(1000);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// 访问服务器的数据
										page++;
										initListData(page);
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// getCount includes the header and any footer. With 21 entries, first visible item 7
		// already shows the button because it is above 6, even though it is not above 21/2 = 10.
		int count1 = view.getCount();
		// 滑到指定位置就显示回到顶部的按钮
		if (firstVisibleItem > 6 || firstVisibleItem > (count1 / 2)) {
			service_serbringtotop.setVisibility(View.VISIBLE);// 设置可见
		} else {
			service_serbringtotop.setVisibility(View.INVISIBLE);// 设置不可见
		}

	}

	public void onResume() {
		super.onResume();
		car_service_arl.setAllowAutoRoll(true);// 启动轮播
	}

	public void onPause() {
		super.onPause();
		car_service_arl.setAllowAutoRoll(false);// 停止轮播

	}

	// listview的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, and positions past the data are the footer. Row position 3,
		// for example, maps to homeCarLists index 2.
		if (position < 1 || position > homeCarLists.size()) {
			return;
		}
		int itemid = homeCarLists.get(position - 1).getItemid();// 取出商户id然后传值过去
		Intent intent = new Intent(ActivityAutoBeatuty.this, ShowCarserviceProduct.class);
		intent.putExtra("itemid", itemid);
		startActivity(intent);
	}

	/**
	 * 在顶部标签下弹出筛选条件选择框
	 * 
	 * @param v 被点击的标签
	 * @param stringsa 可选的条件文字
	 */
	public void ShowPopupWindow(View v, final String[] stringsa) {
		// 加载弹出框的布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);// 由于在Activity里面所以直接写this还好
		// Builds a fresh popup on every tap. popupWindow always refers to the most recent one,
		// which is the one dismissed by the grid click and touch handlers.
		View conentView = inflater.inflate(R.layout.dialog_edit_column, null);

		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The popup fills the screen size and drops below anchorView. Any touch on its
		// semi-transparent content dismisses it.
		popupWindow = new PopupWindow(conentView, display.getWidth(), display.getHeight(), true);
		GridView gridview = (GridView) conentView.findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 设置半透明
		conentView.getBackground().setAlpha(150);

		// Returning false lets the touch reach the grid as well, so an item tap is still delivered
		// when the touch also dismisses the popup.
		conentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});

		// The rank filter lays its titles out in three columns; the other filters use one.
		if (v.getId() == R.id.rank) {
			gridview.setNumColumns(3);
		} else {
			gridview.setNumColumns(1);
		}

		// 填充gridview的适配器
		AdapterPopupwindow myAdapter = new AdapterPopupwindow(v, this, stringsa);
		gridview.setAdapter(myAdapter);

		popupWindow.setOutsideTouchable(true);
		// 设置好参数之后再show
		popupWindow.showAsDropDown(anchorView); // 在anchor的左下角弹出一个popUPWindow。点击其他地方的时候消失
		// Dismissing, by a choice or by touching outside, resets all four tab backgrounds that the
		// tab click listeners highlighted.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rank.setBackgroundColor(getResources().getColor(R.color.white));
				price.setBackgroundColor(getResources().getColor(R.color.white));
				distance2.setBackgroundColor(getResources().getColor(R.color.white));
				sort.setBackgroundColor(getResources().getColor(R.color.white));

			}
		});

		// 设置GridView的子条目的单击事件
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each branch stores the tapped index under that filter's preference key, then
				// clears the list, resets page to 1 and calls initListData, which reads the key
				// back. Saving first is required because initListData takes its filters only from
				// preferences.
				if (v.getId() == R.id.rank) {
					UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicetitle", position);// 保存到本地，先前标题是第几个
					rank.setText(rankTitles[position]);
					// 点击之后，重新加载数据
					homeCarLists.clear();// 清空列表数据
					setAdapter();// 适配器添加新的数据重新加载
					page = 1;// 排序只能从首页开始
					initListData(page);
				} else if (v.getId() == R.id.price) {
					// Index 5 is the custom entry in both priceTitles and distanceTitles. It opens
					// an input dialog and only stores the index once valid numbers are confirmed.
					if (position == 5) {
						// 点击之后效果重新刷新
						final View dialogView = LayoutInflater.from(ActivityAutoBeatuty.this)
								.inflate(R.layout.dialog_car_service, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAutoBeatuty.this, 5);
						builder.setView(dialogView);
						builder.setTitle("设置价格范围(单位：元)");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								EditText dialog_et1 = (EditText) dialogView.findViewById(R.id.service_dialog_et1);
								EditText dialog_et2 = (EditText) dialogView.findViewById(R.id.service_dialog_et2);
								String dialog1 = dialog_et1.getText().toString().trim();
								String dialog2 = dialog_et2.getText().toString().trim();

								// Empty input or input that is not a number leaves the stored
								// price choice untouched, so the list keeps its current filter.
								if (dialog1.length() > 0 && dialog2.length() > 0) {
									int et1, et2;
									try {
										et1 = Integer.parseInt(dialog1);
										et2 = Integer.parseInt(dialog2);
									} catch (NumberFormatException e) {
										return;
									}
									// The index and both bounds are saved together, because
									// initListData's case 5 falls back to the full range if either
									// bound is -1.
									UtilPreference.saveInt(ActivityAutoBeatuty.this, "carserviceprice", position);// 保存到本地，放进去的是第几条
									UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicepricedialog1", et1);// 保存dialog数据
									UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicepricedialog2", et2);// 保存dialog数据
									homeCarLists.clear();// 清空列表数据
									setAdapter();// 适配器添加新的数据重新加载
									page = 1;// 排序只能从首页开始
									initListData(page);
									dialog.dismiss();
								} else {
									dialog.dismiss();
								}
							}
						});
						AlertDialog dialog1 = builder.create();
						dialog1.show();
					} else {
						UtilPreference.saveInt(ActivityAutoBeatuty.this, "carserviceprice", position);// 保存到本地，放进去的是第几条
						homeCarLists.clear();// 清空列表数据
						setAdapter();// 适配器添加新的数据重新加载
						page = 1;// 排序只能从首页开始
						initListData(page);
					}
				} else if (v.getId() == R.id.distance) {
					if (position == 5) {
						// 点击之后效果重新刷新
						final View dialogView2 = LayoutInflater.from(ActivityAutoBeatuty.this)
								.inflate(R.layout.dialog_car_service_dins, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAutoBeatuty.this, 5);
						builder.setView(dialogView2);
						builder.setTitle("设置距离");
						builder.setMessage("请输入公里数");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								EditText dialog_et3 = (EditText) dialogView2.findViewById(R.id.service_dialog_et3);

								String dialog3 = dialog_et3.getText().toString().trim();
								// A blank entry only closes the dialog. Non-numeric text returns
								// before anything is saved, so the stored distance choice is
								// unchanged.
								if (dialog3.length() > 0) {
									int et3;
									try {
										et3 = Integer.parseInt(dialog3);
									} catch (NumberFormatException e) {
										return;
									}
									UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicedistance", position);// 保存到本地，放进去的是第几条
									UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicepricedialog3", et3);// 保存dialog数据
									homeCarLists.clear();// 清空列表数据
									setAdapter();// 适配器添加新的数据重新加载
									page = 1;// 排序只能从首页开始
									initListData(page);
									dialog.dismiss();
								} else {
									dialog.dismiss();
								}
							}
						});
						AlertDialog dialog1 = builder.create();
						dialog1.show();
					} else {
						UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicedistance", position);// 保存到本地，放进去的是第几条
						homeCarLists.clear();// 清空列表数据
						setAdapter();// 适配器添加新的数据重新加载
						page = 1;// 排序只能从首页开始
						initListData(page);
					}
				} else if (v.getId() == R.id.sort) {
					UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicesort", position);// 保存到本地，放进去的是第几条
					homeCarLists.clear();// 清空列表数据
					setAdapter();// 适配器添加新的数据重新加载
					page = 1;// 排序只能从首页开始
					initListData(page);
				}
				// Runs for every branch. In the custom branches the input dialog is already
				// showing, so the popup closes while the dialog remains open.
				popupWindow.dismiss();
			}
		});

	}

	// 回到本页面时刷新收藏状态
	protected void onRestart() {
		super.onRestart();
		// "savemyitemid" is read as the id of an item to mark collected on return; -1 means none.
		int savemyitemid = UtilPreference.getIntValue(ActivityAutoBeatuty.this, "savemyitemid");
		if (savemyitemid == -1) {
			return;
		}
		// Every loaded row with a matching item id is flagged collected and the adapter is
		// refreshed.
		if (homeCarLists.size() > 0 && homeCarLists != null) {
			for (int i = 0; i < homeCarLists.size(); i++) {
				int itemid2 = homeCarLists.get(i).getItemid();
				if (itemid2 == savemyitemid) {
					homeCarLists.get(i).setCollect(1);
					myCarAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	// 当本页面已经关闭时 ，
	public void onDestroy() {
		// Title and saved item go back to -1, their "unset" value. Price, distance and sort go to
		// 0, which initListData maps to the defaults: full price range, unlimited distance and
		// orderType 1.
		UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicetitle", -1);// 清空一下以前保留在本地的服务标题
		UtilPreference.saveInt(ActivityAutoBeatuty.this, "savemyitemid", -1);
		UtilPreference.saveInt(ActivityAutoBeatuty.this, "carserviceprice", 0);// 清除单价范围
		UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicedistance", 0);// 清除距离
		UtilPreference.saveInt(ActivityAutoBeatuty.this, "carservicesort", 0);// 清除综合排序
		super.onDestroy();
	}

	// Adapter点击收藏
	private int itemidd;
	/**
	 * Runs on the main thread: marks the HomeCarList sent as msg.obj collected and refreshes the
	 * list. The message's what value (the row position) is not used.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			((HomeCarList) msg.obj).setCollect(1);
			myCarAdapter.notifyDataSetChanged();
		};
	};

	@Override
	public void myserclick(int position) {

		// position indexes homeCarLists directly, without the header offset that onItemClick
		// subtracts.
		HomeCarList productListBean = homeCarLists.get(position);
		itemidd = productListBean.getItemid();
		int collect = productListBean.getCollect();
		// Collect 0 sends the collect request, 1 only shows a toast, and any other value does
		// nothing.
		if (collect == 0) {
			Collection(itemidd, position);
		} else if (collect == 1) {
			ToastUtil.showS(ActivityAutoBeatuty.this, "已经收藏过了，亲");
		}
	}

	// 收藏
	private void Collection(int itemidd, final int position) {

		String username = UtilPreference.getStringValue(this, "userName");
		String url = "http://www.autoshop.example/api/app/collect/addcollect.php";
		// The row object is captured before the request, so the handler flags that same object
		// even if the list was cleared or refiltered in the meantime.
		final HomeCarList bean = homeCarLists.get(position);
		RequestParams params2 = new RequestParams();
		params2.add("mid", "19");
		params2.add("itemid", String.valueOf(itemidd));
		params2.add("username", username);
		HttpUtil.get(url, params2, new HttpUtil.RequestListener() {

			@Override
			public void success(String bodyString) {
				try {
					JSONObject jsonObject = new JSONObject(bodyString);
					int body = jsonObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(ActivityAutoBeatuty.this, jsonObject.getString("msg"));
						// Only a body value of 1 marks the item collected; 0 just shows the
						// server's msg text.
						handler.obtainMessage(position, bean).sendToTarget();
					} else if (body == 0) {
						ToastUtil.showS(ActivityAutoBeatuty.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityAutoBeatuty.this, "收藏失败，请稍后再试");
				}

			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityAutoBeatuty.this, "收藏失败，请稍后再试");
			}
		});

	}
}
