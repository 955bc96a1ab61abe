package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import cn.velnorex.mobile.chat.adapter.AdapterScenicSpots;
import cn.velnorex.mobile.chat.adapter.AdapterScenicSpots.MyScenicSpotsCallback;
import cn.velnorex.mobile.chat.adapter.AdapterScenicSpotsPopupwindow;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.model.ScenicSpotsBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点列表: scenic spots near the user, filtered by distance, ticket price, kind and order. The
 * filter choices are kept under scenicspotsdislance / scenicspotsprice / scenicspotstype /
 * scenicspotssort (the popup marks the chosen one) until the screen closes.
 */
public class ActivityScenicSpots extends Activity implements OnClickListener, OnScrollListener, OnItemClickListener,
		MyScenicSpotsCallback {

	private View footView;
	private ImageView scenic_spots_totop;
	private ListView scenic_spots_listview;
	private AdapterScenicSpots adapterScenicSpots;
	private TextView scenic_spots_distance, scenic_spots_price, scenic_spots_type, scenic_spots_sort;
	private LinearLayout scenic_spots_ll;
	private PopupWindow popupWindow;
	private String[] distanceItems, priceItems, typeItems, sortItems;
	private boolean isLoadMore = false;
	private int page = 1;

	private int kindId = 0;
	private int distance = 10000000;
	private int minPrice = 0;
	private int maxPrice = 10000000;
	private int orderType = 1;

	private List<ScenicSpotsBean> scenicSpotsBeans = new ArrayList<ScenicSpotsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_spots);
		distanceItems = new String[] { getResources().getString(R.string.service_distance_all),
				getResources().getString(R.string.service_distance_one),
				getResources().getString(R.string.service_distance_two),
				getResources().getString(R.string.service_distance_three),
				getResources().getString(R.string.service_distance_four) };
		priceItems = new String[] { getResources().getString(R.string.service_price_all),
				getResources().getString(R.string.service_price_three) };
		typeItems = new String[] { getResources().getString(R.string.home_stay_all),
				getResources().getString(R.string.scenic_spots_type_one),
				getResources().getString(R.string.scenic_spots_type_two),
				getResources().getString(R.string.scenic_spots_type_three),
				getResources().getString(R.string.scenic_spots_type_four) };
		sortItems = new String[] { getResources().getString(R.string.service_default),
				getResources().getString(R.string.service_minprice), getResources().getString(R.string.service_maxprice),
				getResources().getString(R.string.service_mindistance),
				getResources().getString(R.string.service_maxdistance) };
		initView();
		initData();
	}

	private OnClickListener bocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private OnClickListener tocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			scenic_spots_listview.setSelection(0);
		}
	};

	private void initView() {
		scenic_spots_totop = (ImageView) findViewById(R.id.scenic_spots_totop);
		Button scenic_spots_back = (Button) findViewById(R.id.scenic_spots_back);
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
		scenic_spots_listview = (ListView) findViewById(R.id.scenic_spots_listview);
		scenic_spots_listview.addFooterView(footView);
		setAdapter();
		scenic_spots_listview.removeFooterView(footView);
		new EmptyViewHelper(scenic_spots_listview);
		scenic_spots_ll = (LinearLayout) findViewById(R.id.scenic_spots_ll);
		scenic_spots_distance = (TextView) findViewById(R.id.scenic_spots_distance);
		scenic_spots_price = (TextView) findViewById(R.id.scenic_spots_price);
		scenic_spots_type = (TextView) findViewById(R.id.scenic_spots_type);
		scenic_spots_sort = (TextView) findViewById(R.id.scenic_spots_sort);
		scenic_spots_distance.setOnClickListener(this);
		scenic_spots_price.setOnClickListener(this);
		scenic_spots_type.setOnClickListener(this);
		scenic_spots_sort.setOnClickListener(this);
		scenic_spots_back.setOnClickListener(bocl);
		scenic_spots_totop.setOnClickListener(tocl);
	}

	private void initData() {
		if (!isLoadMore) {
			isLoadMore = true;
			String locationLat = UtilPreference.getStringValue(this, "locationLat");
			String locationLon = UtilPreference.getStringValue(this, "locationLon");
			String username = UtilPreference.getStringValue(this, "userName");
			int scenicspotsdistance = UtilPreference.getIntValue(this, "scenicspotsdislance");
			switch (scenicspotsdistance) {
			case 0:
				distance = 9999999;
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
			}
			int scenicspotsprice = UtilPreference.getIntValue(this, "scenicspotsprice");
			switch (scenicspotsprice) {
			case 0:
				maxPrice = 9999999;
				break;
			case 1:
				maxPrice = 500;
				break;
			}
			int scenicspotstype = UtilPreference.getIntValue(this, "scenicspotstype");
			if (scenicspotstype != -1) {
				kindId = scenicspotstype;
			}
			int scenicspotssort = UtilPreference.getIntValue(this, "scenicspotssort");
			if (scenicspotssort != -1) {
				orderType = scenicspotssort + 1;
			}
			RequestParams params = new RequestParams();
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
			HttpUtil.get(ConfigApp.SCENIC_SPOTS_LIST, params, new RequestListener() {

				@Override
				public void success(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getInt("body") == 1) {
							Type listType = new TypeToken<List<ScenicSpotsBean>>() {
							}.getType();
							List<ScenicSpotsBean> fromJson = new Gson().fromJson(jsonObject.getString("rows"), listType);
							if (fromJson.size() != 0) {
								scenicSpotsBeans.addAll(fromJson);
								setAdapter();
								scenic_spots_listview.removeFooterView(footView);
								isLoadMore = false;
								return;
							}
						}
						scenic_spots_listview.removeFooterView(footView);
						isLoadMore = false;
						ToastUtil.showS(ActivityScenicSpots.this, "没有更多数据了");
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivityScenicSpots.this, "没有更多数据了");
						scenic_spots_listview.removeFooterView(footView);
						isLoadMore = false;
					}
				}

				@Override
				public void failed(Throwable error) {
					ToastUtil.showS(ActivityScenicSpots.this, "没有更多数据了");
					scenic_spots_listview.removeFooterView(footView);
					isLoadMore = false;
				}
			});
		}
	}

	private void setAdapter() {
		if (adapterScenicSpots == null) {
			adapterScenicSpots = new AdapterScenicSpots(this, scenicSpotsBeans, this);
			scenic_spots_listview.setAdapter(adapterScenicSpots);
			scenic_spots_listview.setOnScrollListener(this);
			scenic_spots_listview.setOnItemClickListener(this);
		} else {
			adapterScenicSpots.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			int lastVisiblePosition = view.getLastVisiblePosition();
			if (lastVisiblePosition == view.getCount() - 1 && lastVisiblePosition > 5
					&& scenic_spots_listview.getFooterViewsCount() == 0) {
				scenic_spots_listview.addFooterView(footView);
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int count = view.getCount();
		if (firstVisibleItem > 6 || firstVisibleItem > count / 2) {
			scenic_spots_totop.setVisibility(View.VISIBLE);
		} else {
			scenic_spots_totop.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityScenicSpotsDetails.class);
		intent.putExtra("itemid", scenicSpotsBeans.get(position).getItemid());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scenic_spots_distance) {
			ShowPopupWindow(v, distanceItems);
		} else if (v.getId() == R.id.scenic_spots_price) {
			ShowPopupWindow(v, priceItems);
		} else if (v.getId() == R.id.scenic_spots_type) {
			ShowPopupWindow(v, typeItems);
		} else if (v.getId() == R.id.scenic_spots_sort) {
			ShowPopupWindow(v, sortItems);
		}
		v.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
	}

	public void ShowPopupWindow(final View v, String[] items) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(R.layout.popupwindow_listview, null);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		popupWindow = new PopupWindow(conentView, display.getWidth(), LayoutParams.MATCH_PARENT, true);
		GridView gridview = (GridView) conentView.findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		conentView.getBackground().setAlpha(150);
		gridview.setNumColumns(v.getId() == R.id.scenic_spots_type ? 2 : 1);
		conentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		gridview.setAdapter(new AdapterScenicSpotsPopupwindow(v, this, items));
		popupWindow.showAsDropDown(scenic_spots_ll);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				scenic_spots_distance.setBackgroundColor(getResources().getColor(R.color.white));
				scenic_spots_price.setBackgroundColor(getResources().getColor(R.color.white));
				scenic_spots_type.setBackgroundColor(getResources().getColor(R.color.white));
				scenic_spots_sort.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				String key = null;
				if (v.getId() == R.id.scenic_spots_distance) {
					key = "scenicspotsdislance";
				} else if (v.getId() == R.id.scenic_spots_price) {
					key = "scenicspotsprice";
				} else if (v.getId() == R.id.scenic_spots_type) {
					key = "scenicspotstype";
				} else if (v.getId() == R.id.scenic_spots_sort) {
					key = "scenicspotssort";
				}
				UtilPreference.saveInt(ActivityScenicSpots.this, key, position);
				scenicSpotsBeans.clear();
				setAdapter();
				page = 1;
				initData();
				popupWindow.dismiss();
			}
		});
	}

	/** Marks the spot that its detail screen has just collected. */
	@Override
	protected void onRestart() {
		super.onRestart();
		int itemid = UtilPreference.getIntValue(this, "scenicdetailsitemid");
		if (itemid != -1) {
			for (ScenicSpotsBean bean : scenicSpotsBeans) {
				if (bean.getItemid() == itemid) {
					bean.setCollect(1);
					adapterScenicSpots.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilPreference.saveInt(this, "scenicspotsdislance", -1);
		UtilPreference.saveInt(this, "scenicspotsprice", -1);
		UtilPreference.saveInt(this, "scenicspotstype", -1);
		UtilPreference.saveInt(this, "scenicspotssort", -1);
	}

	@Override
	public void myScenicSpotsCallback(int position) {
		ScenicSpotsBean bean = scenicSpotsBeans.get(position);
		if (bean.getCollect() == 1) {
			ToastUtil.showS(this, "已经收藏过了，亲");
		} else {
			Collection(bean.getItemid(), position);
		}
	}

	private void Collection(int itemid, final int position) {
		RequestParams params = new RequestParams();
		params.add("mid", "25");
		params.add("itemid", String.valueOf(itemid));
		params.add("username", UtilPreference.getStringValue(this, "userName"));
		HttpUtil.get(ConfigApp.LIFE_LINE_LIST_COLLECT, params, new RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(ActivityScenicSpots.this, jsonObject.getString("msg"));
						handler.obtainMessage(position).sendToTarget();
					} else if (body == 0) {
						ToastUtil.showS(ActivityScenicSpots.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityScenicSpots.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityScenicSpots.this, "收藏失败，请稍后再试");
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scenicSpotsBeans.get(msg.what).setCollect(1);
			adapterScenicSpots.notifyDataSetChanged();
		}
	};
}
