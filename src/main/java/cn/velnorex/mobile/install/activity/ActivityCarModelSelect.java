/*
 * Lists the car models under one series and returns the tapped one to the caller. onCreate reads
 * brand, series and isNextLevel from the intent, binds the list view to the shared list, and
 * requests models with _type 3 and the series id as parent_id. A tap finishes with result code 2,
 * carrying model alone, or brand, series and model when isNextLevel is set, which is what
 * ActivityCarSeriesSelect waits for.
 */
package cn.velnorex.mobile.install.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.adapter.AdapterCarSeriesModel;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.model.CarModelSeriesVO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ActivityCarModelSelect extends Container {

	private ListView lv_list;
	/**
	 * Backing list shared with the adapter; responses are appended to it and click positions index
	 * into it.
	 */
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();

	private AdapterCarSeriesModel adapter;

	private boolean isNextLevel = false;
	private CarModelSeriesVO brand;
	private CarModelSeriesVO series;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_install_car_model_select);
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("选择车型");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// series must be supplied because loadData dereferences it; brand is only passed back
		// through.
		brand = (CarModelSeriesVO) getIntent().getSerializableExtra("brand");
		series = (CarModelSeriesVO) getIntent().getSerializableExtra("series");
		isNextLevel = getIntent().getBooleanExtra("isNextLevel", false);

		initView();
		loadData();
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(clickListener);
		adapter = new AdapterCarSeriesModel(mContext, R.layout.item_model_series, list);
		lv_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void loadData() {
		String url = "http://carservice.example/carBSMList.do";
		RequestParams params = new RequestParams();
		params.add("_type", "3");
		params.add("parent_id", series.getId());
		HttpUtil.get(url, params, listener);
	}

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			CarModelSeriesVO select = null;
			Gson gson = new Gson();
			// The response is parsed as a bare JSON array of entries.
			List<CarModelSeriesVO> datas = gson.fromJson(response, new TypeToken<List<CarModelSeriesVO>>() {
			}.getType());
			// drop the "-1" placeholder entry
			for (CarModelSeriesVO vo : datas) {
				// Only the first entry with id -1 is removed; if none exists, select stays null
				// and remove(null) changes nothing.
				if (vo.getId().equals("-1")) {
					select = vo;
					break;
				}
			}
			datas.remove(select);
			// Entries are appended rather than replacing the list; loadData runs once, from
			// onCreate.
			list.addAll(datas);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void failed(Throwable error) {
			showErrorMsg(error.getMessage());
		}
	};

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Both branches return result code 2 and differ only in the extras they carry.
			if (isNextLevel) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("brand", brand);
				b.putSerializable("series", series);
				b.putSerializable("model", list.get(position));
				intent.putExtras(b);
				setResult(2, intent);
				finish();
			} else {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("model", list.get(position));
				intent.putExtras(b);
				setResult(2, intent);
				finish();
			}
		}
	};
}
