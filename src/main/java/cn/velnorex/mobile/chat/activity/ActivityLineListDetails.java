/*
 * Shows one driving route fetched by its item id, with pictures, three tab panels and a road-book
 * list. onCreate wires the back button, the tabs and the road-book adapter, shows the first tab,
 * then initData requests the details with the item id and the stored user name. A reply whose body
 * is 1 is parsed into detailBean, and setView fills the picture roller, the text fields, the
 * reason web view and the road book. roadbook is the state that setView and roadbookAdapter share,
 * so its stages appear only after notifyDataSetChanged. The pictures roll only between onResume
 * and onPause.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.carservice.widget.MyWebViewNoScroll;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.model.LifeLineListDetailBean;
import cn.velnorex.mobile.chat.model.LifeLineListDetailBean.RoadBook;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路详情: one driving route (int extra itemid) with its pictures and three tabs: about the route,
 * the reasons to go, and its road book (a stage a row, opening to its description).
 */
public class ActivityLineListDetails extends Activity implements View.OnClickListener {

	/**
	 * Stays 0 when the intent has no extras, and is still sent in the request.
	 */
	private int itemid;
	private LifeLineListDetailBean detailBean;
	private AutoRollLayoutOfHttp line_list_detail_viewpager;
	/**
	 * tabs and panels are parallel arrays, so tab i shows panel i; doSelect walks tabs.length over
	 * both and relies on their lengths matching (three each).
	 */
	private TextView[] tabs;
	private View[] panels;
	/**
	 * Starts empty, so the road-book list shows no rows until the details arrive; the adapter
	 * reads it on every call.
	 */
	private List<RoadBook> roadbook = new ArrayList<RoadBook>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_list_details);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt gives 0 when the key is absent.
			itemid = bundle.getInt("itemid");
		}
		findViewById(R.id.line_list_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		line_list_detail_viewpager = (AutoRollLayoutOfHttp) findViewById(R.id.line_list_detail_viewpager);
		tabs = new TextView[] { (TextView) findViewById(R.id.line_list_detail_aboutus),
				(TextView) findViewById(R.id.line_list_detail_reason),
				(TextView) findViewById(R.id.line_list_detail_roadbook) };
		panels = new View[] { findViewById(R.id.line_list_detail_ll1), findViewById(R.id.line_list_reason_webview),
				findViewById(R.id.line_list_detail_ll3) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		((ExpandableListView) findViewById(R.id.line_list_roadbook_list)).setAdapter(roadbookAdapter);
		// Shows the about panel and hides the other two before any data arrives; roadbookAdapter,
		// set just above, already exists because field initializers run before onCreate.
		doSelect(0);
		// Runs last because the reply callbacks write into the views found above.
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		params.add("username", UtilPreference.getStringValue(this, "userName"));
		HttpUtil.get(ConfigApp.LIFE_LINE_LIST_DETAILS, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					// A body other than 1 shows nothing and gives no message; a missing or
					// non-integer body throws and shows the toast.
					if (new JSONObject(response).getInt("body") == 1) {
						// The only place detailBean is set, so setView must run after it.
						detailBean = new Gson().fromJson(response, LifeLineListDetailBean.class);
						setView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityLineListDetails.this, "没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityLineListDetails.this, "没有更多数据了");
			}
		});
	}

	private void setView() {
		String[] thumbs = { detailBean.getThumb(), detailBean.getThumb1(), detailBean.getThumb2(),
				detailBean.getThumb3(), detailBean.getThumb4() };
		int num = 1;
		// Keeps the first picture even if it is blank, then each next one up to the first blank.
		// Example: thumb and thumb1 set and thumb2 blank give num 2, so thumb3 and thumb4 are
		// dropped even if set.
		while (num < thumbs.length && !StringUtil.isBlank(thumbs[num])) {
			num++;
		}
		String[] items = new String[num];
		System.arraycopy(thumbs, 0, items, 0, num);
		line_list_detail_viewpager.setItems(items);

		((TextView) findViewById(R.id.line_list_detail_title)).setText(detailBean.getTitle());
		((TextView) findViewById(R.id.line_list_about_design)).setText(detailBean.getDesign());
		((TextView) findViewById(R.id.line_list_about_traveltime)).setText(detailBean.getTraveltime());
		((TextView) findViewById(R.id.line_list_about_mileage)).setText(detailBean.getMileage());
		((TextView) findViewById(R.id.line_list_about_days)).setText(detailBean.getDays());
		((TextView) findViewById(R.id.line_list_about_summary)).setText(detailBean.getSummary());
		((MyWebViewNoScroll) findViewById(R.id.line_list_reason_webview)).loadDataWithBaseURL(null,
				detailBean.getReason(), "text/html", "utf-8", null);
		// A null road book leaves the list empty; addAll appends to what is already there.
		if (detailBean.getRoadbook() != null) {
			roadbook.addAll(detailBean.getRoadbook());
		}
		roadbookAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by identity, so a view that is not one of the tabs selects
		// nothing.
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				doSelect(i);
			}
		}
	}

	private void doSelect(int index) {
		for (int j = 0; j < tabs.length; j++) {
			// Each pass shows only the selected panel and styles every tab, so exactly one tab is
			// marked.
			panels[j].setVisibility(j == index ? View.VISIBLE : View.GONE);
			if (j == index) {
				tabs[j].setBackgroundResource(R.drawable.tab_behavior_selector);
				tabs[j].setTextColor(getResources().getColor(R.color.orange));
			} else {
				tabs[j].setBackgroundColor(getResources().getColor(R.color.white));
				tabs[j].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/** The road book: a stage's title and route as the group, its description as the one child. */
	private BaseExpandableListAdapter roadbookAdapter = new BaseExpandableListAdapter() {

		@Override
		public int getGroupCount() {
			return roadbook.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each stage has exactly one child, its content.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return roadbook.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return roadbook.get(groupPosition).getContent();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions, so hasStableIds reports false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A recycled row is reused and only its texts are set again.
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityLineListDetails.this).inflate(R.layout.roadbook_list_parent,
						null);
			}
			RoadBook stage = roadbook.get(groupPosition);
			((TextView) convertView.findViewById(R.id.roadbook_list_parent_et1)).setText(stage.getTitle());
			((TextView) convertView.findViewById(R.id.roadbook_list_parent_et2)).setText(stage.getRoute());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// The child view's web view reloads the stage's content as HTML each time it is bound.
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityLineListDetails.this).inflate(R.layout.roadbook_list_child,
						null);
			}
			((WebView) convertView.findViewById(R.id.roadbook_list_child_webview)).loadDataWithBaseURL(null,
					roadbook.get(groupPosition).getContent(), "text/html", "utf-8", null);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows take no selection or clicks.
			return false;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Rolling is switched on only while the screen is in front and off again in onPause.
		line_list_detail_viewpager.setAllowAutoRoll(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		line_list_detail_viewpager.setAllowAutoRoll(false);
	}
}
