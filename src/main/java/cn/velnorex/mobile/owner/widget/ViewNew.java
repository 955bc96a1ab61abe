/*
 * Lists news items given by the caller and opens ActivityNewDetail for a tapped row. loadDatas
 * installs a fresh AdapterNew and switches between the list and a no-data text. The click listener
 * reads the item type and object from tags on the row's views, serializes the object to JSON and
 * passes both as extras.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityNewDetail;
import cn.velnorex.mobile.owner.adapter.AdapterNew;
import cn.velnorex.mobile.owner.model.NewMarketVO;
import cn.velnorex.mobile.owner.model.NewSaleVO;
import cn.velnorex.mobile.owner.model.NewVO;
import cn.velnorex.mobile.owner.util.GsonUtil;

import java.util.List;

public class ViewNew extends LinearLayout{
	
	private Context mContext;
	
	private ListView lv_new;
	
	private TextView tv_not_data;
	
	public ViewNew(Context context) {
		super(context);
		mContext = context;
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_new,null);
		
		lv_new = (ListView)view.findViewById(R.id.lv_new);
		lv_new.setOnItemClickListener(myOnItemClickListener);
		
		tv_not_data = (TextView)view.findViewById(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num);		
		
		addView(view);
	}
	
	/**
	 * Relies on each row's tv_time view holding an Integer type tag and its tv_title view holding
	 * the matching object; a missing type tag fails on unboxing.
	 */
	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			
			TextView tv_data = ((TextView)itemView.findViewById(R.id.tv_title));
			TextView tv_type = ((TextView)itemView.findViewById(R.id.tv_time));
			
			int new_type = (Integer)tv_type.getTag();
			
			Log.i("ViewNew", "选择资讯类型:"+new_type);
			
			// Types other than 0 and 1 leave data empty, so the detail screen gets an empty
			// dataStr.
			String data = "";
			
			if (new_type==0) {
				NewMarketVO vo = (NewMarketVO)tv_data.getTag();
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			} 
			if (new_type==1) {
				NewSaleVO vo = (NewSaleVO)tv_data.getTag();
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}
			
			Log.i("ViewNew", "进入资讯详情页面:"+data);
			
			Intent intent = new Intent(mContext, ActivityNewDetail.class);
			intent.putExtra("dataStr", data);
			intent.putExtra("new_type", new_type);
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * list must be non-null; an empty list still gets an adapter but shows the no-data text
	 * instead.
	 */
	public void loadDatas(List<NewVO> list, int newType) {
		lv_new.setAdapter(new AdapterNew(mContext, list, lv_new, newType));
		
		if (list.size()>0) {
			tv_not_data.setVisibility(View.GONE);
			lv_new.setVisibility(View.VISIBLE);
		} else {
			tv_not_data.setVisibility(View.VISIBLE);
			lv_new.setVisibility(View.GONE);
		}
	}
}
