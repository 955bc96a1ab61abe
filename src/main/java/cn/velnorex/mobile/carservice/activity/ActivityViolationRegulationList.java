/*
 * Shows a vehicle's violation records, queried by the plate, engine number and VIN passed in the
 * launching Intent. onCreate binds the list and adapter, reads the extras, then posts the query.
 * The response is appended to the regulations list, which the adapter also holds, so notifying the
 * adapter refreshes the rows. A non-empty result stores the three query values in preferences, an
 * error result shows the server's tip and leaves, and a tapped row opens the detail screen.
 */
package cn.velnorex.mobile.carservice.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.adapter.AdapterViolationRegulation;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.ViolationRegulationVO;
import cn.velnorex.mobile.carservice.util.DialogUtil;
import cn.velnorex.mobile.carservice.util.MyActivityManager;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityViolationRegulationList extends Container {
	protected static final String TAG = "ActivityViolationRegulationList";
	private List<ViolationRegulationVO> regulations;
	private AdapterViolationRegulation adapter;
	private ListView mListView;

	private String chepai, engine_no, vin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_regulation_list);
		MyActivityManager.getInstance().addActivity(this);
		// initAdapter must come first: it assigns mListView, which initViews uses to attach the
		// row click listener, so reversing them would hit a null field.
		initAdapter();
		initViews();
		// Runs last because params() reads chepai, vin and engine_no, which initViews has just
		// taken from the Intent.
		loadDatas();
	}

	private void loadDatas() {

		// The list stays hidden and the loading view shown until a response arrives; on failure
		// only a toast appears and neither view is switched back.
		findViewById(R.id.listview).setVisibility(View.GONE);
		findViewById(R.id.view_loading).setVisibility(View.VISIBLE);

		String path = "http://www.service-host.example/api/app/server//vilationQuery.do";
		HttpUtil.post(path, params(), new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();

				findViewById(R.id.view_loading).setVisibility(View.GONE);
				parse(response);
			}

			@Override
			public void failed(Throwable error) {
				showMsgAndDisProgress(error.getMessage());
			}
		});
	}

	private RequestParams params() {
		RequestParams params = new RequestParams();
		params.add("user_id", UtilPreference.getStringValue(mContext, "userId"));
		params.add("user_name",
				UtilPreference.getStringValue(mContext, "nickName"));
		params.add("phone",
				UtilPreference.getStringValue(mContext, "userName"));
		params.add("chepai", chepai);
		params.add("engine_no", engine_no);
		params.add("vin", vin);
		params.add("rows", "10");
		params.add("page", "1");
		return params;
	}

	private void parse(String response) {

		JSONObject result;
		try {
			result = new JSONObject(response).getJSONObject("body");
			// The payload sits under "body"; a result of "1" means the query ran, and any other
			// value shows the tip and goes back once the dialog is confirmed.
			if ("1".equals(result.getString("result"))) {

				// Zero records: the tip is shown without leaving, and the empty-state view takes
				// the list's place.
				if ("0".equals(result.getString("violationrecordnum"))) {
					showMessageAndBack(result.getString("tips"), false);
					findViewById(R.id.listview).setVisibility(View.GONE);
					findViewById(R.id.tv_not_data).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.listview).setVisibility(View.VISIBLE);
					String rows = result.getString("violationrecord");							
					Gson gson = new Gson();
					// violationrecord holds a JSON string, so Gson parses it again into records
					// that are appended to the shared list before the adapter is notified.
					regulations.addAll((Collection) gson.fromJson(rows,new TypeToken<List<ViolationRegulationVO>>(){}.getType()));
					adapter.notifyDataSetChanged();

					// Saved only after a non-empty result, so the stored values belong to the last
					// query that returned records.
					UtilPreference.saveString(mContext, "violation_chepai", chepai);
					UtilPreference.saveString(mContext, "violation_vin", vin);
					UtilPreference.saveString(mContext, "violation_engine_no", engine_no);
				}
			} else {

				showMessageAndBack(result.getString("tips"), true);
			}
		} catch (JSONException e) {
			// A malformed body or missing key is only logged, and the list stays hidden.
			e.printStackTrace();
		}
	}

	private void showMessageAndBack(String tips, final boolean isBack) {
		DialogUtil.showAlert(mContext, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isBack) {					
					onBackPressed();
				}
			}
		}, "提示", tips);
	}

	private void initAdapter() {
		regulations = new ArrayList<ViolationRegulationVO>();
		mContext = this;
		mListView = (ListView) findViewById(R.id.listview);
		adapter = new AdapterViolationRegulation(mContext, regulations);
		mListView.setAdapter(adapter);
	}

	private void initViews() {
		mContext = this;
		textView(R.id.tv_header).setText("违章记录");

		chepai = getIntent().getStringExtra("chepai");
		vin = getIntent().getStringExtra("vin");
		engine_no = getIntent().getStringExtra("engine_no");

		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mListView.setOnItemClickListener(itemClick);
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the same list the adapter draws, so the record sent on matches the
			// tapped row.
			ViolationRegulationVO vo = regulations.get(position);
			Intent intent = new Intent(mContext,
					ActivityViolationRegulationDetail.class);
			intent.putExtra("regulation", vo);
			startActivity(intent);
		}
	};
}
