/*
 * Lists the car models under one series for the user to pick from. The series, and an optional
 * brand, come in the launching intent. The models are fetched from the shared list endpoint, the
 * entry with id "-1" is dropped, and the rest are appended to the list backing the adapter. A tap
 * finishes the screen with result code 2; when "isNextLevel" is set, the result also carries the
 * brand and series so the caller can set all three levels at once.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterCarSeriesModel;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CarModelSeriesVO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ActivityCarModelSelect extends Container {

	private ListView lv_list;
	private AdapterCarSeriesModel adapter;
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_car_model_select);
		((TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("选择车型");
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The series must be present, since loadData reads its id. The brand is only forwarded in
		// next-level mode.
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

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			Gson gson = new Gson();
			List<CarModelSeriesVO> datas = gson.fromJson(response,
					new TypeToken<List<CarModelSeriesVO>>() {
					}.getType());
			CarModelSeriesVO select = null;
			for (CarModelSeriesVO vo : datas) {
				// Only the first "-1" entry is found and removed. If none exists, removing null
				// leaves the parsed list unchanged.
				if (vo.getId().equals("-1")) {
					select = vo;
					break;
				}
			}
			datas.remove(select);
			list.addAll(datas);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void failed(Throwable error) {
			showErrorMsg(error.getMessage());
		}
	};

	private void loadData() {
		String url = "http://api.example/carBSMList.do";
		RequestParams params = new RequestParams();
		params.add("_type", "3");
		params.add("parent_id", series.getId());
		HttpUtil.get(url, params, listener);
	}

	private CarModelSeriesVO series;
	private CarModelSeriesVO brand;
	private boolean isNextLevel=false;
	private AdapterView.OnItemClickListener clickListener=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Both branches reply with code 2. ActivityCarSeriesSelect relays this result as code
			// 3 when it launched this screen, while ActivityCarInfo reads code 2 directly.
			if(isNextLevel){
				Intent intent=new Intent();
				Bundle b = new Bundle();
				b.putSerializable("brand", brand);
				b.putSerializable("series", series);
				b.putSerializable("model", list.get(position));
				intent.putExtras(b);
				setResult(2,intent);
				finish();
			}else{
				Intent intent=new Intent();
				Bundle b = new Bundle();
				b.putSerializable("model", list.get(position));
				intent.putExtras(b);
				setResult(2,intent);
				finish();
			}
		}
	};
}
