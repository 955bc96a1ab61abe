/*
 * Generic base for the nearby-place lists: a subclass passes its layout, view ids, preference
 * keys, kinds, URL, row type and detail screen, and supplies the adapters and item accessors.
 * onCreate builds the filter labels, initView wires the list and the four filters, and initData
 * loads pages with the current filter. A filter is chosen through a popup, which saves the
 * position under its preference key, empties the list and reloads; initData reads those keys back
 * and maps them to request values, and onDestroy resets them all to -1. loadGeneration drops
 * replies to loads made before the last filter change. Collecting goes through a request whose
 * success reaches handler, which marks the matching rows.
 */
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.carservice.util.EmptyViewHelper;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of places near the user (rows of type T), filtered by distance, price, kind and order. The
 * filter choices are kept under the screen's four preferences (the popup marks the chosen one) until
 * the screen closes. A row's star collects it; a row opens its detail screen, which keeps the item it
 * collected under the screen's detail preference for the row to show it on return.
 */
public abstract class ActivityNearbyList<T> extends ActivityPagedList implements OnClickListener,
		OnItemClickListener {

	private final int layout;
	/**
	 * Needs at least eight ids, in the order: back, to top, list, filter bar, then the distance,
	 * price, kind and order filters.
	 */
	private final int[] views;
	/**
	 * Four keys, in the order distance, price, kind, order, matching filterKeys[0] to
	 * filterKeys[3] below.
	 */
	private final String[] filterKeys;
	/**
	 * String resource ids; the kind popup lists them after "all".
	 */
	private final int[] kinds;
	private final String listUrl;
	private final Type rowsType;
	private final String mid;
	private final Class<? extends Activity> details;
	private final String detailsKey;

	private BaseAdapter adapter;
	private TextView distanceFilter, priceFilter, typeFilter, sortFilter;
	private View filterBar;
	private PopupWindow popupWindow;
	private String[] distanceItems, priceItems, typeItems, sortItems;
	/**
	 * True while a page request is out; initData does nothing while it is set. Every reply of the
	 * current generation clears it, and a filter change clears it so that the new load can start.
	 */
	private boolean isLoadMore = false;
	/**
	 * Bumped on each filter change; a reply whose captured generation differs is ignored, so a
	 * late page for the old filter is never appended to the new list.
	 */
	private int loadGeneration = 0;

	/**
	 * These hold the request values and keep their last value when a stored choice matches no
	 * case; for example, after onDestroy stores -1, distance keeps 10000000. minPrice is always
	 * sent as 0.
	 */
	private int kindId = 0;
	private int distance = 10000000;
	private int minPrice = 0;
	private int maxPrice = 10000000;
	private int orderType = 1;

	/**
	 * The same list is handed to newAdapter and changed in place: appended by each page, cleared
	 * by a filter change.
	 */
	protected List<T> beans = new ArrayList<T>();

	/**
	 * @param layout the screen's layout
	 * @param views in it: the back button, the to-top button, the list, the filter bar, and the
	 *            distance, price, kind and order filters
	 * @param filterKeys the preferences the distance, price, kind and order choices are kept under
	 * @param kinds the names of the kinds, after "all"
	 * @param listUrl where the list is loaded from
	 * @param rowsType the type of the list's rows, a List of T
	 * @param mid the kind of item a collect request names
	 * @param details the detail screen a row opens (int extra itemid)
	 * @param detailsKey the preference the detail screen keeps the item it collected under
	 */
	protected ActivityNearbyList(int layout, int[] views, String[] filterKeys, int[] kinds, String listUrl,
			Type rowsType, String mid, Class<? extends Activity> details, String detailsKey) {
		this.layout = layout;
		this.views = views;
		this.filterKeys = filterKeys;
		this.kinds = kinds;
		this.listUrl = listUrl;
		this.rowsType = rowsType;
		this.mid = mid;
		this.details = details;
		this.detailsKey = detailsKey;
	}

	/** The list's adapter on beans. */
	protected abstract BaseAdapter newAdapter(List<T> beans);

	/** The popup's adapter for the filter v and its items. */
	protected abstract BaseAdapter newPopupAdapter(View v, String[] items);

	/**
	 * The id sent when a row is opened or collected, and matched in onRestart and handler.
	 */
	protected abstract int itemid(T bean);

	protected abstract boolean isCollected(T bean);

	/** Marks bean collected. */
	protected abstract void setCollected(T bean);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		distanceItems = new String[] { getResources().getString(R.string.service_distance_all),
				getResources().getString(R.string.service_distance_one),
				getResources().getString(R.string.service_distance_two),
				getResources().getString(R.string.service_distance_three),
				getResources().getString(R.string.service_distance_four) };
		priceItems = new String[] { getResources().getString(R.string.service_price_all),
				getResources().getString(R.string.service_price_three) };
		// Position 0 is "all" and position i + 1 is kinds[i], so the saved position is sent
		// directly as kindId.
		typeItems = new String[kinds.length + 1];
		typeItems[0] = getResources().getString(R.string.home_stay_all);
		for (int i = 0; i < kinds.length; i++) {
			typeItems[i + 1] = getResources().getString(kinds[i]);
		}
		sortItems = new String[] { getResources().getString(R.string.service_default),
				getResources().getString(R.string.service_minprice), getResources().getString(R.string.service_maxprice),
				getResources().getString(R.string.service_mindistance),
				getResources().getString(R.string.service_maxdistance) };
		// initView comes first because initData's callbacks use listView and footView.
		initView();
		initData();
	}

	private OnClickListener bocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void initView() {
		initList((ListView) findViewById(views[2]), findViewById(views[1]));
		// Adding the footer before the first adapter is set makes the list wrap its adapter, so on
		// older Android the footer can be added back later; it is removed at once so the list
		// starts without it.
		listView.addFooterView(footView);
		setAdapter();
		listView.removeFooterView(footView);
		new EmptyViewHelper(listView);
		filterBar = findViewById(views[3]);
		distanceFilter = (TextView) findViewById(views[4]);
		priceFilter = (TextView) findViewById(views[5]);
		typeFilter = (TextView) findViewById(views[6]);
		sortFilter = (TextView) findViewById(views[7]);
		distanceFilter.setOnClickListener(this);
		priceFilter.setOnClickListener(this);
		typeFilter.setOnClickListener(this);
		sortFilter.setOnClickListener(this);
		findViewById(views[0]).setOnClickListener(bocl);
	}

	@Override
	protected void initData() {
		// Skips the call while a load is out, so several scroll triggers send only one request.
		if (!isLoadMore) {
			isLoadMore = true;
			final int generation = loadGeneration;
			String locationLat = UtilPreference.getStringValue(this, "locationLat");
			String locationLon = UtilPreference.getStringValue(this, "locationLon");
			String username = UtilPreference.getStringValue(this, "userName");
			// Maps the distance position to its request value, for example position 2 to 5 and
			// position 0 ("all") to 9999999.
			switch (UtilPreference.getIntValue(this, filterKeys[0])) {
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
			// Only two price choices: position 0 sends 9999999 and position 1 sends 500.
			switch (UtilPreference.getIntValue(this, filterKeys[1])) {
			case 0:
				maxPrice = 9999999;
				break;
			case 1:
				maxPrice = 500;
				break;
			}
			int type = UtilPreference.getIntValue(this, filterKeys[2]);
			// -1 is the value onDestroy stores, and it keeps the current kindId.
			if (type != -1) {
				kindId = type;
			}
			int sort = UtilPreference.getIntValue(this, filterKeys[3]);
			if (sort != -1) {
				// orderType is the position plus one, so the default item sends 1 and position 3
				// sends 4.
				orderType = sort + 1;
			}
			RequestParams params = new RequestParams();
			params.add("lon", locationLon);
			params.add("lat", locationLat);
			// page comes from ActivityPagedList, with ten rows a page.
			params.add("page", String.valueOf(page));
			params.add("rows", "10");
			params.add("username", username);
			params.add("kindId", String.valueOf(kindId));
			params.add("distance", String.valueOf(distance));
			params.add("minPrice", String.valueOf(minPrice));
			params.add("maxPrice", String.valueOf(maxPrice));
			params.add("orderType", String.valueOf(orderType));
			HttpUtil.get(listUrl, params, new RequestListener() {

				@Override
				public void success(String response) {
					// A stale reply changes nothing, not even isLoadMore, which the filter change
					// already cleared.
					if (generation != loadGeneration) {
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getInt("body") == 1) {
							List<T> fromJson = new Gson().fromJson(jsonObject.getString("rows"), rowsType);
							// A non-empty page is appended and the adapter refreshed; an empty
							// page or a body other than 1 falls through to the toast, including
							// when the very first page is empty.
							if (fromJson.size() != 0) {
								beans.addAll(fromJson);
								setAdapter();
								listView.removeFooterView(footView);
								isLoadMore = false;
								return;
							}
						}
						listView.removeFooterView(footView);
						isLoadMore = false;
						ToastUtil.showS(ActivityNearbyList.this, "没有更多数据了");
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivityNearbyList.this, "没有更多数据了");
						listView.removeFooterView(footView);
						isLoadMore = false;
					}
				}

				@Override
				public void failed(Throwable error) {
					if (generation != loadGeneration) {
						return;
					}
					ToastUtil.showS(ActivityNearbyList.this, "没有更多数据了");
					listView.removeFooterView(footView);
					isLoadMore = false;
				}
			});
		}
	}

	private void setAdapter() {
		// The adapter is created once, on the first call from initView before any data; later
		// calls only refresh it.
		if (adapter == null) {
			adapter = newAdapter(beans);
			listView.setAdapter(adapter);
			// The scroll listener is this screen, so paging goes through initData.
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the data, such as the footer row, open nothing.
		if (position >= beans.size()) {
			return;
		}
		Intent intent = new Intent(this, details);
		intent.putExtra("itemid", itemid(beans.get(position)));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == distanceFilter) {
			ShowPopupWindow(v, distanceItems);
		} else if (v == priceFilter) {
			ShowPopupWindow(v, priceItems);
		} else if (v == typeFilter) {
			ShowPopupWindow(v, typeItems);
		} else if (v == sortFilter) {
			ShowPopupWindow(v, sortItems);
		}
		// Marks the tapped filter; onDismiss turns all four back to white.
		v.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
	}

	public void ShowPopupWindow(final View v, String[] items) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(R.layout.popupwindow_listview, null);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The popup is as wide as the display and focusable, so it takes the touches until it is
		// dismissed.
		popupWindow = new PopupWindow(conentView, display.getWidth(), LayoutParams.MATCH_PARENT, true);
		GridView gridview = (GridView) conentView.findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		conentView.getBackground().setAlpha(150);
		// Only the kind filter uses two columns.
		gridview.setNumColumns(v == typeFilter ? 2 : 1);
		// Any touch reaching the popup's content view closes it; returning false leaves the touch
		// unconsumed.
		conentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		gridview.setAdapter(newPopupAdapter(v, items));
		popupWindow.showAsDropDown(filterBar);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				distanceFilter.setBackgroundColor(getResources().getColor(R.color.white));
				priceFilter.setBackgroundColor(getResources().getColor(R.color.white));
				typeFilter.setBackgroundColor(getResources().getColor(R.color.white));
				sortFilter.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		// The grid's item click is the only place a filter choice is saved.
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				String key = null;
				if (v == distanceFilter) {
					key = filterKeys[0];
				} else if (v == priceFilter) {
					key = filterKeys[1];
				} else if (v == typeFilter) {
					key = filterKeys[2];
				} else if (v == sortFilter) {
					key = filterKeys[3];
				}
				// The position itself is stored and decoded later by initData.
				UtilPreference.saveInt(ActivityNearbyList.this, key, position);
				// Order matters: the list is emptied, page goes back to 1, the generation is
				// bumped so the old request is ignored, and isLoadMore is cleared so initData is
				// not blocked by that request.
				beans.clear();
				setAdapter();
				page = 1;
				loadGeneration++;
				isLoadMore = false;
				initData();
				popupWindow.dismiss();
			}
		});
	}

	/** Marks the row that its detail screen has just collected. */
	@Override
	protected void onRestart() {
		super.onRestart();
		// -1 means nothing was collected; the key is not cleared here, so each restart marks the
		// same item again.
		int itemid = UtilPreference.getIntValue(this, detailsKey);
		if (itemid != -1) {
			for (T bean : beans) {
				if (itemid(bean) == itemid) {
					setCollected(bean);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every filter goes back to -1, so the next list starts with the field defaults rather
		// than these choices.
		for (String key : filterKeys) {
			UtilPreference.saveInt(this, key, -1);
		}
	}

	/** The star of the row at position: collects it unless it is already. */
	protected void collect(int position) {
		// position must index into beans, unlike onItemClick, which checks it.
		T bean = beans.get(position);
		if (isCollected(bean)) {
			ToastUtil.showS(this, "已经收藏过了，亲");
		} else {
			Collection(itemid(bean), position);
		}
	}

	private void Collection(final int itemid, final int position) {
		RequestParams params = new RequestParams();
		// mid tells the server the kind of item being collected.
		params.add("mid", mid);
		params.add("itemid", String.valueOf(itemid));
		params.add("username", UtilPreference.getStringValue(this, "userName"));
		HttpUtil.get(ConfigApp.LIFE_LINE_LIST_COLLECT, params, new RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					// Body 1 shows the message and marks the row; body 0 only shows the message;
					// any other body shows nothing.
					if (body == 1) {
						ToastUtil.showS(ActivityNearbyList.this, jsonObject.getString("msg"));
						// The item id travels as the message's what, so handler can find the row.
						handler.obtainMessage(itemid).sendToTarget();
					} else if (body == 0) {
						ToastUtil.showS(ActivityNearbyList.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityNearbyList.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityNearbyList.this, "收藏失败，请稍后再试");
			}
		});
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can touch
	 * the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every row with that id is marked, then the adapter is refreshed once.
			for (T bean : beans) {
				if (itemid(bean) == msg.what) {
					setCollected(bean);
				}
			}
			adapter.notifyDataSetChanged();
		}
	};
}
