/*
 * Shows a paged list of demands in a ListView and loads the next page whenever the list is
 * scrolled to its last row. loadData keeps page, isLoading and isEnd between calls, so only one
 * request runs at a time. Paging stops once a short page, a body other than 1 or a parse error is
 * seen. Rows land in demands, the same list the adapter and the click listener read, so positions
 * match. The publish button checks the saved userid and perfected values before opening the commit
 * dialog.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyFromCommitDetails;
import cn.velnorex.mobile.owner.activity.ActivityUserSetting;
import cn.velnorex.mobile.owner.adapter.HomepageFromAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyFromCommitListBean;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab "commitorder" (挂单): the hall of published demands, newest first, a page more at
 * each scroll to the end. A demand opens its details (int itemid), where sellers quote. 发布
 * publishes a demand, as in my demands: it needs an account with its company details filled in.
 */
public class FragmentCommitOrder extends AbstractFragment {

	/**
	 * Sent as the page size and also used to spot the last page: a reply with fewer rows than this
	 * ends paging.
	 */
	private static final int ROWS = 10;

	private View view;
	private ListView lv_demand;
	private TextView tv_not_data;
	private List<MyFromCommitListBean> demands = new ArrayList<MyFromCommitListBean>();
	private HomepageFromAdapter adapter;
	/**
	 * The next page to ask for. It starts at 1 and goes up only after a reply with body 1.
	 */
	private int page = 1;
	/**
	 * True while a request is out, so onScroll, which fires many times per fling, cannot send the
	 * same page twice.
	 */
	private boolean isLoading = false;
	private boolean isEnd = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_commit_order, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tv_not_data = (TextView) view.findViewById(R.id.tv_commit_order_empty);
		lv_demand = (ListView) view.findViewById(R.id.lv_commit_order);
		// The adapter is given the demands list itself, so addAll plus notifyDataSetChanged in
		// loadData is enough to show new rows.
		adapter = new HomepageFromAdapter(mContext, demands, StringUtil.getCurrentDate("MM-dd"));
		lv_demand.setAdapter(adapter);
		lv_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(mContext, ActivityMyFromCommitDetails.class);
				intent.putExtra("itemid", demands.get(position).getItemid());
				startActivity(intent);
			}
		});
		lv_demand.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The totalItemCount check stops a request while the list is still empty; the
				// first page comes from the call at the end of this method. Example: with 10 rows,
				// first visible 6 and 4 visible, 10 >= 10 asks for page 2.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadData();
				}
			}
		});
		view.findViewById(R.id.tv_commit_order_publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
		loadData();
	}

	private void publish() {
		if (StringUtil.isBlank(UtilPreference.getStringValue(mContext, "userid"))) {
			UtilDensity.ToLogin(mContext);
		} else if ("0".equals(UtilPreference.getStringValue(mContext, "perfected"))) {
			ToastUtil.showL(mContext, "您还为完善企业信息,完善后方可挂单!");
			startActivity(new Intent(mContext, ActivityUserSetting.class));
		} else {
			UtilsDialog.ShowCommitDealDialog(mContext);
		}
	}

	/** The next page of demands: demand/demandList.php. */
	private void loadData() {
		if (isLoading || isEnd) {
			return;
		}
		isLoading = true;
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(page));
		params.add("rows", String.valueOf(ROWS));
		HttpUtil.get("http://www.autoparts.example/api/app/demand/demandList.php", params,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						isLoading = false;
						try {
							JSONObject result = new JSONObject(response);
							if (result.getInt("body") == 1) {
								List<MyFromCommitListBean> more = new Gson().fromJson(result.getString("lists"),
										new TypeToken<List<MyFromCommitListBean>>() {
										}.getType());
								// Example: a page of 7 rows is below 10, so isEnd is set, but the
								// 7 rows are still added and page still advances.
								if (more == null || more.size() < ROWS) {
									isEnd = true;
								}
								if (more != null) {
									demands.addAll(more);
								}
								page++;
								adapter.notifyDataSetChanged();
							} else {
								isEnd = true;
							}
						} catch (Exception e) {
							// Any parse failure, such as a missing lists key, ends paging, and
							// nothing here resets isEnd.
							isEnd = true;
						}
						// Runs after every successful reply, so the empty label follows the list
						// even when a later page adds nothing.
						tv_not_data.setVisibility(demands.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void failed(Throwable error) {
						// isEnd stays false and page is unchanged, so the next scroll to the end
						// asks for the same page again.
						isLoading = false;
						showErrorMsg(error.getMessage());
					}
				});
	}
}
