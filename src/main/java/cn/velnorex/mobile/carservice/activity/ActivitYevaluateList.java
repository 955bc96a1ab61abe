/*
 * Shows the comments for one item as a paged list that loads another page whenever the user stops
 * scrolling at the bottom. initData requests one page of 8 rows for the current page number,
 * appends the parsed entries to a shared list and refreshes the adapter through setAdapter. The
 * scroll listener shows a footer, waits one second on a worker thread, then on the UI thread
 * increments page and calls initData again. The isLoadMore flag is set at the start of each
 * request and cleared in every reply path, so only one request runs at a time.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.adapter.YevaluateAdapter;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.YevaluateListBean;
import cn.velnorex.mobile.carservice.util.EmptyViewHelper;
import cn.velnorex.mobile.carservice.util.ToastUtil;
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
 * 评论列表
 * */
public class ActivitYevaluateList extends Activity {

	private ListView yevaluate_listview;
	private int itemid;// 项目id
	private View footView;
	/**
	 * Starts at 1 for the first load; the scroll listener increments it just before each follow-up
	 * initData call.
	 */
	private int page = 1;// 加载页面的变量，首次加载第一页，拖的时候会传第2页的数据
	private List<YevaluateListBean> yevaluateListBeans = new ArrayList<YevaluateListBean>();
	private YevaluateAdapter yevaluateAdapter;
	/**
	 * Set when a request starts and cleared in every success, parse-error and failure branch;
	 * while set, initData does nothing.
	 */
	private boolean isLoadMore = false;// 判断是否加载更多的标识, 默认为false

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_list);
		// 接在上一个界面传递过来的数据
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getInt("itemid");
		}
		initView();
		initData();
	}

	/**
	 * 监听listView滑动到最后一个view来加载更多数据
	 * */
	private AbsListView.OnScrollListener oscl = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滑动
				break;
			// count includes any footer; the check fires only when the last row is in view and its
			// position is above 7, i.e. the list holds at least nine rows. The footer-count test
			// keeps a second load from starting while the footer is still shown.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滑动的时候
				// 当前可见的项目位置
				int lastVisibleItem = view.getLastVisiblePosition();
				// 获取item的总数
				int count = view.getCount();
				// 判断滑动的位置为最后一个item的位置，要考虑到FootView
				if (lastVisibleItem == count - 1 && lastVisibleItem > 7) {
					// 判断是否已经有FootView
					if (yevaluate_listview.getFooterViewsCount() == 0) {
						// 添加FootView
						yevaluate_listview.addFooterView(footView);

						// 加载分页数据
						new Thread(new Runnable() {

							@Override
							public void run() {
								// 延迟1秒钟再加载数据
								try {
									// The delay runs on a worker thread so the UI thread is not
									// blocked; page and initData are then touched only on the UI
									// thread through runOnUiThread.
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
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	};

	/** 返回按钮 **/
	private View.OnClickListener socl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 初始化布局
	 * */
	private void initView() {
		yevaluate_listview = (ListView) findViewById(R.id.yevaluate_listview);

		// 初始化查看更多
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view,
				null);
		// Adding the footer once before setAdapter makes ListView wrap the adapter so later
		// addFooterView and removeFooterView calls take effect on older platform versions;
		// removing it at once leaves the list without a footer.
		yevaluate_listview.addFooterView(footView);
		yevaluate_listview.removeFooterView(footView);

		new EmptyViewHelper(yevaluate_listview);// ListView没有数据时，填充空白页
		Button yevaluate_list_back = (Button) findViewById(R.id.yevaluate_list_back);
		setAdapter();
		// 监听事件
		yevaluate_list_back.setOnClickListener(socl);
	}

	/**
	 * 从网站获取评论数据
	 * */
	private void initData() {

		// Guards against overlapping requests, e.g. a second scroll stop arriving before the
		// previous reply.
		if (!isLoadMore) {
			isLoadMore = true;

			String get = "http://www.service-host.example/api/app/server/commentList.php";
			RequestParams params = new RequestParams();
			params.add("itemid", String.valueOf(itemid));
			params.add("page", String.valueOf(page));// 加载第几页的数据参数
			// Eight entries are asked for on each page, the same size the scroll trigger is tuned
			// against.
			params.add("rows", "8");// 每页的条目数

			HttpUtil.get(get, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {

					try {
						JSONObject jsonObject = new JSONObject(response);
						int total = jsonObject.getInt("total");
						// A total of 0 means the item has no comments at all, so nothing is parsed
						// and the list stays as it was.
						if (total == 0) {
							ToastUtil.showS(ActivitYevaluateList.this, "暂时没有评论哦,亲");
							isLoadMore = false;
						} else {
							String rows = jsonObject.getString("rows");
							// A TypeToken is needed because Gson cannot see the element type of a
							// generic List at runtime without it.
							Type type = new TypeToken<List<YevaluateListBean>>() {
							}.getType();
							Gson gson = new Gson();
							List<YevaluateListBean> yevaluateListBean2 = gson
									.fromJson(rows, type);
							// An empty page means the previous page was the last; the footer is
							// removed and the user is told there is no more data.
							if (yevaluateListBean2.size() != 0) {
								for (YevaluateListBean yevaluateListBean : yevaluateListBean2) {
									yevaluateListBeans.add(yevaluateListBean);
								}
								setAdapter();
								yevaluate_listview
										.removeFooterView(footView);
								isLoadMore = false;
							} else {
								yevaluate_listview
										.removeFooterView(footView);
								isLoadMore = false;
								ToastUtil.showS(ActivitYevaluateList.this,
										"没有更多数据了");
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivitYevaluateList.this, "没有更多数据了");
						yevaluate_listview.removeFooterView(footView);
						isLoadMore = false;
					}

				}

				@Override
				public void failed(Throwable error) {
					ToastUtil.showS(ActivitYevaluateList.this, "没有更多数据了");
					yevaluate_listview.removeFooterView(footView);
					isLoadMore = false;
				}
			});
		}
	}

	/**
	 * 设置适配器
	 * */
	private void setAdapter() {
		// The first call creates the adapter over yevaluateListBeans and attaches the scroll
		// listener once; later calls only notify it, since new entries are appended to that same
		// list.
		if (yevaluateAdapter == null) {
			yevaluateAdapter = new YevaluateAdapter(this, yevaluateListBeans);
			yevaluate_listview.setAdapter(yevaluateAdapter);
			yevaluate_listview.setOnScrollListener(oscl);// 滑动监听，和适配器一样，不能重复设置监听，不然内容会重复
		} else {
			yevaluateAdapter.notifyDataSetChanged();
		}
	}
}
