/*
 * Lists the car models carried by the serializable extra "modeless". Each row shows its models
 * text as a title plus a nested grid with one cell per comma-separated value of models_itemid. The
 * outer adapter builds a fresh CarTypeAdapter for every row it binds, and the back button closes
 * the screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.CompanyShopmodelssBean;

import java.util.List;

/**
 * 经营配件车型
 */
public class ActivityCarType extends Activity implements View.OnClickListener{

	private static final String TAG = "ActivityCarType";
	private ListView fragment_about_listview;
	private List<CompanyShopmodelssBean>  modelss;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_car_type);
		Intent intent = getIntent();
		if(intent!=null){
			// The extra is cast unchecked. If it is missing, modelss stays null and the list shows
			// no rows.
			modelss=( List<CompanyShopmodelssBean>) intent.getSerializableExtra("modeless");
		}
		initView();
	}
	
	private void initView() {
		initTitle();
		initData();
	}

	private void initData() {
		fragment_about_listview = (ListView) findViewById(cn.velnorex.mobile.chat.R.id.fragment_about_listview);
		MyOnAdapters adapter = new MyOnAdapters();
		fragment_about_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initTitle() {
		Button company_shop_back = (Button) findViewById(cn.velnorex.mobile.chat.R.id.company_shop_back);
		TextView company_shop_title = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.company_shop_title);
		company_shop_back.setOnClickListener(this);
		company_shop_title.setText("经营配件车型");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.velnorex.mobile.chat.R.id.company_shop_back:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	private class MyOnAdapters extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as empty, so getView is never asked for a position.
			return modelss == null ? 0 :modelss.size() ;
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
			ViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ActivityCarType.this).inflate(R.layout.cartype_item, null);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				viewHolder.tv_noinfo = (TextView) convertView.findViewById(R.id.tv_noinfo);
				viewHolder.gv_cartype = (GridView) convertView.findViewById(R.id.gv_cartype);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// models_itemid is split on commas. For example, "A,B,C" gives three grid cells, and a
			// null value gives a null array, which CarTypeAdapter counts as zero cells.
			String models = modelss.get(position).getModels();
			String models_itemid = modelss.get(position).getModels_itemid();
			String[] strs = models_itemid == null ? null : models_itemid.split(",");
			// The no-info text replaces the content only when both fields are empty. If just one
			// is present, the content block is shown with whatever title and cells exist.
			if(TextUtils.isEmpty(models)&&TextUtils.isEmpty(models_itemid)){
				viewHolder.tv_noinfo.setVisibility(View.VISIBLE);
				viewHolder.ll_content.setVisibility(View.GONE);
			}else {
				viewHolder.tv_noinfo.setVisibility(View.GONE);
				viewHolder.ll_content.setVisibility(View.VISIBLE);
				viewHolder.tv_title.setText(modelss.get(position).getModels());
			}
			// A new grid adapter is built on each bind, so a recycled row view always shows the
			// cells of its current position.
			CarTypeAdapter adapter = new CarTypeAdapter(ActivityCarType.this,strs);
			viewHolder.gv_cartype.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			return convertView;
		}
		
	}
	/**
	 * One holder type serves both adapters: row views use the first four fields, and grid cells
	 * use only tv_text1.
	 */
	private  class ViewHolder{
		TextView tv_title;
		LinearLayout ll_content;
		TextView tv_noinfo;
		GridView gv_cartype;
		TextView tv_text1;
	}
	
	private class CarTypeAdapter extends BaseAdapter{

	private	Context context ;
	private String[] strs;
	private CarTypeAdapter(Context context,String[] strs) {
		this.context=context;
		this.strs=strs;
	}
	@Override
	public int getCount() {
		// A null array, coming from a null models_itemid, yields an empty grid.
		return strs == null ? 0 : strs.length;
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
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ActivityCarType.this).inflate(R.layout.item_cartype_gridview, null);
			viewHolder.tv_text1 =  (TextView) convertView.findViewById(R.id.tv_text1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Log.i(TAG, "cartype = " + strs[position]);
		viewHolder.tv_text1.setText(strs[position]);
		return convertView;
	}
		
	}
	
	
}
