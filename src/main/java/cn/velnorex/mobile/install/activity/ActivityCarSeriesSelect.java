/*
 * Lists the series of one brand, grouped by header, and either returns a choice or continues to
 * model selection. Series are fetched with _type 2 and the brand id as parent_id; each real entry
 * takes its header from the raw JSON, then the list is sorted by header. With isNextLevel, a tap
 * opens ActivityCarModelSelect for request 1, and its result code 2 is forwarded unchanged as
 * result code 3; otherwise the tapped series alone is returned with code 3.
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
import cn.velnorex.mobile.install.util.StringUtil;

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
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();

	private AdapterCarSeriesModel adapter;

	private boolean isNextLevel = false;
	private CarModelSeriesVO brand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_install_car_series_select);
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("选择车系");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// brand must be supplied because loadData dereferences it for parent_id.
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

	private void loadData() {
		String url = "http://carservice.example/carBSMList.do";
		RequestParams params = new RequestParams();
		params.add("_type", "2");
		params.add("parent_id", brand.getId());
		HttpUtil.get(url, params, listener);
	}

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			CarModelSeriesVO select = null;
			Gson gson = new Gson();
			List<CarModelSeriesVO> datas = gson.fromJson(response, new TypeToken<List<CarModelSeriesVO>>() {
			}.getType());
			// Entries with id -1 are set aside for removal; there is no break, so if several exist
			// only the last one seen is removed. Every other entry re-parses the whole response to
			// find its header.
			for (CarModelSeriesVO vo : datas) {
				if (vo.getId().equals("-1")) {
					select = vo;
				} else {
					try {
						JSONArray array = new JSONArray(response);
						setCarSeriesHeader(vo, array);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			datas.remove(select);
			// Sorted with String.compareTo, so by character code: headers "B" and "A" put the "A"
			// series first, and series sharing a header end up adjacent.
			Collections.sort(datas, new Comparator<CarModelSeriesVO>() {
				@Override
				public int compare(CarModelSeriesVO lhs, CarModelSeriesVO rhs) {
					return lhs.getHeader().compareTo(rhs.getHeader());
				}
			});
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
			if (isNextLevel) {
				Intent intent = new Intent(mContext, ActivityCarModelSelect.class);
				Bundle b = new Bundle();
				// Both brand and series are forwarded so the model screen can return all three
				// levels together.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a pick in ActivityCarModelSelect (code 2) ends this screen; backing out of it
		// leaves this list showing. data already holds brand, series and model, so it is passed up
		// unchanged.
		if (requestCode == 1 && resultCode == 2) {
			setResult(3, data);
			finish();
		}
	}

	// Sets the group header of the series from its "attributes.childBrand" entry in the raw JSON
	private void setCarSeriesHeader(CarModelSeriesVO vo, JSONArray array) {
		// Every array element is scanned; if several share the id, the last non-blank childBrand
		// wins, and a blank one keeps the current header. A missing id, attributes or childBrand
		// key throws and ends the scan for this entry.
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if (obj.getString("id").equals(vo.getId())) {
					JSONObject attr = obj.getJSONObject("attributes");
					String header = attr.getString("childBrand");
					if (!StringUtil.isBlank(header)) {
						vo.setHeader(header);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
