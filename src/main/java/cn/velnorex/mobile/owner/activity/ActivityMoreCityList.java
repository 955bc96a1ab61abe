/*
 * Lists the cities returned by a GET request in a grid and lets the user pick one. The response is
 * parsed into the list field only when UtilDensity does not flag it as garbled; initView then
 * hands that same list to the adapter and attaches the click handler. A tap saves the city's name
 * and area id to preferences and returns the name to the caller with result code 667. The adapter
 * later uses that saved name to highlight the current choice.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MoreCityListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 更多城市列表
 */
public class ActivityMoreCityList extends Container {
	/**
	 * Replaced by the parsed list on success; the adapter and the click handler both read this
	 * same list, so grid positions line up with list indexes.
	 */
	private List<MoreCityListBean> moreCityListBeans = new ArrayList<MoreCityListBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_citylist);
		MyActivityManager.getInstance().addActivity(this);
		initTitle();
		initData();
	}
	private void initData() {
		String urlString = "http://www.carhub.example/api/app/article/city.php";
		RequestParams params = new RequestParams();
		params.add("appid", "2");
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {	//城市同步
			@Override
			public void success(String data) {
				// A garbled response is dropped silently, leaving the grid without an adapter.
				boolean isCode = UtilDensity.isMessyCode(data);
				if (!isCode) {
					// 没有乱码
					Type type = new TypeToken<List<MoreCityListBean>>() {
					}.getType();
					Gson gson = new Gson();
					moreCityListBeans = gson.fromJson(data, type);
					initView();
				}
			}
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	protected void initView() {
		GridView more_store_gridview = (GridView) findViewById(R.id.more_store_gridview);
		MoreStoreAdapter moreStoreAdapter = new MoreStoreAdapter(moreCityListBeans);
		more_store_gridview.setAdapter(moreStoreAdapter);
		more_store_gridview.setOnItemClickListener(oicl);
	}	
	private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MoreCityListBean moreCityListBean = moreCityListBeans.get(position);
			// Both keys are written before finishing so other screens and the next opening of this
			// list see the choice; the area id is stored as a string.
			UtilPreference.saveString(ActivityMoreCityList.this, "seacrhcity", moreCityListBean.getAreaname());
			UtilPreference.saveString(ActivityMoreCityList.this, "seacrhcityareaid", String.valueOf(moreCityListBean.getAreaid()));
			Intent intent = new Intent();
			intent.putExtra("result", moreCityListBean.getAreaname());
			// 667 is the result code callers must match to read the chosen name from the result
			// extra.
			ActivityMoreCityList.this.setResult(667, intent);
			ActivityMoreCityList.this.finish();
		}
	};
	/**
	 * gridview适配器
	 *
	 */
	public class MoreStoreAdapter extends BaseAdapter {
		private List<MoreCityListBean> moreCityListBeans;
		public MoreStoreAdapter(List<MoreCityListBean> moreCityListBeans) {
			this.moreCityListBeans = moreCityListBeans;
		}
		@Override
		public int getCount() {
			// A null list counts as empty.
			return moreCityListBeans == null ? 0 : moreCityListBeans.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(ActivityMoreCityList.this).inflate(R.layout.more_store_item, null);
			TextView more_store_text = (TextView) view.findViewById(R.id.more_store_text);
			MoreCityListBean moreCityListBean = moreCityListBeans.get(position);
			// The saved city is read for each item; with seacrhcity saved as a name, only the cell
			// whose areaname matches it exactly gets white text on the yellow rounded background,
			// and all others get the darker one.
			String seacrhcity = UtilPreference.getStringValue(ActivityMoreCityList.this, "seacrhcity");
			if (seacrhcity != null && seacrhcity.equals(moreCityListBean.getAreaname())) {
				more_store_text.setText(moreCityListBean.getAreaname());
				more_store_text.setTextColor(getResources().getColor(R.color.white));
				more_store_text.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.shape_roundrect_yellow);
			} else {
				more_store_text.setText(moreCityListBean.getAreaname());
				more_store_text.setBackgroundResource(R.drawable.shape_roundrect_darkless);
			}
			return view;
		}
	}
	// 标题的初始化
	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);	//后退
		header_back.setVisibility(View.VISIBLE);
		TextView header_title = (TextView) findViewById(R.id.header_title);	//标题
		header_title.setText("城市列表");
		header_back.setOnClickListener(bocl);
	}
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back behaves like the system back key, so no result is set and the caller receives a
			// cancelled result.
			ActivityMoreCityList.this.onBackPressed();
		}
	};
}
