/*
 * Shows one row per alarm setting, with its name, its id and two checkboxes for SMS and phone
 * notice. A flag equal to "1" checks the box. The adapter itself is the click listener of both
 * boxes and forwards each click to the OnAlarmItemCheckedChanged callback with the row view and
 * the new state. No position is passed, so the callback has to work out the row from that view.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.SettingAlarmVO;

import java.util.List;

public class AdapterSettingAlarm extends BaseAdapter implements View.OnClickListener{
	List<SettingAlarmVO> alarmList;
	private LayoutInflater mInflater;
	private OnAlarmItemCheckedChanged onItemCheckedChanged;
	public AdapterSettingAlarm(Context context, List<SettingAlarmVO> alarmList, OnAlarmItemCheckedChanged onItemCheckedChanged) {
		this.alarmList = alarmList;
		this.onItemCheckedChanged = onItemCheckedChanged;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return alarmList == null ? 0:alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList == null ? null:alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return alarmList == null ? 0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_setting_alarm, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_setting_alarm_name);
			holder.value = (TextView) convertView.findViewById(R.id.tv_setting_alarm_value);
			holder.cb_sms = (CheckBox) convertView.findViewById(R.id.cb_alarm_sms);
			holder.cb_tel = (CheckBox) convertView.findViewById(R.id.cb_alarm_tel);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(alarmList != null && alarmList.get(position)!=null){
			SettingAlarmVO vo = alarmList.get(position);
			holder.name.setText(vo.getWarnName());
			holder.value.setText(vo.getWarnId());
			// Only the exact string "1" checks the box; anything else unchecks it, and a null flag
			// throws NullPointerException.
			boolean checked = vo.getIsSetMsg().equals("1") ? true:false;
			holder.cb_sms.setChecked(checked);
			// The state is set before the listener, and setChecked does not fire onClick, so
			// binding never reaches the callback.
			holder.cb_sms.setOnClickListener(this);
			
			checked = vo.getIsSetPhone().equals("1") ? true:false;
			holder.cb_tel.setChecked(checked);
			holder.cb_tel.setOnClickListener(this);
			
		}
		return convertView;
	}
	
	private static final class ViewHolder{
		TextView name;
		TextView value;
		CheckBox cb_sms;
		CheckBox cb_tel;
	}
	@Override
	public void onClick(View v) {
		// The view two levels up from the checkbox is passed as the row, so the callback can find
		// the row's other views in it, such as the text holding the alarm id.
		View parent = (View) v.getParent().getParent();
		switch (v.getId()) {
		case R.id.cb_alarm_sms:
			// A CheckBox toggles its state before onClick runs, so this is the state after the
			// click.
			boolean smsChecked = ((CheckBox)v).isChecked();
			onItemCheckedChanged.onSMSClick(parent,smsChecked);
			break;
		case R.id.cb_alarm_tel:
			boolean telChecked = ((CheckBox)v).isChecked();
			onItemCheckedChanged.onTelClick(parent,telChecked);
			break;
		}
	}
	public interface OnAlarmItemCheckedChanged{
		public void onSMSClick(View v, boolean isChecked);
		public void onTelClick(View v, boolean isChecked);
	}

}
