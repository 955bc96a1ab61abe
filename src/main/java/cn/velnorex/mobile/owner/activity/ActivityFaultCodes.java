/*
 * Loads the fault codes of the car stored in the pref "carId" from loadAppCarObdDtcData.do and
 * lists one text row per code. The list, adapter and the empty-state label all work off the shared
 * list codes, which each response refills. A button calls the service number from the intent, or
 * shows an error when there is none.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.AZUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The fault codes the car's OBD device reported (opened from the one-tap scan when it counted
 * some): one row per code with what the server says of it, and a call to the service number
 * passed as "telephone".
 */
public class ActivityFaultCodes extends Container {

	/**
	 * The adapter's backing list: it is filled in place and never replaced, so
	 * notifyDataSetChanged shows the change.
	 */
	private final List<String> codes = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView lv_codes;
	private TextView tv_not_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_fault_codes);
		MyActivityManager.getInstance().addActivity(this);

		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("故障码");
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Read once on creation; the click handler captures this final copy.
		final String telephone = getIntent().getStringExtra("telephone");
		button(R.id.fault_codes_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null, empty or blank number gives an error message instead of starting a call.
				if (StringUtil.isBlank(telephone)) {
					showErrorMsg("没有服务电话");
				} else {
					AZUtil.telephone(mContext, telephone);
				}
			}
		});

		lv_codes = (ListView) findViewById(R.id.fault_codes_list);
		tv_not_data = textView(R.id.fault_codes_empty);
		// The adapter is bound to the still-empty list before loading, so the list refreshes only
		// when notifyDataSetChanged runs after a response.
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, codes);
		lv_codes.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		showProgress("正在加载故障码，请稍候...");
		RequestParams params = new RequestParams();
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		HttpUtil.get("http://api.example/loadAppCarObdDtcData.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					// Cleared before parsing, so old rows are dropped even when the new body has
					// no "results".
					codes.clear();
					// A body with "results" fills the list, while one with only "result" shows
					// that text as the error and leaves the list empty.
					if (body.has("results")) {
						JSONArray results = body.getJSONArray("results");
						for (int i = 0; i < results.length(); i++) {
							codes.add(rowText(results.get(i)));
						}
					} else if (body.has("result")) {
						showErrorMsg(body.getString("result"));
					}
				} catch (Exception e) {
					showErrorMsg("故障码加载失败");
				}
				// Runs after the catch as well, so the list and its empty label are updated even
				// when parsing failed part way.
				adapter.notifyDataSetChanged();
				// The two views are exclusive: with no codes only the empty label shows, otherwise
				// only the list.
				tv_not_data.setVisibility(codes.isEmpty() ? View.VISIBLE : View.GONE);
				lv_codes.setVisibility(codes.isEmpty() ? View.GONE : View.VISIBLE);
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	/** A code's row: its values in the order the server sends them. */
	private static String rowText(Object entry) {
		// An entry that is a plain value, such as "P0300", becomes its own row text.
		if (!(entry instanceof JSONObject)) {
			return String.valueOf(entry);
		}
		JSONObject code = (JSONObject) entry;
		StringBuilder text = new StringBuilder();
		// Values come in the order keys() yields them and blank ones are skipped, so
		// {"code":"P0300","desc":"","level":"2"} becomes "P0300  2", joined by two spaces.
		Iterator<String> keys = code.keys();
		while (keys.hasNext()) {
			String value = code.optString(keys.next());
			if (StringUtil.isBlank(value)) {
				continue;
			}
			if (text.length() > 0) {
				text.append("  ");
			}
			text.append(value);
		}
		return text.toString();
	}
}
