/*
 * Shows a list of cities fetched from the server and returns the tapped one's area id and name to
 * the caller. onCreate registers the activity with MyActivityManager, sets up the header, starts
 * the request and finds the three list views. The success callback parses the JSON array with Gson
 * and attaches the adapter to the first list. The adapter and the click listener both index into
 * userSettingCityBean.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.UserSettingCityBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.UtilDensity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

public class ActivityUserCityList extends Container {

	private ListView user_city_list1;
	private ListView user_city_list2;
	private ListView user_city_list3;

	/**
	 * Null until a request succeeds; the adapter reports zero rows in that case.
	 */
	private List<UserSettingCityBean> userSettingCityBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_citylist);
		MyActivityManager.getInstance().addActivity(this);
		initTitle();
		initData();
		initView();
	}

	/**
	 * Loads the top-level city list.
	 */
	private void initData() {

		String url = "http://www.carservice.example/api/app/member/cityList.php";

		RequestParams params = new RequestParams();
		params.put("parentid", "0");

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String resultMsg) {
				// A response that UtilDensity.isMessyCode flags is ignored and leaves the list
				// empty; a failed request also changes nothing.
				boolean b = UtilDensity.isMessyCode(resultMsg);

				if (!b) {
					Type listType = new TypeToken<List<UserSettingCityBean>>() {
					}.getType();
					Gson gson = new Gson();
					userSettingCityBean = gson.fromJson(resultMsg, listType);

					// setAdapter uses user_city_list1, which initView assigns during onCreate.
					setAdapter();
				}
			}

			@Override
			public void failed(Throwable throwable) {

			}
		});

	}

	private void initView() {
		
		user_city_list1 = (ListView) findViewById(R.id.user_city_list1);
		user_city_list2 = (ListView) findViewById(R.id.user_city_list2);
		user_city_list3 = (ListView) findViewById(R.id.user_city_list3);

	}

	private void initTitle() {
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("\u9009\u62e9\u6240\u5728\u57ce\u5e02");

		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);

	}

	private View.OnClickListener bocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}

	};

	/**
	 * Only the first of the three lists gets an adapter and a click listener.
	 */
	private void setAdapter() {
		MyListAdapter adapter1 = new MyListAdapter();
		user_city_list1.setAdapter(adapter1);
		user_city_list1.setOnItemClickListener(oicl1);
		
	}

	private AdapterView.OnItemClickListener oicl1 = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is used directly as the index into userSettingCityBean, matching the row
			// order that getView uses.
			UserSettingCityBean vo = (UserSettingCityBean) userSettingCityBean
					.get(position);
			back(vo);
		}
	};

	/**
	 * The caller receives result code 34 with the areaid and areaname extras, and then this
	 * activity closes.
	 */
	private void back(UserSettingCityBean vo) {
		Intent intent = new Intent();
		intent.putExtra("areaid", vo.getAreaid());
		intent.putExtra("areaname", vo.getAreaname());

		setResult(34, intent);
		finish();

	}

	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userSettingCityBean == null ? 0 : userSettingCityBean.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new row on every call without reusing convertView, and fills it with the area
		 * name at position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_citylist, null);
			TextView item_user_city_et = (TextView) view
					.findViewById(R.id.item_user_city_et);
			item_user_city_et.setText(userSettingCityBean.get(position)
					.getAreaname());
			return view;
		}
	}
}
