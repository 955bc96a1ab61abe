/*
 * Shows one trip report per row from BehaviorEachReportVO items: the time span, trip and idle
 * time, consumption, speeds, mileage, oil used and oil cost. StringUtil.getTime formats the start
 * and end, which are then joined into one line. A mileage below 1 is shown as a fixed
 * less-than-one-kilometre text instead of the number.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.BehaviorEachReportVO;
import cn.velnorex.mobile.owner.util.StringUtil;

import java.util.List;

public class BehaviorEachAdapter extends BaseAdapter {

    private Context context;
	private LayoutInflater mInflater;
    private List<BehaviorEachReportVO> list;
    
    public BehaviorEachAdapter(Context context, List<BehaviorEachReportVO> list) {
    	this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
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
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_each_behavior, null);
			holder.behavior_time = (TextView) convertView.findViewById(R.id.behavior_time);
			holder.onway_val = (TextView) convertView.findViewById(R.id.onway_val);
			holder.delay_val = (TextView) convertView.findViewById(R.id.delay_val);
			holder.useoil_val = (TextView) convertView.findViewById(R.id.useoil_val);
			holder.avg_speed_val = (TextView) convertView.findViewById(R.id.avg_speed_val);
			holder.high_speed_val = (TextView) convertView.findViewById(R.id.high_speed_val);
			
			holder.tv_driver_mileage = (TextView) convertView.findViewById(R.id.tv_driver_mileage);
			holder.tv_use_oil = (TextView) convertView.findViewById(R.id.tv_use_oil);
			holder.tv_oil_money = (TextView) convertView.findViewById(R.id.tv_oil_money);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// getView is only called for positions below getCount, so once the list is non-empty the
		// position is in range.
		if(list != null && list.size() > 0) {
			final BehaviorEachReportVO vo = list.get(position);
			//行程
			String startTime = StringUtil.getTime(vo.getStartTime());
			String endTime = StringUtil.getTime(vo.getEndTime());

			String time = startTime + "——" +endTime;
			holder.behavior_time.setText(time);
			
			// Durations and speeds are shown as the raw strings from the VO, and no unit is added
			// here.
			holder.onway_val.setText(vo.getFeetime());//行程时间
			holder.delay_val.setText(vo.getIdleTime());//怠速时间
			holder.useoil_val.setText(vo.getAvgOil());//百公里油耗
			
			holder.avg_speed_val.setText(vo.getAvgSpeed());//平均速度
			holder.high_speed_val.setText(vo.getMaxSpeed());//最高车速
			
			// StringUtil.getFloat parses the string only for this comparison, and the display
			// keeps the original text. For example, "12.5" shows 12.5公里 under the label, while
			// "0.6" falls below 1 and shows the less-than-one text.
			if(StringUtil.getFloat(vo.getDriverMile()) >= 1) {
				// The embedded newline places each label above its value.
				holder.tv_driver_mileage.setText("行驶里程\n" + vo.getDriverMile() + "公里");//行驶里程
			} else {
				holder.tv_driver_mileage.setText("行驶里程\n" + "小于1公里");//行驶里程
			}
			// The oil amount and fee go in unchecked, so a null value shows as the text null.
			holder.tv_use_oil.setText("耗油量\n" + vo.getOil() + "升");//耗油量
			holder.tv_oil_money.setText("油费金额\n" + vo.getOilFee() + "元");//油费
		}
		return convertView;
	}
	
	private static final class ViewHolder{
		TextView  behavior_time;//行程时间
		TextView  onway_val;//行程时间
		TextView  delay_val;//怠速时间
		TextView  useoil_val;//百公里油耗
		
		TextView  avg_speed_val;//平均车速
		TextView  high_speed_val;//最高车速
		
		TextView tv_driver_mileage;//行驶里程
		TextView tv_use_oil;//耗油量
		TextView tv_oil_money;//油费
	}
	
}
