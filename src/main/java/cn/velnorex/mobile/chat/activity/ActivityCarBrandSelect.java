/*
 * Lists car brands loaded from a remote endpoint, grouped under pinyin initial letters with a
 * letter sidebar, and returns the chosen brand to the caller. The response listener sets aside the
 * entry with id "-1", gives every other entry a header letter through setModelHearder, sorts by
 * header and appends the result to the list the adapter shows. Depending on the isNextLevel extra,
 * a tap either returns the brand at once with result code 4 or opens ActivityCarSeriesSelect and
 * forwards its code 3 result as code 4.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterCarBrand;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.CarModelSeriesVO;
import cn.velnorex.mobile.chat.widget.LetterSidebar;

import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
* @description 车型品牌选择页面
*/
public class ActivityCarBrandSelect extends Container
{
	private AdapterCarBrand adapter;
	private InputMethodManager inputMethodManager;
	private LetterSidebar sidebar;
	private ListView lv_list;
	/**
	 * The same list object is handed to the adapter, so adding to it and calling
	 * notifyDataSetChanged refreshes the screen.
	 */
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();
	private boolean isNextLevel = false;// 是否要跳入下一级
	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
		@Override
		public void success(String msg) {
			Gson gson = new Gson();
			List<CarModelSeriesVO> datas = gson.fromJson(msg, new TypeToken<List<CarModelSeriesVO>>() {}.getType());
			CarModelSeriesVO select = null;
			for (CarModelSeriesVO vo : datas) {
				// The entry with id "-1" gets no header and is removed below; when no such entry
				// exists, remove(null) leaves the list unchanged.
				if (!vo.getId().equals("-1")) {
					setModelHearder(vo);
				} else {
					select = vo;
				}
			}
			datas.remove(select);
			// Headers are compared as strings, so "#" sorts ahead of A–Z. Collections.sort is
			// stable, so brands that share a letter keep the server's order.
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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mContext = this;
		setContentView(R.layout.activity_chat_car_brand_select);
		((TextView) findViewById(R.id.tv_header)).setText("选择车品牌");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		isNextLevel = getIntent().getBooleanExtra("isNextLevel", false);
		initView();
		loadData();
	}

	private void initView()
	{
		lv_list = (ListView) findViewById(R.id.lv_list);
		sidebar = (LetterSidebar) findViewById(R.id.sidebar);
		sidebar.setListView(lv_list);
		lv_list.setOnItemClickListener(clickListener);
		lv_list.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Hides the keyboard when the list is touched while a view has focus; returning
				// false lets the list still scroll and handle taps.
				if (((ActivityCarBrandSelect.this.getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
						&& (ActivityCarBrandSelect.this.getCurrentFocus() != null))
				{
					inputMethodManager.hideSoftInputFromWindow(ActivityCarBrandSelect.this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		adapter = new AdapterCarBrand(mContext, R.layout.item_model_series, list, sidebar);
		lv_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void loadData()
	{
		String url = "http://models.api-host.example/carBSMList.do";
		RequestParams params = new RequestParams();
		params.add("_type", "1");
		HttpUtil.get(url, params, listener);
	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (isNextLevel)
			{
				Intent intent = new Intent(mContext, ActivityCarSeriesSelect.class);
				Bundle b = new Bundle();
				// ListView position p maps to list entry p - 1.
				b.putSerializable("brand", (Serializable) list.get(position-1));
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			} else
			{
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("brand", (Serializable) list.get(position-1));
				intent.putExtras(b);
				setResult(4, intent);
				finish();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a code 3 result for request 1 is passed straight up as code 4, which also closes
		// this screen; any other result leaves it open.
		if (requestCode == 1 && resultCode == 3)
		{
			setResult(4, data);
			finish();
		}
	}
	
	protected void setModelHearder(CarModelSeriesVO vo) {
		// The header is the upper-cased first letter of the pinyin for the first character of the
		// brand text; for example, text starting with 大 yields "D".
		vo.setHeader(HanziToPinyin.getInstance().get(vo.getText().substring(0, 1)).get(0).target.substring(0, 1)
				.toUpperCase());
		char header = vo.getHeader().toLowerCase().charAt(0);
		// Any header that is not a–z after lower-casing is replaced by "#".
		if (header < 'a' || header > 'z') {
			vo.setHeader("#");
		}
	}
}
