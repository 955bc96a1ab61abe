/*
 * Shows a paged list of travel products that can be filtered by origin city, destination city,
 * departure month and sort order, and lets the user favourite items. onCreate builds the month and
 * sort labels, starts two requests for city lists, and then loads page 1 through initData. Each
 * filter popup stores the picked row index in preferences and reloads from page 1. initData reads
 * those stored indexes back to build the request parameters. Scrolling to the bottom loads the
 * next page, and a sequence counter makes sure only the newest list response is applied.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.carservice.util.EmptyViewHelper;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterChatPopupwindow;
import cn.velnorex.mobile.chat.adapter.AdapterSelfTravel;
import cn.velnorex.mobile.chat.adapter.AdapterSelfTravel.MySelfTravelCallback;
import cn.velnorex.mobile.chat.model.SelfTravelBean;
import cn.velnorex.mobile.chat.model.TravelCityListBean;
import cn.velnorex.mobile.chat.model.TravelCityListDetailBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 自由行   国内游     境外游  **/
public class ActivitySelfTravel extends Activity implements OnItemClickListener, OnScrollListener, OnClickListener,MySelfTravelCallback{
	/**
	 * Set while a list request is in flight; initData skips new requests while it is true, except
	 * when page is 1, so a filter change always gets through.
	 */
	private boolean isLoadMore=false;
	/**
	 * Incremented for every list request; a response whose captured number no longer matches is
	 * dropped, so a slow older page cannot append to a list that a newer filter reload has already
	 * cleared.
	 */
	private int requestSeq=0;
	/**
	 * One-based page number sent to the server; filter changes reset it to 1 and the
	 * scroll-to-bottom handler increments it.
	 */
	private int page=1;
	private LinearLayout ll;
	private ListView self_travel_listview;
	private View footView;
	private ImageView self_travel_totop;
	private TextView self_travel_start,self_travel_end,self_travel_time,self_travel_sort;
	private PopupWindow popupWindow;
	/**
	 * Popup labels for origin, destination, month and sort, in that order; the first two stay null
	 * until their city request succeeds, and index 0 of each array is the "no limit" choice.
	 */
	private String[] string1,string2,string3,string4;
	/**
	 * Current request filters: godate "0" and empty city ids mean no restriction; they keep their
	 * last values when a stored choice is -1.
	 */
	private String godate="0",toadd="",fromadd="";
	private int travelType;
	private List<SelfTravelBean> selfTravelBeans=new ArrayList<SelfTravelBean>();
	private AdapterSelfTravel adapterSelfTravel;
	/**
	 * orderType comes from the sort popup's row index, and type from the launching intent.
	 */
	private int orderType=0,type=0;
	/**
	 * Flattened city entries from every group in the server response, in response order; the
	 * labels in string1 and string2 are built from these lists, shifted by one.
	 */
	private List<TravelCityListDetailBean> fromcityListBeans=new ArrayList<TravelCityListDetailBean>();
	private List<TravelCityListDetailBean> tocityListBeans=new ArrayList<TravelCityListDetailBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_travel);
		// Without extras both travelType and type stay 0.
		Bundle extras=getIntent().getExtras();
		if (extras!=null) {
			travelType=extras.getInt("travelType");
			type = extras.getInt("type");
		}
		string3=new String[]{getResources().getString(R.string.home_stay_all),
				getResources().getString(R.string.self_travel_time_one),
				getResources().getString(R.string.self_travel_time_two),
				getResources().getString(R.string.self_travel_time_three),
				getResources().getString(R.string.self_travel_time_four),
				getResources().getString(R.string.self_travel_time_five),
				getResources().getString(R.string.self_travel_time_six),
				getResources().getString(R.string.self_travel_time_seven),
				getResources().getString(R.string.self_travel_time_eight),
				getResources().getString(R.string.self_travel_time_nine),
				getResources().getString(R.string.self_travel_time_ten),
				getResources().getString(R.string.self_travel_time_eleven),
				getResources().getString(R.string.self_travel_time_twelve)};
		string4=new String[]{getResources().getString(R.string.home_stay_default),
				getResources().getString(R.string.self_travel_minprice),
				getResources().getString(R.string.self_travel_maxprice),
				getResources().getString(R.string.self_travel_mintime),
				getResources().getString(R.string.self_travel_maxtime)};
		// Both city requests are asynchronous, so initData below normally runs before string1 and
		// string2 exist and sends no city filter.
		initFromCityData();
		initToCityData();
		
		setTitles();
		initView();
		initData();

	}


	/**
	 * travelType takes precedence over type; with travelType 2 or 3 the custom-tour title is never
	 * applied, and with none of these values the layout's own title is kept.
	 */
	private void setTitles() {
		TextView self_travel_title=(TextView) findViewById(R.id.self_travel_title);
		if (travelType==2) {
			self_travel_title.setText("国内游");
		}else if (travelType==3) {
			self_travel_title.setText("境外游");
		}else if (type==1) {
			self_travel_title.setText("专属定制");
		}

	}


	/**  出发地**/
	private void initFromCityData() {
		String urlString="http://www.travelhost.example/api/app/event/origincityList.php";
		RequestParams params=new RequestParams();
		params.add("type", String.valueOf(travelType));
		
		HttpUtil.get(urlString, params, new RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject object=new JSONObject(response);
					String json=object.getString("rows");
					// TypeToken captures the generic List type so Gson can build typed elements
					// from the JSON text under "rows".
					Type type = new TypeToken<List<TravelCityListBean>>() {}.getType();

					Gson gson=new Gson();
					List<TravelCityListBean> homeBannerList=gson.fromJson(json, type);
					for (int i = 0; i < homeBannerList.size(); i++) {
						List<TravelCityListDetailBean> ff=homeBannerList.get(i).getCity();
						for (int j = 0; j < ff.size(); j++) {
							fromcityListBeans.add(ff.get(j));
						}

					}
					// The array is one longer than the city list: index 0 is the no-limit entry
					// and index i holds city i-1. For example, 3 cities give a 4-entry array.
					string1=new String[fromcityListBeans.size()+1];
					for (int i = 0; i < fromcityListBeans.size()+1; i++) {
						if (i==0) {
							string1[i]="不限";
						}else{
							string1[i]=fromcityListBeans.get(i-1).getCity();

						}
					}
					// The origin tab only becomes clickable here, so its popup can never open with
					// a null string1.
					setStart();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			// A failed request leaves the origin tab without a click listener, so origin filtering
			// stays unavailable.
			@Override
			public void failed(Throwable error) {
				
			}
		});
	}
	
	
	/**  目的地**/
	private void initToCityData() {
		String urlString="http://www.travelhost.example/api/app/event/destinationcityList.php";
		RequestParams params=new RequestParams();
		params.add("type", String.valueOf(travelType));
		
		HttpUtil.get(urlString, params, new RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject object=new JSONObject(response);
					// Same parsing as the origin list, but it fills tocityListBeans and string2.
					String json=object.getString("rows");
					Type type = new TypeToken<List<TravelCityListBean>>() {}.getType();

					Gson gson=new Gson();
					List<TravelCityListBean> homeBannerList=gson.fromJson(json, type);
					for (int i = 0; i < homeBannerList.size(); i++) {
						List<TravelCityListDetailBean> ff=homeBannerList.get(i).getCity();
						for (int j = 0; j < ff.size(); j++) {
							tocityListBeans.add(ff.get(j));
						}

					}
					
					string2=new String[tocityListBeans.size()+1];
					for (int i = 0; i < tocityListBeans.size()+1; i++) {
						if (i==0) {
							string2[i]="不限";
						}else{
							string2[i]=tocityListBeans.get(i-1).getCity();

						}
					}
					// As with the origin tab, the destination tab is wired only once its labels
					// exist.
					setEnd();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			@Override
			public void failed(Throwable error) {
				
			}
		});
	}
	

	private void setStart() {
		self_travel_start.setOnClickListener(this);
	}

	private void setEnd() {
		self_travel_end.setOnClickListener(this);
	}
	private void initView() {
		// The footer is a loading indicator that is shown only while a page request is pending.
		footView=LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
		self_travel_listview=(ListView) findViewById(R.id.self_travel_listview);
		self_travel_totop=(ImageView) findViewById(R.id.self_travel_totop);
		// The footer is added before setAdapter and removed just after, so the ListView wraps the
		// adapter in its header/footer-aware form. This lets later addFooterView calls work on
		// older platform versions.
		self_travel_listview.addFooterView(footView);
		new EmptyViewHelper(self_travel_listview);
		self_travel_totop.setOnClickListener(tocl);
		//添加适配器
		setAdapter();
		
		self_travel_listview.removeFooterView(footView);
		
		findViewById(R.id.self_travel_back).setOnClickListener(bocl);;
		
		
		ll=(LinearLayout) findViewById(R.id.ll);
		self_travel_start=(TextView) findViewById(R.id.self_travel_start);
		self_travel_end=(TextView) findViewById(R.id.self_travel_end);
		self_travel_time=(TextView) findViewById(R.id.self_travel_time);
		self_travel_sort=(TextView) findViewById(R.id.self_travel_sort);
		self_travel_time.setOnClickListener(this);
		self_travel_sort.setOnClickListener(this);
	}
	private void initData() {
		// With page 1 the guard is bypassed on purpose, so a filter reload starts even if a
		// next-page request is still pending. The sequence check then discards the older response.
		if (!isLoadMore || page==1) {
			isLoadMore = true;
			String username=UtilPreference.getStringValue(this, "userName");

			// Each stored preference is a popup row index, and -1 means no choice, which is the
			// value onDestroy writes.
			int chatselftraveltime=UtilPreference.getIntValue(this, "chatselftraveltime");
			int chatselffromadd=UtilPreference.getIntValue(this, "chatselffromadd");
			if(chatselffromadd!=-1&&string1!=null){
				if (chatselffromadd==0) {
					fromadd="";

				}else{
					// The stored index is turned back into a label and then into an area id by
					// matching city names. If no name matches, fromadd keeps its previous value.
					String string=string1[chatselffromadd];
					for (int i = 0; i < fromcityListBeans.size(); i++) {
						String dd=fromcityListBeans.get(i).getCity();
						if (dd.equals(string)) {
							fromadd=fromcityListBeans.get(i).getAreaid();
							break;
						} 
					}



				}
			}

			int chatselftoadd=UtilPreference.getIntValue(this, "chatselftoadd");
			if(chatselftoadd!=-1&&string2!=null){
				if (chatselftoadd==0) {
					toadd="";

				}else{
					// Same lookup for the destination, using string2 and tocityListBeans.
					String string=string2[chatselftoadd];
					for (int i = 0; i < tocityListBeans.size(); i++) {
						String dd=tocityListBeans.get(i).getCity();
						if (dd.equals(string)) {
							toadd=tocityListBeans.get(i).getAreaid();
							break;
						} 
					}



				}
			}

			Log.e("test", toadd);

			if(chatselftraveltime!=-1){
				if (chatselftraveltime==0) {
					godate="0";
				}else{
					// The month label's characters 0–3 are taken as the year and 5–6 as the month.
					// For example, a label starting "2024-05" gives godate "202405".
					String string=string3[chatselftraveltime];
					String year=string.substring(0, 4);
					String month=string.substring(5, 7);

					godate=year+month;
					Log.e("test", "godate="+godate);
				}
			}

			int chatselftravelsort=UtilPreference.getIntValue(this, "chatselftravelsort");
			if(chatselftravelsort!=-1){
				// The sort row index is sent directly as orderType, so row 0 (default) sends 0.
				orderType=chatselftravelsort;
			}

			String urlString = "http://www.travelhost.example/api/app/event/travelList.php";
			RequestParams params = new RequestParams();
			params.add("page", String.valueOf(page));
			// Pages hold 10 rows each.
			params.add("rows", "10");
			params.add("username", username);
			params.add("travelType", String.valueOf(travelType));
			params.add("type", String.valueOf(type));
			params.add("fromadd", fromadd);
			params.add("toadd", toadd);
			params.add("godate", godate);
			params.add("orderType", String.valueOf(orderType));

			// The value is captured as final so each callback can compare it against the latest
			// request number.
			final int seq=++requestSeq;
			HttpUtil.get(urlString, params, new RequestListener() {

				@Override
				public void success(String response) {
					if (seq!=requestSeq) return;
					try {
						JSONObject dataJson = new JSONObject(response);
						// Only body 1 counts as data; any other value just ends the loading state.
						int body = dataJson.getInt("body");
						if (body == 1) {

							String json=dataJson.getString("rows");
							Type type = new TypeToken<List<SelfTravelBean>>() {}.getType();
							Gson gson=new Gson();
							// New rows are appended, so pages accumulate until a filter change
							// clears the list.
							List<SelfTravelBean> homeProductList = gson.fromJson(json, type);
							if (homeProductList.size() != 0) {
								for (SelfTravelBean homeProductBean : homeProductList) {
									selfTravelBeans.add(homeProductBean);
								}
								setAdapter();
								self_travel_listview.removeFooterView(footView);
								isLoadMore = false;
								
							}else{
								self_travel_listview.removeFooterView(footView);
								isLoadMore=false;
								ToastUtil.showS(ActivitySelfTravel.this, "没有更多数据了");
							}

						}else{
							self_travel_listview.removeFooterView(footView);
							isLoadMore=false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivitySelfTravel.this, "没有更多数据了");
						self_travel_listview.removeFooterView(footView);
						isLoadMore=false;
					}

				}

				@Override
				public void failed(Throwable error) {
					if (seq!=requestSeq) return;
					ToastUtil.showS(ActivitySelfTravel.this, "没有更多数据了");
					self_travel_listview.removeFooterView(footView);
					isLoadMore=false;			
				}
			});
		}
	}

	/**
	 * The adapter is created once, over the same selfTravelBeans list, and scroll and click
	 * listeners are attached at that point. Later calls only refresh the adapter, which is why the
	 * list is always changed in place and never replaced.
	 */
	private void setAdapter() {
		if (adapterSelfTravel==null) {
			adapterSelfTravel=new AdapterSelfTravel(this, selfTravelBeans,this);
			self_travel_listview.setAdapter(adapterSelfTravel);
			self_travel_listview.setOnScrollListener(this);
			self_travel_listview.setOnItemClickListener(this);
		}else{
			adapterSelfTravel.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			int lastVisiblePosition = view.getLastVisiblePosition();
			// 在最后一页 ，
			if (lastVisiblePosition == view.getCount()-1 && lastVisiblePosition>5) {
				if(self_travel_listview.getFooterViewsCount()==0){

					self_travel_listview.addFooterView(footView);

								// The background thread waits one second before the next page is
								// requested. The page change and initData run back on the UI
								// thread, because they touch views and shared fields.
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
			break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int count = view.getCount();
		// The jump-to-top button appears once the first visible row is past index 6 or past half
		// the list. For example, with 10 rows, first row 6 shows it because 6 > 5.
		if (firstVisibleItem > 6 || firstVisibleItem >count/2) {
			self_travel_totop.setVisibility(View.VISIBLE);
		} else {
			self_travel_totop.setVisibility(View.INVISIBLE);
		}

	}

	private OnClickListener bocl=new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private OnClickListener tocl=new OnClickListener() {

		@Override
		public void onClick(View v) {
			self_travel_listview.setSelection(0);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions past the data, such as the footer row, are ignored.
		if (position>=selfTravelBeans.size()) {
			return;
		}
		int itemid=selfTravelBeans.get(position).getItemid();
		Intent intent=new Intent(ActivitySelfTravel.this,ActivitySelfTravelDeatils.class);
		intent.putExtra("itemid", itemid);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The four checks are independent ifs that compare the clicked view's id. The tab is
		// highlighted while its popup is open, and the popup's dismiss listener clears the
		// highlight.
		if (v.getId()==R.id.self_travel_start) {
			ShowPopupWindow(v,string1);
			self_travel_start.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));

		}
		if (v.getId()==R.id.self_travel_end) {
			ShowPopupWindow(v,string2);
			self_travel_end.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));

		}
		if (v.getId()==R.id.self_travel_time) {
			ShowPopupWindow(v,string3);
			self_travel_time.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
		if (v.getId()==R.id.self_travel_sort) {
			ShowPopupWindow(v,string4);
			self_travel_sort.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}

	}

	/**
	 * A new popup is built on every tab click and stored in popupWindow, so only the most recent
	 * one can be dismissed from item clicks.
	 */
	public void ShowPopupWindow(final View v,String[] strings) {
		//设置contentView
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conentView = mLayoutInflater.inflate(R.layout.popupwindow_listview, null);
		WindowManager manager = this.getWindowManager();  
		Display display = manager.getDefaultDisplay();  

		popupWindow = new PopupWindow(conentView,
				display.getWidth(),  LayoutParams.MATCH_PARENT, true);
		GridView gridview=(GridView) conentView.findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(0));
		// A background drawable is set so that outside touches and the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		conentView.getBackground().setAlpha(150);   //0~255透明度值
		// Any touch on the translucent backdrop closes the popup, and returning false lets the
		// touch pass on.
		conentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				popupWindow.dismiss();
				return false;
			}
		});

		// Month and destination labels are shown in two columns; origin and sort labels use one.
		if (v.getId() == R.id.self_travel_time||v.getId() == R.id.self_travel_end) {
			gridview.setNumColumns(2);

		}else{
			gridview.setNumColumns(1);

		}

		AdapterChatPopupwindow myAdapter=new AdapterChatPopupwindow(v,this,strings);
		gridview.setAdapter(myAdapter);
		popupWindow.setOutsideTouchable(true);
		// The popup drops down below the filter bar, not below the tapped tab.
		popupWindow.showAsDropDown(ll);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// On dismiss all four tab highlights are reset, whichever tab opened the popup.
				self_travel_start.setBackgroundColor(getResources().getColor(R.color.white));
				self_travel_end.setBackgroundColor(getResources().getColor(R.color.white));
				self_travel_time.setBackgroundColor(getResources().getColor(R.color.white));
				self_travel_sort.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is saved under the tab's preference key. The list is then
				// cleared in place and reloaded from page 1; initData maps the saved position back
				// to a filter value.
				if (v.getId()==R.id.self_travel_start) {
					UtilPreference.saveInt(ActivitySelfTravel.this, "chatselffromadd", position);
					/**清空数据，重新拉取**/
					selfTravelBeans.clear();
					setAdapter();
					page=1;
					initData();
				}
				if (v.getId()==R.id.self_travel_end) {
					UtilPreference.saveInt(ActivitySelfTravel.this, "chatselftoadd", position);
					/**清空数据，重新拉取**/
					selfTravelBeans.clear();
					setAdapter();
					page=1;
					initData();
				}
				if (v.getId()==R.id.self_travel_time) {
					UtilPreference.saveInt(ActivitySelfTravel.this, "chatselftraveltime", position);
					/**清空数据，重新拉取**/
					selfTravelBeans.clear();
					setAdapter();
					page=1;
					initData();
				}
				if (v.getId()==R.id.self_travel_sort) {
					UtilPreference.saveInt(ActivitySelfTravel.this, "chatselftravelsort", position);
					/**清空数据，重新拉取**/
					selfTravelBeans.clear();
					setAdapter();
					page=1;
					initData();
				}

				popupWindow.dismiss();
			}
		});


	}
	
	/** 接收收藏**/
	
	private Handler handler=new Handler(){
		// msg.obj carries the favourited bean, which is marked collected directly. The position is
		// only carried in the message's what field.
		@Override
		public void handleMessage(Message msg) {
			((SelfTravelBean) msg.obj).setCollect(1);
			adapterSelfTravel.notifyDataSetChanged();
		};
	};
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Any loaded item whose id matches the stored selftravelitemid is marked collected. The
		// loop checks every row, since the same id may appear more than once.
		int selftravelitemid=UtilPreference.getIntValue(ActivitySelfTravel.this, "selftravelitemid");
		if (selftravelitemid!=-1&&selfTravelBeans!=null&&selfTravelBeans.size()>0) {
			for (int i = 0; i < selfTravelBeans.size(); i++) {
				int ii=selfTravelBeans.get(i).getItemid();
				if (ii==selftravelitemid) {
					selfTravelBeans.get(i).setCollect(1);
					adapterSelfTravel.notifyDataSetChanged();
				}
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All four filter choices are reset to -1 so the next time the screen opens it starts
		// unfiltered.
		UtilPreference.saveInt(this, "chatselffromadd", -1);
		UtilPreference.saveInt(this, "chatselftoadd", -1);
		UtilPreference.saveInt(this, "chatselftravelsort", -1);
		UtilPreference.saveInt(this, "chatselftraveltime", -1);
	}
	
	@Override
	public void myselftravelclick(int position) {
		// A collect value of 0 triggers the request and 1 shows an "already favourited" toast. Any
		// other value does nothing.
		SelfTravelBean selfTravelBean=selfTravelBeans.get(position);
		int itemidd=selfTravelBean.getItemid();
		int collect=selfTravelBean.getCollect();
		if (collect==0) {
			Collection(itemidd,position);
		}else if (collect==1) {
			ToastUtil.showS(ActivitySelfTravel.this, "已经收藏过了，亲");

		}
		
	}
	private void Collection(int itemidd,final int position) {
		String username=UtilPreference.getStringValue(this, "userName");
		String urlString = "http://www.travelhost.example/api/app/collect/addcollect.php";
		// The bean is captured now, so the favourite mark later lands on this object even if the
		// list changes before the response arrives.
		final SelfTravelBean bean=selfTravelBeans.get(position);
		RequestParams params = new RequestParams();
		params.add("mid", "24");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
		HttpUtil.get(urlString, params, new RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					int body=jsonObject.getInt("body");
					// Only body 1 marks the item through the handler. Body 0 just shows the server
					// message, and other values do nothing.
					if (body==1) {
						ToastUtil.showS(ActivitySelfTravel.this, jsonObject.getString("msg"));
						handler.obtainMessage(position, bean).sendToTarget();
					}else if (body==0) {
						ToastUtil.showS(ActivitySelfTravel.this, jsonObject.getString("msg"));

					}
					

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivitySelfTravel.this, "收藏失败，请稍后再试");

				}
			}
			
			@Override
			public void failed(Throwable error) {
				// Network failure and unparsable responses show the same retry message and leave
				// the item unmarked.
				ToastUtil.showS(ActivitySelfTravel.this, "收藏失败，请稍后再试");

			}
		});
	}


}
