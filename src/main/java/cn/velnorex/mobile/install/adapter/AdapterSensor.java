/*
 * Binds a list of G-sensor readings to rows, one row each. Each row splits the reading's speedval
 * text at its third comma into the G value change and the speed change. Taps go back to the
 * OnItemClick the caller passes: the title area asks for the reading's history by name, and the
 * info area asks for its position.
 */
package cn.velnorex.mobile.install.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.model.TestSensorVO;
import cn.velnorex.mobile.install.util.StringUtil;

import java.util.List;

/**
 * G-sensor检测列表: per reading its name and time (a tap opens its history), the changes of G
 * value and speed, and where it was taken (a tap shows it on the map).
 */
public class AdapterSensor extends BaseAdapter {

	public interface OnItemClick {
		void onCommand(String lon, String lat);

		void onHistory(String name);
	}

	private LayoutInflater inflater;
	private List<TestSensorVO> list;
	private OnItemClick onItemClick;

	public AdapterSensor(Context context, List<TestSensorVO> list, OnItemClick onItemClick) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.onItemClick = onItemClick;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; ListView then asks getItem and getView for no position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_install_test_sensor, parent, false);
		}
		final TestSensorVO vo = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.getNames());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.getTimes());
		String speedval = vo.getSpeedval();
		String change = "";
		String gvalue = "";
		if (!StringUtil.isBlank(speedval)) {
			// 第3个逗号之前为G值变化量，之后为速度变化值
			int poi = StringUtil.getCharacterPosition(speedval, ",", 3);
			change = speedval.substring(0, poi);
			// gvalue holds the part after the comma, which is shown under the speed change label.
			gvalue = speedval.substring(poi + 1, speedval.length());
		}
		((TextView) convertView.findViewById(R.id.tv_g_value)).setText("G值变化量：" + change);
		((TextView) convertView.findViewById(R.id.tv_value_change)).setText("速度变化值：" + gvalue);
		// The listeners are set again on every bind, so a recycled row reports the reading it now
		// shows.
		convertView.findViewById(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick.onHistory(vo.getNames());
			}
		});
		convertView.findViewById(R.id.rl_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick.onCommand(vo.getLon(), vo.getLat());
			}
		});
		return convertView;
	}
}
