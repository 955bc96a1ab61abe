/*
 * Loads the user's subscription items and splits them between a list and a draggable grid. Items
 * whose falg is "0" go to the list, whose adapter callback asks the server to add them. All other
 * items go to the grid, sorted by their order value. Long press or the operate text enters edit
 * mode, and dragging reorders the grid in memory. Leaving edit mode posts the grid order to the
 * server, and each successful change reloads the data and clears the fistLoadChannelDate
 * preference.
 */
package cn.velnorex.mobile.recreation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.adapter.AdapterSubscript;
import cn.velnorex.mobile.recreation.adapter.GridSubscript;
import cn.velnorex.mobile.recreation.config.ConfigApp;
import cn.velnorex.mobile.recreation.http.HttpUtil;
import cn.velnorex.mobile.recreation.model.SubscriptTypeVO;
import cn.velnorex.mobile.recreation.model.SubscriptVO;
import cn.velnorex.mobile.recreation.service.MusicPlayService;
import cn.velnorex.mobile.recreation.service.MusicPlayServiceProxy;
import cn.velnorex.mobile.recreation.utils.StringUtil;
import cn.velnorex.mobile.recreation.utils.UtilPreference;
import cn.velnorex.mobile.recreation.widget.DragGridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWhole extends AbstractFragment implements android.view.View.OnClickListener {

	private static final String TAG = "FragmentWhole";

	private TextView tv_subscript_operate;

	private ListView listview;

	private AdapterSubscript adapter;

	private DragGridView mDragGridView;

	private List<SubscriptVO> list = new ArrayList<SubscriptVO>();

	private List<SubscriptVO> gridlist = new ArrayList<SubscriptVO>();

	private GridSubscript gridAdapter;

	/**
	 * Set by the long-press callback and toggled by the operate text; only the toggle back to
	 * false sends the new order.
	 */
	private boolean isShowDelete = false;

	private String userId;

	private MusicPlayService mService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_whole, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = UtilPreference.getStringValue(mContext, "userId");
		initView();
	}

	private void initView() {
		tv_subscript_operate = (TextView) fragment.findViewById(R.id.tv_subscript_operate);
		tv_subscript_operate.setOnClickListener(this);
		listview = (ListView) fragment.findViewById(R.id.list);
		adapter = new AdapterSubscript(mContext, R.layout.item_subscribe, list, subscriptListener);
		listview.setAdapter(adapter);

		mDragGridView = (DragGridView) fragment.findViewById(R.id.dragGridView);
		gridAdapter = new GridSubscript(mContext, gridlist);
		mDragGridView.setAdapter(gridAdapter);
		mDragGridView.setOnChangeListener(myChanageListener);
		mDragGridView.setGridLongClickListener(gridLongClickListener);
	}

	@Override
	public void onResume() {
		if (mService == null) {
			mService = MusicPlayServiceProxy.getInstance(mContext).getmService();
		}
		refresh();
		super.onResume();
	}

	private void refresh() {
		loadData();
	}

	private void loadData() {
		showProgress("正在加载数据...");
		String url = ConfigApp.HC_SUBSCRIPT_SET;
		RequestParams params = new RequestParams();
		params.add("userId", userId);

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				// Both lists are emptied before parsing, so repeated loads do not pile up items.
				// If the JSON cannot be read, the lists stay empty and the adapters are not
				// notified.
				list.clear();
				gridlist.clear();
				try {
					JSONObject result = new JSONObject(response);
					Gson gson = new Gson();
					List<SubscriptTypeVO> datas = gson.fromJson(result.getString("body"), new TypeToken<List<SubscriptTypeVO>>() {
					}.getType());
					// temp holds the last type name given to a list item, so only the first list
					// item of each type carries the name. Example: type A with a1 and a2 and type
					// B with b1 give a1 the name A, b1 the name B and a2 none.
					String temp = "";
					for (SubscriptTypeVO type : datas) {
						List<SubscriptVO> contents = type.getContent();
						for (int i = 0; i < contents.size(); i++) {
							SubscriptVO vo = contents.get(i);
							// Items with modules_flag "1" go straight to the front of the grid,
							// whatever their falg.
							if (vo.getModules_flag().equals("1")) {
								gridlist.add(0, vo);
								continue;
							}

							if (vo.getFalg().equals("0")) {
								if (!temp.equals(type.getName())) {
									temp = type.getName();
									vo.setTypeName(type.getName());
								}
								list.add(vo);
							} else {
								gridlist.add(vo);
							}
						}
					}
					// Collections.sort is stable, so items with equal orders keep the order they
					// were added in, with modules_flag "1" items ahead.
					Collections.sort(gridlist, new Comparator<SubscriptVO>() {
						@Override
						public int compare(SubscriptVO lhs, SubscriptVO rhs) {
							return lhs.getOrders().compareTo(rhs.getOrders());
						}
					});
					adapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	private DragGridView.OnChanageListener myChanageListener = new DragGridView.OnChanageListener() {
		@Override
		public void onChange(int from, int to) {
			// Moves the dragged item by adjacent swaps that shift the items between. Example:
			// [a,b,c,d] from 1 to 3 gives [a,c,b,d], then [a,c,d,b], leaving b at index 3. Equal
			// positions change nothing.
			SubscriptVO temp = gridlist.get(from);
			if (from < to) {
				for (int i = from; i < to; i++) {
					Collections.swap(gridlist, i, i + 1);
				}
			} else if (from > to) {
				for (int i = from; i > to; i--) {
					Collections.swap(gridlist, i, i - 1);
				}
			}
			gridlist.set(to, temp);
			gridAdapter.notifyDataSetChanged();
		}
	};

	private DragGridView.OnGridLongClickListener gridLongClickListener = new DragGridView.OnGridLongClickListener() {
		@Override
		public void onShowDel() {
			Log.i(TAG, "长按回调执行。。。。");
			tv_subscript_operate.setText("完成");
			listview.setVisibility(View.GONE);
			isShowDelete = true;
			gridAdapter.setIsShowDelete(true);
		}
	};

	/**
	 * Maps each grid item's modules id to its 1-based position as a string, e.g. grid [x, y] gives
	 * {"x":"1","y":"2"}. A repeated id keeps its last position. The map is sent as playOrderMap,
	 * and success resets the shared service before reloading.
	 */
	private void doSetOrder() {
		String url = ConfigApp.HC_SET_PLAY_ORDER;
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		JSONObject josn = new JSONObject();
		try {
			for (int i = 0; i < gridlist.size(); i++) {
				josn.put(gridlist.get(i).getModules_id(), StringUtil.valueOf(i + 1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String playOrderMap = josn.toString();
		params.add("playOrderMap", playOrderMap);

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				mService.onReset();
				refresh();
				UtilPreference.saveString(mContext, "fistLoadChannelDate", "");
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	/**
	 * Posts the tapped module for this user. Success reloads the lists and clears
	 * fistLoadChannelDate; failure shows the message.
	 */
	private AdapterSubscript.OnSubscriptListener subscriptListener = new AdapterSubscript.OnSubscriptListener() {

		@Override
		public void onSubscript(String modulesId) {
			String url = ConfigApp.HC_SUBSCRIPT_PLAYER;
			RequestParams params = new RequestParams();
			params.add("userId", userId);
			params.add("modulesId", modulesId);

			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					refresh();
					UtilPreference.saveString(mContext, "fistLoadChannelDate", "");
				}

				@Override
				public void failed(Throwable error) {
					showErrorMsg(error.getMessage());
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_subscript_operate) {
			// Leaving edit mode restores the list and posts the grid order, while entering only
			// hides the list. The grid adapter gets the new flag either way.
			if (isShowDelete) {
				tv_subscript_operate.setText("排序/删除");
				listview.setVisibility(View.VISIBLE);
				isShowDelete = false;
				doSetOrder();
			} else {
				tv_subscript_operate.setText("完成");
				listview.setVisibility(View.GONE);
				isShowDelete = true;
			}
			gridAdapter.setIsShowDelete(isShowDelete);
		}
	}
}
