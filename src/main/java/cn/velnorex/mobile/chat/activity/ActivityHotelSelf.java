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
import cn.velnorex.mobile.chat.adapter.AdapterHotelSelf;
import cn.velnorex.mobile.chat.adapter.AdapterHotelSelf.MyHotelSelfCallback;
import cn.velnorex.mobile.chat.adapter.AdapterHotelSelfPopupwindow;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.model.HotelSelfBean;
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
 * 自驾酒店: hotels near the user, filtered by distance, price, kind and order. The filter choices
 * are kept under hotelselfdistance / hotelselfprice / hotelselftype / hotelselfsort (the popup
 * marks the chosen one) until the screen closes.
 */
public class ActivityHotelSelf extends Activity implements OnClickListener, OnScrollListener, OnItemClickListener,
		MyHotelSelfCallback {

	private View footView;
	private ImageView hotel_self_totop;
	private ListView hotel_self_listview;
	private AdapterHotelSelf adapterHotelSelf;
	private TextView hotel_self_distance, hotel_self_price, hotel_self_type, hotel_self_sort;
	private LinearLayout hotel_self_ll;
	private PopupWindow popupWindow;
	private String[] distanceItems, priceItems, typeItems, sortItems;
	private boolean isLoadMore = false;
	private int page = 1;

	private int kindId = 0;
	private int distance = 10000000;
	private int minPrice = 0;
	private int maxPrice = 10000000;
	private int orderType = 1;

	private List<HotelSelfBean> hotelSelfBeans = new ArrayList<HotelSelfBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_self);
		distanceItems = new String[] { getResources().getString(R.string.service_distance_all),
				getResources().getString(R.string.service_distance_one),
				getResources().getString(R.string.service_distance_two),
				getResources().getString(R.string.service_distance_three),
				getResources().getString(R.string.service_distance_four) };
		priceItems = new String[] { getResources().getString(R.string.service_price_all),
				getResources().getString(R.string.service_price_three) };
		typeItems = new String[] { getResources().getString(R.string.home_stay_all),
				getResources().getString(R.string.hotel_self_type_one),
				getResources().getString(R.string.hotel_self_type_two),
				getResources().getString(R.string.hotel_self_type_three),
				getResources().getString(R.string.hotel_self_type_four) };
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
			hotel_self_listview.setSelection(0);
		}
	};

	private void initView() {
		hotel_self_totop = (ImageView) findViewById(R.id.hotel_self_totop);
		Button hotel_self_back = (Button) findViewById(R.id.hotel_self_back);
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
		hotel_self_listview = (ListView) findViewById(R.id.hotel_self_listview);
		hotel_self_listview.addFooterView(footView);
		setAdapter();
		hotel_self_listview.removeFooterView(footView);
		new EmptyViewHelper(hotel_self_listview);
		hotel_self_ll = (LinearLayout) findViewById(R.id.hotel_self_ll);
		hotel_self_distance = (TextView) findViewById(R.id.hotel_self_distance);
		hotel_self_price = (TextView) findViewById(R.id.hotel_self_price);
		hotel_self_type = (TextView) findViewById(R.id.hotel_self_type);
		hotel_self_sort = (TextView) findViewById(R.id.hotel_self_sort);
		hotel_self_distance.setOnClickListener(this);
		hotel_self_price.setOnClickListener(this);
		hotel_self_type.setOnClickListener(this);
		hotel_self_sort.setOnClickListener(this);
		hotel_self_back.setOnClickListener(bocl);
		hotel_self_totop.setOnClickListener(tocl);
	}

	private void initData() {
		if (!isLoadMore) {
			isLoadMore = true;
			String locationLat = UtilPreference.getStringValue(this, "locationLat");
			String locationLon = UtilPreference.getStringValue(this, "locationLon");
			String username = UtilPreference.getStringValue(this, "userName");
			int hotelselfdistance = UtilPreference.getIntValue(this, "hotelselfdistance");
			switch (hotelselfdistance) {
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
			int hotelselfprice = UtilPreference.getIntValue(this, "hotelselfprice");
			switch (hotelselfprice) {
			case 0:
				maxPrice = 9999999;
				break;
			case 1:
				maxPrice = 500;
				break;
			}
			int hotelselftype = UtilPreference.getIntValue(this, "hotelselftype");
			if (hotelselftype != -1) {
				kindId = hotelselftype;
			}
			int hotelselfsort = UtilPreference.getIntValue(this, "hotelselfsort");
			if (hotelselfsort != -1) {
				orderType = hotelselfsort + 1;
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
			HttpUtil.get(ConfigApp.HOTEL_SELF_LIST, params, new RequestListener() {

				@Override
				public void success(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getInt("body") == 1) {
							Type listType = new TypeToken<List<HotelSelfBean>>() {
							}.getType();
							List<HotelSelfBean> fromJson = new Gson().fromJson(jsonObject.getString("rows"), listType);
							if (fromJson.size() != 0) {
								hotelSelfBeans.addAll(fromJson);
								setAdapter();
								hotel_self_listview.removeFooterView(footView);
								isLoadMore = false;
								return;
							}
						}
						hotel_self_listview.removeFooterView(footView);
						isLoadMore = false;
						ToastUtil.showS(ActivityHotelSelf.this, "没有更多数据了");
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivityHotelSelf.this, "没有更多数据了");
						hotel_self_listview.removeFooterView(footView);
						isLoadMore = false;
					}
				}

				@Override
				public void failed(Throwable error) {
					ToastUtil.showS(ActivityHotelSelf.this, "没有更多数据了");
					hotel_self_listview.removeFooterView(footView);
					isLoadMore = false;
				}
			});
		}
	}

	private void setAdapter() {
		if (adapterHotelSelf == null) {
			adapterHotelSelf = new AdapterHotelSelf(this, hotelSelfBeans, this);
			hotel_self_listview.setAdapter(adapterHotelSelf);
			hotel_self_listview.setOnScrollListener(this);
			hotel_self_listview.setOnItemClickListener(this);
		} else {
			adapterHotelSelf.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			int lastVisiblePosition = view.getLastVisiblePosition();
			if (lastVisiblePosition == view.getCount() - 1 && lastVisiblePosition > 5
					&& hotel_self_listview.getFooterViewsCount() == 0) {
				hotel_self_listview.addFooterView(footView);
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
			hotel_self_totop.setVisibility(View.VISIBLE);
		} else {
			hotel_self_totop.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityHotelSelfDetails.class);
		intent.putExtra("itemid", hotelSelfBeans.get(position).getItemid());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hotel_self_distance) {
			ShowPopupWindow(v, distanceItems);
		} else if (v.getId() == R.id.hotel_self_price) {
			ShowPopupWindow(v, priceItems);
		} else if (v.getId() == R.id.hotel_self_type) {
			ShowPopupWindow(v, typeItems);
		} else if (v.getId() == R.id.hotel_self_sort) {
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
		gridview.setNumColumns(v.getId() == R.id.hotel_self_type ? 2 : 1);
		conentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		gridview.setAdapter(new AdapterHotelSelfPopupwindow(v, this, items));
		popupWindow.showAsDropDown(hotel_self_ll);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				hotel_self_distance.setBackgroundColor(getResources().getColor(R.color.white));
				hotel_self_price.setBackgroundColor(getResources().getColor(R.color.white));
				hotel_self_type.setBackgroundColor(getResources().getColor(R.color.white));
				hotel_self_sort.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				String key = null;
				if (v.getId() == R.id.hotel_self_distance) {
					key = "hotelselfdistance";
				} else if (v.getId() == R.id.hotel_self_price) {
					key = "hotelselfprice";
				} else if (v.getId() == R.id.hotel_self_type) {
					key = "hotelselftype";
				} else if (v.getId() == R.id.hotel_self_sort) {
					key = "hotelselfsort";
				}
				UtilPreference.saveInt(ActivityHotelSelf.this, key, position);
				hotelSelfBeans.clear();
				setAdapter();
				page = 1;
				initData();
				popupWindow.dismiss();
			}
		});
	}

	/** Marks the hotel that its detail screen has just collected. */
	@Override
	protected void onRestart() {
		super.onRestart();
		int itemid = UtilPreference.getIntValue(this, "hotelselfdetailsitemid");
		if (itemid != -1) {
			for (HotelSelfBean bean : hotelSelfBeans) {
				if (bean.getItemid() == itemid) {
					bean.setCollect(1);
					adapterHotelSelf.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilPreference.saveInt(this, "hotelselfdistance", -1);
		UtilPreference.saveInt(this, "hotelselfprice", -1);
		UtilPreference.saveInt(this, "hotelselftype", -1);
		UtilPreference.saveInt(this, "hotelselfsort", -1);
	}

	@Override
	public void myHotelSelfCallback(int position) {
		HotelSelfBean bean = hotelSelfBeans.get(position);
		if (bean.getCollect() == 1) {
			ToastUtil.showS(this, "已经收藏过了，亲");
		} else {
			Collection(bean.getItemid(), position);
		}
	}

	private void Collection(int itemid, final int position) {
		RequestParams params = new RequestParams();
		params.add("mid", "28");
		params.add("itemid", String.valueOf(itemid));
		params.add("username", UtilPreference.getStringValue(this, "userName"));
		HttpUtil.get(ConfigApp.LIFE_LINE_LIST_COLLECT, params, new RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(ActivityHotelSelf.this, jsonObject.getString("msg"));
						handler.obtainMessage(position).sendToTarget();
					} else if (body == 0) {
						ToastUtil.showS(ActivityHotelSelf.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityHotelSelf.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityHotelSelf.this, "收藏失败，请稍后再试");
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hotelSelfBeans.get(msg.what).setCollect(1);
			adapterHotelSelf.notifyDataSetChanged();
		}
	};
}
