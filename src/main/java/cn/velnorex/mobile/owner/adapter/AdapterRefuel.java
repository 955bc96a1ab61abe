/*
 * Turns a list of RefuelVO records into rows of the item_refuel layout, and keeps each row's
 * ViewHolder in the view's tag so rows can be reused. Each row shows one refuelling: coordinates,
 * time, oil amount, mileages, consumption, fuel type and emission standard. The oil amount carries
 * the record's oil id and uses the click listener the caller passes in. The address link reads the
 * coordinates back out of the row and opens ActivityLookAddress. Two text views act as tabs that
 * switch the row between a current and a last refuel layout.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityLookAddress;
import cn.velnorex.mobile.owner.model.RefuelVO;

import java.util.List;

public class AdapterRefuel extends BaseAdapter {
	List<RefuelVO> list;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Every row's oil amount view shares this listener, so it must read the oil id from the
	 * clicked view's tag to tell which record was chosen.
	 */
	private View.OnClickListener clickListener;
	public AdapterRefuel(Context context, List<RefuelVO> list, View.OnClickListener clickListener) {
		this.list = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_refuel, null);
			holder.tv_lon = (TextView) convertView.findViewById(R.id.tv_lon);//经度
			holder.tv_lat = (TextView) convertView.findViewById(R.id.tv_lat);//纬度
			holder.tv_current_refuel = (TextView) convertView.findViewById(R.id.tv_current_refuel);
			holder.tv_last_refuel = (TextView) convertView.findViewById(R.id.tv_last_refuel);
			
			holder.tv_address_value = (TextView) convertView.findViewById(R.id.tv_address_value);//加油地址
			holder.tv_time_value = (TextView) convertView.findViewById(R.id.tv_time_value);//加油时间
			
			holder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);//加油地址名称
			holder.tv_oil_value = (TextView) convertView.findViewById(R.id.tv_oil_value);//加油量
			holder.tv_current_mileage_value = (TextView) convertView.findViewById(R.id.tv_current_mileage_value);//加油时里程
			holder.tv_mileage_value = (TextView) convertView.findViewById(R.id.tv_mileage_value);//行驶里程
			
			holder.tv_use_oil_value = (TextView) convertView.findViewById(R.id.tv_use_oil_value);//加油前油耗量
			holder.tv_avg_oil_value = (TextView) convertView.findViewById(R.id.tv_avg_oil_value);//百公里油耗
			holder.tv_oil_quality_value = (TextView) convertView.findViewById(R.id.tv_oil_quality_value);//汽油种类
			holder.tv_emission_value = (TextView) convertView.findViewById(R.id.tv_emission_value);//排放标准
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null element skips all binding, so a reused row keeps whatever text it last showed,
		// while the listeners below are still attached.
		if(list != null && list.get(position)!=null){
			RefuelVO vo = list.get(position);
			// The coordinates are written into the row so that lookAddress can read them back from
			// the views rather than from the list.
			holder.tv_lon.setText(vo.getLon());
			holder.tv_lat.setText(vo.getLat());
			holder.tv_time_value.setText(vo.getTime());
			
			//加油量
			holder.tv_oil_value.setText(Html.fromHtml("<u>"+vo.getOil()+"</u>"));//显示下划线
			// With the underline this makes the amount look like a link; a null amount would show
			// as the underlined text null.
			holder.tv_oil_value.setTextColor(Color.rgb(0x33, 0x66, 0xCD));
			// The tag is the only link from a click back to its record, and it is rewritten
			// whenever the element is non-null.
			holder.tv_oil_value.setTag(vo.getOilId());
			holder.tv_oil_value.setOnClickListener(clickListener);
			holder.tv_current_mileage_value.setText(vo.getCurrentMile());
			
			//点击查看 地址
			holder.tv_address_value.setText(Html.fromHtml("<u>点击查看</u>"));
			holder.tv_address_value.setTextColor(Color.rgb(0x33, 0x66, 0xCD));
			
			holder.tv_mileage_value.setText(vo.getDriverMile());
			holder.tv_use_oil_value.setText(vo.getUsedOil());
			holder.tv_avg_oil_value.setText(vo.getAvgOil());
			holder.tv_oil_quality_value.setText(vo.getOilType());
			holder.tv_emission_value.setText(vo.getEmissions());
			
			convertView.setTag(holder);
		}
		//点击查看地址
		holder.tv_address_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is set again on each getView call and replaces the one from the
				// row's earlier use.
				lookAddress(v);
			}
		});
		
		//当前加油
		holder.tv_current_refuel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏上次加油布局，显示当前加油布局
				View parent = (View) v.getParent().getParent();
				// The tab's grandparent is taken as the row container, so both tabs and both rl
				// layouts must lie under that view, or the lookups return null and the calls on
				// them throw.
				TextView tv_current = (TextView) parent.findViewById(R.id.tv_current_refuel);
				TextView tv_last = (TextView) parent.findViewById(R.id.tv_last_refuel);
				// The chosen tab takes the highlight colour and the other turns black. getView
				// never resets this colour or the visibility, so a reused row keeps the tab last
				// picked on it.
				tv_current.setTextColor(Color.rgb(0xEE, 0xB2, 0x21));
				tv_last.setTextColor(Color.BLACK);
				
				((RelativeLayout) parent.findViewById(R.id.rl_current_layotu)).setVisibility(View.VISIBLE);
				((RelativeLayout) parent.findViewById(R.id.rl_last_layotu)).setVisibility(View.GONE);
			}
		});
		
		//上次加油
		holder.tv_last_refuel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏当前加油布局，显示上次加油布局
				View parent = (View) v.getParent().getParent();
				TextView tv_current = (TextView) parent.findViewById(R.id.tv_current_refuel);
				TextView tv_last = (TextView) parent.findViewById(R.id.tv_last_refuel);
				tv_current.setTextColor(Color.BLACK);
				tv_last.setTextColor(Color.rgb(0xEE, 0xB2, 0x21));
				
				((RelativeLayout) parent.findViewById(R.id.rl_current_layotu)).setVisibility(View.GONE);
				((RelativeLayout) parent.findViewById(R.id.rl_last_layotu)).setVisibility(View.VISIBLE);
			}
		});
		return convertView;
	}
	
	
	/**
	 * One holder exists per inflated row and is kept in the row's tag, so findViewById runs only
	 * when a row is first inflated.
	 */
	private static final class ViewHolder{
		TextView tv_lon;//经度
		TextView tv_lat;//纬度
		TextView tv_current_refuel;//加油
		TextView tv_last_refuel;//上次加油
		
		TextView tv_address_name;//加油地址名称
		TextView tv_address_value;//加油地址
		TextView tv_time_value;//加油时间
		TextView tv_oil_value;//加油量
		
		TextView tv_current_mileage_value;//加油时里程
		TextView tv_mileage_value;//行驶里程
		
		TextView tv_use_oil_value;//加油前油耗量
		TextView tv_avg_oil_value;//百公里油耗
		TextView tv_oil_quality_value;//汽油种类
		TextView tv_emission_value;//排放标准
	}
	
	
	/**
	 * 点击查看加油地址
     */
	private void lookAddress(View v) {
		// Only one level up is searched here, unlike the tabs, so tv_lon and tv_lat must share the
		// address link's direct parent.
		View parent = (View) v.getParent();
		TextView tv_lon = (TextView) parent.findViewById(R.id.tv_lon);
		TextView tv_lat = (TextView) parent.findViewById(R.id.tv_lat);
		String lon = tv_lon.getText().toString();
		String lat = tv_lat.getText().toString();
		
		// The intent starts from the adapter's context and carries the coordinate strings unparsed
		// under the keys lon and lat, along with a title.
		Intent intent = new Intent(mContext,ActivityLookAddress.class);
		intent.putExtra("lon", lon);
		intent.putExtra("lat", lat);
		intent.putExtra("title", "加油地址");
		mContext.startActivity(intent);
	}
	
}
