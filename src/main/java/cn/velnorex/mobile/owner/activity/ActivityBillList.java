/*
 * Lists the bills for one car. The car id and mId are read from the launching Intent, and loadData
 * requests the bills once. It then parses body.results into BillVO objects and replaces the
 * contents of the list the adapter was built on, so the ListView refreshes in place.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterBill;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.BillVO;
import cn.velnorex.mobile.owner.util.MyActivityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBillList extends Container {
	/**
	 * This same list instance is handed to AdapterBill. loadData must therefore clear and refill
	 * it rather than assign a new list, and then notify the adapter.
	 */
	private List<BillVO> list = new ArrayList<>();
	private AdapterBill adapter;
	private ListView listview;

	private String carId;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initView and loadData, which both pass mContext on.
		mContext = this;
		setContentView(R.layout.activity_bill_list);
		MyActivityManager.getInstance().addActivity(this);

		((TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("单据列表");
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Both extras are read once here, and loadData sends them unchanged.
		carId = getIntent().getStringExtra("carId");
		mId = getIntent().getStringExtra("mId");

		// initView must run first so that adapter exists when the response callback calls
		// notifyDataSetChanged.
		initView();
		loadData();
	}

	private void initView() {
		listview = (ListView)findViewById(com.baidu.navisdk.R.id.bnav_rg_zoom_line_right);

		adapter = new AdapterBill(mContext, list);
		listview.setAdapter(adapter);
	}

	private void loadData() {
		String url = "http://service.carapp.example/appFindPhoto.do";
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("mId", mId);

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject body = jsonObject.getJSONObject("body");

					// A body without results leaves the current list untouched. A JSON error is
					// only logged, and only a network failure shows an error message.
					if(body.has("results")){
						String datas = body.getString("results");

						Gson gson = new Gson();
						final Type listType = new TypeToken<List<BillVO>>(){}.getType();
						List<BillVO> listBillVO = gson.fromJson(datas, listType);
						list.clear();
						list.addAll(listBillVO);
						adapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}


}
