/*
 * Loads driving routes from LIFE_LINE_LIST ten rows at a time for the type of the chosen tab, and
 * appends each page to lifeLineListBeans behind LineListAdapter. initData is the override that
 * loads a page. isLoadMore stops a second request while one is out, and requestSeq lets a tab
 * switch drop answers to the request it replaced. A tab tap clears the list, goes back to page 1
 * and loads again. A row opens ActivityLineListDetails, and a row's star collects the route with
 * mid "26".
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.carservice.util.EmptyViewHelper;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.LineListAdapter;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.model.LifeLineListBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自驾线路: driving routes, filtered by the tab chosen at the top (all, long, middle, short,
 * abroad; sent as type 0-4). A route's star collects it; a row opens its detail.
 */
public class ActivityLineList extends ActivityPagedList implements OnClickListener, OnItemClickListener,
		LineListAdapter.MyCallback {

	/**
	 * A tab's index in this array is the type sent to the server: all 0, long 1, middle 2, short
	 * 3, abroad 4.
	 */
	private static final int[] TABS = { R.id.line_list_et_all, R.id.line_list_et_long, R.id.line_list_et_middle,
			R.id.line_list_et_short, R.id.line_list_et_outside };

	private LineListAdapter lineListAdapter;
	/**
	 * True while a request is outstanding. Cleared only by the answer to the newest request or by
	 * a tab switch.
	 */
	private boolean isLoadMore = false;
	/**
	 * Raised for each request. An answer whose captured number no longer matches is ignored.
	 */
	private int requestSeq = 0;
	private int type = 0;
	private List<LifeLineListBean> lifeLineListBeans = new ArrayList<LifeLineListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_list);
		findViewById(R.id.line_list_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (int tab : TABS) {
			findViewById(tab).setOnClickListener(this);
		}
		initList((ListView) findViewById(R.id.line_list_listview), findViewById(R.id.line_list_serbringtotop));
		lineListAdapter = new LineListAdapter(this, lifeLineListBeans, this);
		listView.setAdapter(lineListAdapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		new EmptyViewHelper(listView);
		// Starts on the "all" tab, which matches type's starting value of 0.
		selectTab(0);
		initData();
	}

	private void selectTab(int index) {
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.orange : R.color.black));
		}
	}

	@Override
	protected void initData() {
		if (isLoadMore) {
			return;
		}
		isLoadMore = true;
		// If the user switches tabs while page 2 of the old tab is loading, the old request holds
		// seq 2 and the new one seq 3. The old answer then fails the check and cannot add rows or
		// clear isLoadMore for the new tab.
		final int seq = ++requestSeq;
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(page));
		params.add("rows", "10");
		params.add("username", UtilPreference.getStringValue(this, "userName"));
		params.add("type", String.valueOf(type));
		HttpUtil.get(ConfigApp.LIFE_LINE_LIST, params, new RequestListener() {
			@Override
			public void success(String response) {
				if (seq != requestSeq) {
					return;
				}
				// Removes the loading footer and frees the loading flag before parsing, so a
				// failed parse still allows the next page to load.
				listView.removeFooterView(footView);
				isLoadMore = false;
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getInt("body") == 1) {
						List<LifeLineListBean> rows = new Gson().fromJson(jsonObject.getString("rows"),
								new TypeToken<List<LifeLineListBean>>() {
								}.getType());
						// An empty page, a body other than 1, or a parse error all fall through to
						// the "no more data" message below.
						if (rows.size() != 0) {
							lifeLineListBeans.addAll(rows);
							lineListAdapter.notifyDataSetChanged();
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToastUtil.showS(ActivityLineList.this, "没有更多数据了");
			}

			@Override
			public void failed(Throwable error) {
				if (seq != requestSeq) {
					return;
				}
				listView.removeFooterView(footView);
				isLoadMore = false;
				ToastUtil.showS(ActivityLineList.this, "没有更多数据了");
			}
		});
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (v.getId() == TABS[i]) {
				type = i;
				selectTab(i);
				// Clearing the list and resetting page and isLoadMore lets the new tab's request
				// go out even while an old one is still pending.
				lifeLineListBeans.clear();
				lineListAdapter.notifyDataSetChanged();
				page = 1;
				isLoadMore = false;
				initData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the data, such as the footer row, are ignored.
		if (position >= lifeLineListBeans.size()) {
			return;
		}
		Intent intent = new Intent(this, ActivityLineListDetails.class);
		intent.putExtra("itemid", lifeLineListBeans.get(position).getItemid());
		startActivity(intent);
	}

	@Override
	public void myclick(int position) {
		// The adapter reports the tapped star's row position here, so the position indexes this
		// list directly.
		final LifeLineListBean bean = lifeLineListBeans.get(position);
		if (bean.getCollect() == 1) {
			ToastUtil.showS(this, "已经收藏过了，亲");
			return;
		}
		RequestParams params = new RequestParams();
		params.add("mid", "26");
		params.add("itemid", String.valueOf(bean.getItemid()));
		params.add("username", UtilPreference.getStringValue(this, "userName"));
		HttpUtil.get(ConfigApp.LIFE_LINE_LIST_COLLECT, params, new RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					// The server's message is shown whatever the body, but the star is marked only
					// when the body is 1.
					ToastUtil.showS(ActivityLineList.this, jsonObject.getString("msg"));
					if (body == 1) {
						bean.setCollect(1);
						lineListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityLineList.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityLineList.this, "收藏失败，请稍后再试");
			}
		});
	}
}
