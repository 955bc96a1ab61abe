/*
 * Lists the service types passed in through the "items" Intent extra, one row per item, with each
 * row holding a grid of that item's comma-separated values. For every row, MyOnAdapters splits the
 * value into the shared strs field, and a new CarTypeAdapter copies that field when it is
 * constructed. Rows with neither a name nor a value show the no-info text in place of the content.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.CompanyShopitemsBean;

import java.util.List;

public class ActivityProvideService extends Activity implements OnClickListener {
	
	private static final String TAG = "ActivityProvideService";
	private List<CompanyShopitemsBean> items;// 服务类型列表
	private ListView fragment_about_listview;
	private String[] strs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_car_type);
		Intent intent = getIntent();
		if (intent != null) {
			// Unchecked cast of the serialized list; if the extra is absent, items stays null and
			// the list shows no rows.
			items = (List<CompanyShopitemsBean>) intent.getSerializableExtra("items");
		}
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 初始化标题
		initTitle();

		// 初始化内容
		initData();
	}

	private void initData() {
		
		fragment_about_listview = (ListView) findViewById(R.id.fragment_about_listview);
		//设置适配器
		MyOnAdapters adapters = new MyOnAdapters();
		fragment_about_listview.setAdapter(adapters);
		
	}

	/**
	 * 初始化Title
	 */
	private void initTitle() {
		// 返回页
		Button company_shop_back = (Button) findViewById(R.id.company_shop_back);
		// 标题
		TextView company_shop_title = (TextView) findViewById(R.id.company_shop_title);
		
		company_shop_back.setOnClickListener(this);
		
		company_shop_title.setText("提供服务");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_shop_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	
	private class MyOnAdapters extends BaseAdapter {

		@Override
		public int getCount() {
			// Null items count as an empty list, so getView is never asked for a row.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			
			// A fresh row is inflated on every call and the recycled view is ignored, so each
			// visible row rebuilds its own grid.
			View view = LayoutInflater.from(ActivityProvideService.this).inflate(R.layout.cartype_item, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
			TextView tv_noinfo = (TextView) view.findViewById(R.id.tv_noinfo);
			GridView gv_cartype = (GridView) view.findViewById(R.id.gv_cartype);
			String item_name = items.get(position).getItem_name();
			// This value is split on commas into strs: "wash,repair,paint" gives three cells.
			// String.split drops trailing empty strings, so "a,b," gives two cells, while an empty
			// string gives one empty cell.
			String item_value = items.get(position).getItem_value();
			//数组内容
			strs = item_value == null ? null : item_value.split(",");
			// strs must be assigned before this constructor runs, because the adapter copies the
			// field at construction; later rows overwrite strs without changing this grid.
			CarTypeAdapter adapter = new CarTypeAdapter();
			gv_cartype.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			//服务为空！
			if(TextUtils.isEmpty(item_name)&&TextUtils.isEmpty(item_value)){
				// Reached only when both name and value are empty; a row with only a value keeps
				// its grid but leaves the title blank.
				tv_noinfo.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
			}else{
				tv_noinfo.setVisibility(View.GONE);
				tv_title.setText(items.get(position).getItem_name());
			}
			
			return view;
		}

	}
	
	private class CarTypeAdapter extends BaseAdapter{

		/**
		 * Snapshot of the outer array taken when the adapter is created, so each grid keeps the
		 * array built for its own row.
		 */
		private final String[] strs = ActivityProvideService.this.strs;

		@Override
		public int getCount() {
			return strs == null ? 0 : strs.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			
			View view = LayoutInflater.from(ActivityProvideService.this).inflate(R.layout.item_cartype_gridview, null);
			TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
			Log.i(TAG, "ActivityProvideService = "+strs[position]);
			tv_text1.setText(strs[position]);
			
			return view;
		}
		
	}

}
