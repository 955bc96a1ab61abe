/*
 * Loads car brands from the server and lists them sorted by a one-letter header, with a letter
 * sidebar for jumping. Each kept brand's header is the upper-cased first pinyin letter of its
 * text, or "#" when that is not a letter. The brand with id "-1" is dropped. Without isNextLevel,
 * tapping a brand returns it to the caller with result code 4. With it, ActivityCarSeriesSelect
 * opens, and its code-3 reply is passed up as code 4.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterCarBrand;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CarModelSeriesVO;
import cn.velnorex.mobile.owner.util.LetterUtil;
import cn.velnorex.mobile.owner.widget.LetterSidebar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityCarBrandSelect extends Container {

	private ListView lv_list;
	private LetterSidebar sidebar;
	private AdapterCarBrand adapter;
	/**
	 * This is the adapter's backing list and is indexed directly by the click handler. Loaded
	 * brands are added into this same instance so the adapter sees them.
	 */
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();
	private boolean isNextLevel = false;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		mContext = this;
		setContentView(R.layout.activity_car_brand_select);
		((TextView) findViewById(R.id.bnav_rg_remain_dist)).setText("选择车品牌");
		findViewById(R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		isNextLevel = getIntent().getBooleanExtra("isNextLevel", false);
		initView();
		loadData();
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		sidebar = (LetterSidebar) findViewById(R.id.sidebar);
		sidebar.setListView(lv_list);
		lv_list.setOnItemClickListener(clickListener);
		lv_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard unless the window's soft input mode is the
				// hidden state. Returning false lets the list still scroll and handle clicks.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		// The adapter is built before loadData runs, so the response callback always has an
		// adapter to notify.
		adapter = new AdapterCarBrand(mContext, R.layout.item_model_series, list, sidebar);
		lv_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
		@Override
		public void success(String response) {
			Gson gson = new Gson();
			List<CarModelSeriesVO> datas = gson.fromJson(response, new TypeToken<List<CarModelSeriesVO>>() {
			}.getType());
			// 将id为-1的品牌移除
			CarModelSeriesVO select = null;
			// Headers are set before sorting because the comparator reads getHeader. The "-1"
			// brand is only remembered here and removed after the loop, because removing inside a
			// for-each would throw ConcurrentModificationException.
			for (CarModelSeriesVO vo : datas) {
				if (!vo.getId().equals("-1")) {
					setModelHearder(vo);
				} else {
					select = vo;
				}
			}
			// If no "-1" brand came back, select is still null and the remove changes nothing.
			datas.remove(select);
			// Headers compare as strings, so "#" (0x23) sorts ahead of every letter from "A"
			// (0x41) on.
			Collections.sort(datas, new Comparator<CarModelSeriesVO>() {
				@Override
				public int compare(CarModelSeriesVO lhs, CarModelSeriesVO rhs) {
					return lhs.getHeader().compareTo(rhs.getHeader());
				}
			});
			// New brands are appended, not swapped in, so the list grows by one load per onCreate.
			list.addAll(datas);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void failed(Throwable error) {
			showErrorMsg(error.getMessage());
		}
	};

	private void loadData() {
		String url = "http://dreamcar.example/carBSMList.do";
		RequestParams params = new RequestParams();
		params.add("_type", "1");
		HttpUtil.get(url, params, listener);
	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (isNextLevel) {
				Intent intent = new Intent(mContext, ActivityCarSeriesSelect.class);
				Bundle b = new Bundle();
				// The clicked position is one ahead of the list index: tapping position 1 picks
				// list element 0.
				b.putSerializable("brand", (Serializable) list.get(position - 1));
				intent.putExtras(b);
				intent.putExtra("isNextLevel", true);
				// Request code 1 is what onActivityResult matches to forward the series choice.
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("brand", (Serializable) list.get(position - 1));
				intent.putExtras(b);
				// Result code 4 with the brand under "brand" is what the caller receives here.
				setResult(4, intent);
				finish();
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a finished series choice (request 1, result 3) is forwarded. Any other return
		// leaves this brand list open.
		if (requestCode == 1 && resultCode == 3) {
			setResult(4, data);
			finish();
		}
	}

	/**
	 * If getFirstPinyin returns "b", the header is "B" and stays. A first character outside a–z,
	 * such as "3", turns the header into "#".
	 */
	protected void setModelHearder(CarModelSeriesVO vo) {
		vo.setHeader(LetterUtil.getFirstPinyin(vo.getText()).toUpperCase());
		char header = vo.getHeader().toLowerCase().charAt(0);
		if (header < 'a' || header > 'z') {
			vo.setHeader("#");
		}
	}
}
