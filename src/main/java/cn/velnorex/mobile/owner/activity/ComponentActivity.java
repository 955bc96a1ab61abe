/*
 * Shows a paged product list fetched over HTTP and filtered by one of three category tabs, with a
 * keyword search box and a city picker. onCreate reads status and label from the launching intent,
 * builds the views, then calls doSelect. doSelect resets the shared list, page counter and
 * isLoadMore flag, then calls initData, which requests one page and appends the parsed rows to
 * supplyListBeans, the list the adapter reads. Reaching the end of the list while idle shows the
 * footer, waits a second off the UI thread, then increments page and calls initData again. When a
 * page comes back empty or fails, page is stepped back so a later scroll asks for the same page
 * again.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.CommonAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.SupplyListBean;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.ViewHolderUtil;
import cn.velnorex.mobile.owner.widget.AutoHeightViewPager;
import cn.velnorex.mobile.owner.widget.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComponentActivity extends FragmentActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "ComponentActivity";
	private String[] iconNames;
	private TextView tv_baoyangjian, tv_quanchejian, tv_yongpin;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TextView[] tabs = new TextView[2];
	private ListView supply_listview;
	private SupplyAdapter supplyAdapter;
	private View footView;
	private MyListView supply_item_listview;
	private ImageView imageView1;
	private LinearLayout ll_title;
	private TextView tv_city;
	private ImageView brand_store_totop;
	private AutoHeightViewPager company_shop_viewpager;
	/**
	 * status is the tab index 0–2 and is sent as the status parameter; label 1–3 picks the kindId,
	 * and any other label, such as the default 0 from the intent, sends no kindId.
	 */
	private int position, status, label;
	private ImageView iv_delete, iv_search;
	private TextView et_content;
	private List<TextView> textViews = new ArrayList<TextView>();
	private SupplyListAdapter adapter;
	private String username;
	/**
	 * page is the 1-based page requested next; isLoadMore is set when initData starts a request
	 * and cleared on every callback path, so only one request runs at a time.
	 */
	private int page = 1;
	private boolean isLoadMore = false;
	/**
	 * The adapter is built on this same list, so appending or clearing here changes what the list
	 * shows once notifyDataSetChanged is called.
	 */
	private List<SupplyListBean> supplyListBeans = new ArrayList<SupplyListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_component);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// label falls back to 0 when the extra is absent; status is read from the extras
			// bundle.
			label = intent.getIntExtra("label", 0);
			status = bundle.getInt("status");
		}
		initView();
		// Runs after initView because doSelect needs the adapter and the textViews list that
		// initView builds.
		doSelect(status);
	}

	private void initView() {
		username = UtilPreference.getStringValue(this, "username");
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view,
				null);

		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		et_content = (TextView) findViewById(R.id.et_content);

		tv_baoyangjian = (TextView) findViewById(R.id.tv_baoyangjian);
		tv_quanchejian = (TextView) findViewById(R.id.tv_quanchejian);
		tv_yongpin = (TextView) findViewById(R.id.tv_yongpin);
		supply_listview = (ListView) findViewById(R.id.supply_listview);
		LinearLayout ll_address = (LinearLayout) findViewById(R.id.ll_address);
		brand_store_totop = (ImageView) findViewById(com.baidu.navisdk.R.id.bnav_rg_ui_container);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		// The footer serves as the loading indicator while the first page is fetched; older
		// platforms need footers added before the adapter is set.
		supply_listview.addFooterView(footView);
		setAdapter();
		supply_listview.addFooterView(footView);
		tv_city = (TextView) findViewById(R.id.tv_city);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		tv_baoyangjian.setOnClickListener(this);
		tv_quanchejian.setOnClickListener(this);
		tv_yongpin.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		brand_store_totop.setOnClickListener(this);
		// The order here must match the status indices 0, 1 and 2 that doSelect uses to pick the
		// highlighted tab.
		textViews.add(tv_baoyangjian);
		textViews.add(tv_quanchejian);
		textViews.add(tv_yongpin);
		et_content.addTextChangedListener(watcher);
	}

	/**
	 * The first call creates the adapter over supplyListBeans and registers the scroll and item
	 * listeners; later calls only refresh the rows.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new SupplyListAdapter(this, supplyListBeans,
					R.layout.acccessory_item);
			supply_listview.setAdapter(adapter);
			supply_listview.setOnScrollListener(this);
			supply_listview.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.id.bnav_rg_ui_container:
			supply_listview.setSelection(0);
			break;
		case R.id.tv_baoyangjian:
			// Each tab sets a status/label pair, here 0/1, then reloads from page 1.
			status = 0;
			label = 1;
			doSelect(status);
			break;
		case R.id.tv_quanchejian:
			status = 1;
			label = 2;
			doSelect(status);

			break;
		case R.id.tv_yongpin:
			status = 2;
			label = 3;
			doSelect(status);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_address:
			// Request code 668 is matched, together with result code 667, in onActivityResult.
			startActivityForResult(new Intent(this, ActivityMoreCityList.class),
					668);
			break;
		case R.id.iv_delete:
			et_content.setText("");
			iv_delete.setVisibility(View.GONE);
			break;
		case R.id.iv_search:
			SearchData();
			break;
		default:
			break;
		}
	}

	/**
	 * Cancelling pending requests for this context keeps a late reply for the previous tab from
	 * appending to the freshly cleared list; resetting isLoadMore lets initData run even if an
	 * older request had left it set.
	 */
	private void doSelect(int i) {
		HttpUtil.onCancelRequest(this);
		supplyListBeans.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		isLoadMore = false;
		initData();
		// Only index i gets the selector background and orange text; every other tab is reset to
		// white with black text.
		for (int j = 0; j < textViews.size(); j++) {
			if (j == i) {
				/**
				 * 设置当前选中标签的样式
				 */
				textViews.get(j).setBackgroundResource(
						cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				textViews.get(j).setTextColor(
						getResources().getColor(R.color.orange));
			} else {
				textViews.get(j).setBackgroundColor(
						getResources().getColor(R.color.white));
				textViews.get(j).setTextColor(
						getResources().getColor(R.color.black));
			}
		}
	}

	private void initData() {
		if (!isLoadMore) {
			isLoadMore = true;
			String url = "http://www.partsmall.example/api/app/product/productList.php";
			RequestParams params = new RequestParams();
			params.put("username", username);
			if (label == 1) {
				params.put("kindId", "45");
			} else if (label == 2) {
				params.put("kindId", "427");
			} else if (label == 3) {
				params.put("kindId", "525");
			}
			params.put("status", String.valueOf(status));
			params.put("page", String.valueOf(page));
			// Ten rows per page; the page number is the only value that changes between load-more
			// calls on the same tab.
			params.put("rows", "10");
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int body = jsonObject.getInt("body");
						// body equal to 1 means rows holds a JSON array, which Gson parses through
						// a TypeToken because the list's element type is erased at runtime.
						if (body == 1) {
							String jsonArray = jsonObject.getString("rows");
							Type listType = new TypeToken<List<SupplyListBean>>() {
							}.getType();
							Gson gson = new Gson();
							List<SupplyListBean> groups = gson.fromJson(
									jsonArray, listType);
							Log.i("test", groups.toString());
							// A non-empty page is appended and the footer removed. An empty page
							// rolls page back instead: page 3 empty becomes 2, so the next scroll
							// to the end asks for 3 again.
							if (groups.size() != 0) {
								for (SupplyListBean group : groups) {
									supplyListBeans.add(group);
								}
								setAdapter();
								supply_listview.removeFooterView(footView);
								isLoadMore = false;
							} else {
								isLoadMore = false;
								supply_listview.removeFooterView(footView);
								if (page > 1) {
									page--;
								}
								ToastUtil.showS(ComponentActivity.this,
										"没有更多数据");
							}
						} else {
							// Any other body value is handled like an empty page, but shows no
							// toast.
							isLoadMore = false;
							supply_listview.removeFooterView(footView);
							if (page > 1) {
								page--;
							}
						}
					} catch (Exception e) {
						// A parse error rolls back the same way so a later scroll can retry.
						e.printStackTrace();
						isLoadMore = false;
						if (page > 1) {
							page--;
						}
						supply_listview.removeFooterView(footView);
					}
				}

				@Override
				public void failed(Throwable error) {
					// Network failure clears the in-flight flag and steps page back, leaving the
					// list as it was.
					isLoadMore = false;
					if (page > 1) {
						page--;
					}
					supply_listview.removeFooterView(footView);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 接收选择的城市
		if (requestCode == 668 && resultCode == 667) {
			// The picker returns the chosen city under the key "result", which becomes the city
			// label text.
			String result = data.getExtras().getString("result");
			tv_city.setText(result);
		}
	}

	/**
	 * 根据关键字搜索
	 */
	private void SearchData() {
		// 隐藏键盘
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
		// The trimmed keyword, which may be empty, is passed under both the "keyword" and "text"
		// extras.
		String keyWords = et_content.getText().toString().trim();
		// 根据关键字搜索
		Intent intent = new Intent(this, ActivityBrandStoreList.class);
		intent.putExtra("keyword", keyWords);
		intent.putExtra("text", keyWords);
		startActivity(intent);
	}

	/**
	 * Shows the delete icon as soon as the box holds text and hides it once the box is empty
	 * again.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty(et_content.getText())) {
				iv_delete.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(et_content.getText())) {
				iv_delete.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int first, int count, int inView) {
		// getCount includes footers. With 10 rows plus footer the count is 11 and half is 5, so
		// the to-top button appears once the first visible index reaches 6.
		int itemPos = view.getCount();
		if (first > 6 || first > itemPos / 2) {
			brand_store_totop.setVisibility(View.VISIBLE);
		} else {
			// gone不占位置，INVISIBLE占位
			brand_store_totop.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int lastItemPosition = view.getLastVisiblePosition();
			// Loads more only when idle with the last row visible, past index 5, and no footer
			// attached; the attached footer stops repeated triggers until the request removes it.
			if ((lastItemPosition == view.getCount() - 1 && lastItemPosition > 5)
					&& supply_listview.getFooterViewsCount() == 0) {
				supply_listview.addFooterView(footView);
				// Sleeps a second on a worker thread, then runs page++ and initData on the UI
				// thread, because the list and its views may only be touched there.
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
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the data size belong to the footer and are ignored.
		if (position >= supplyListBeans.size()) {
			return;
		}
		SupplyListBean list = supplyListBeans.get(position);
		Intent intent = new Intent(this, ActivityNewProductDetails.class);
		Bundle bundle = new Bundle();
		// itemid arrives as a string and must hold a decimal integer, or parseInt throws.
		bundle.putInt("itemid", Integer.parseInt(list.getItemid()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Binds each row's thumbnail, brand, star rating with a "星" suffix, price prefixed with "￥",
	 * company and title.
	 */
	private class SupplyListAdapter extends CommonAdapter<SupplyListBean> {
		private List<SupplyListBean> mDatas;
		private Context context;

		public SupplyListAdapter(Context context, List<SupplyListBean> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.context = context;
			this.mDatas = mDatas;
		}

		@Override
		public void convert(ViewHolderUtil helper, SupplyListBean item,
				int position) {
			helper.setImageByUrl(
					com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_toilet,
					item.getThumb());
			helper.setText(R.id.accessory_item_brand,
					item.getBrand());
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv2,
					item.getStar() + "星");
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking, "￥"
					+ item.getPrice());
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_parking_btn,
					item.getCompany());
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_toilet_btn,
					item.getTitle());
		}
	}

	/**
	 * Binds only the thumbnail and title of each item into its row layout.
	 */
	private class SupplyAdapter extends CommonAdapter<SupplyListBean> {
		private List<SupplyListBean> mDatas;
		private Context context;

		public SupplyAdapter(Context context, List<SupplyListBean> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.mDatas = mDatas;
			this.context = context;
		}

		@Override
		public void convert(ViewHolderUtil helper, SupplyListBean item,
				int position) {
			helper.setImageByUrl(R.id.iv_chair, item.getThumb());
			helper.setText(R.id.supply_name, item.getTitle());
		}
	}
}
