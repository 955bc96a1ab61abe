/*
 * Lists the car series of one brand, sorted by a group header taken from each raw entry's
 * attributes. The brand comes from the launching intent and is the parent id of the list request.
 * A tap either returns the series with result code 3, or, when "isNextLevel" is set, opens the
 * model picker and relays its answer. In that case the caller receives brand, series and model
 * together under code 3.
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
import cn.velnorex.mobile.owner.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCarSeriesSelect extends Container {

	private ListView lv_list;
	private AdapterCarSeriesModel adapter;
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_car_series_select);
		((TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("选择车系");
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		brand = (CarModelSeriesVO) getIntent().getSerializableExtra("brand");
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

		public void success(String response) {
			Gson gson = new Gson();
			List<CarModelSeriesVO> datas = gson.fromJson(response,
					new TypeToken<List<CarModelSeriesVO>>() {
					}.getType());
			// Every "-1" entry is skipped for headers, but select keeps only the last one, so only
			// that one is removed below. The other entries get their header from the raw response,
			// which is parsed again for each entry to reach its attributes.
			CarModelSeriesVO select = null;
			for (CarModelSeriesVO vo : datas) {
				if (vo.getId().equals("-1")) {
					select = vo;
				}else {
					try {
						JSONArray array=new JSONArray(response);
						setCarSeriesHeader(vo, array);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			datas.remove(select);
			// Ordering is by header string, so headers "B", "A", "C" become A, B, C. An entry
			// whose raw attributes had a blank childBrand keeps whatever header it already had.
			Collections.sort(datas, new Comparator<CarModelSeriesVO>() {
				public int compare(CarModelSeriesVO lhs, CarModelSeriesVO rhs) {
					return lhs.getHeader().compareTo(rhs.getHeader());
				}
			});
			list.addAll(datas);
			adapter.notifyDataSetChanged();
		}

		public void failed(Throwable error) {
			showErrorMsg(error.getMessage());
		}
	};

	private void loadData() {
		String url = "http://api.example/carBSMList.do";
		RequestParams params = new RequestParams();
		params.add("_type", "2");
		params.add("parent_id", brand.getId());
		HttpUtil.get(url, params, listener);
	}

	private CarModelSeriesVO brand;
	private boolean isNextLevel = false;
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (isNextLevel) {
				Intent intent = new Intent(mContext, ActivityCarModelSelect.class);
				Bundle b = new Bundle();
				b.putSerializable("series", list.get(position));
				b.putSerializable("brand", brand);
				intent.putExtras(b);
				intent.putExtra("isNextLevel", true);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("series", list.get(position));
				intent.putExtras(b);
				setResult(3, intent);
				finish();
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a model picker answer (request 1, result 2) is relayed. Its extras already hold
		// brand, series and model, and they are passed on unchanged as code 3 so ActivityCarInfo
		// fills all three levels.
		if (requestCode == 1 && resultCode == 2) {
			setResult(3, data);
			finish();
		}
	}
	
	// Takes the "childBrand" attribute of the matching raw entry as the sort header.
	private void setCarSeriesHeader(CarModelSeriesVO vo,JSONArray array) {
		try {
			// Scans the whole array even after a match, so with duplicate ids the last non-blank
			// header wins.
			for(int i=0;i<array.length();i++){
				JSONObject obj=array.getJSONObject(i);
				if(obj.getString("id").equals(vo.getId())){
					String header=obj.getJSONObject("attributes").getString("childBrand");
					if(!StringUtil.isBlank(header)){
						vo.setHeader(header);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
