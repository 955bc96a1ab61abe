/*
 * Shows a car's traffic violations, one row per ViolationRegulationVO from the list given at
 * construction: time, place, fine and points. New rows are inflated only when none can be
 * recycled, and each shown value passes through StringUtil.valueOf.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.model.ViolationRegulationVO;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.service.R;

import java.util.List;

/**
 * A car's traffic violations, one row each: when, where, the fine and the points.
 */
public class AdapterViolationRegulation extends BaseAdapter {

	private Context mContext;
	private List<ViolationRegulationVO> regulations;

	public AdapterViolationRegulation(Context context, List<ViolationRegulationVO> regulations) {
		mContext = context;
		this.regulations = regulations;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return regulations == null ? 0 : regulations.size();
	}

	@Override
	public Object getItem(int position) {
		return regulations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a new row is inflated. All four fields are rewritten below, so a recycled row
			// shows nothing of the violation it held before.
			convertView = View.inflate(mContext, R.layout.item_car_violation, null);
		}
		ViolationRegulationVO vo = regulations.get(position);
		text(convertView, R.id.tv_car_violation_time, vo.getTime());
		text(convertView, R.id.tv_car_violation_location, vo.getLocation());
		// The label and the currency unit are joined around the converted count, so both appear
		// even when the count is empty.
		text(convertView, R.id.tv_car_violation_count, "罚款:" + StringUtil.valueOf(vo.getCount()) + "元");
		// The points get only a label in front, with no unit after.
		text(convertView, R.id.tv_car_violation_degree, "扣分:" + StringUtil.valueOf(vo.getDegree()));
		return convertView;
	}

	/**
	 * Finds the view by id within the given row and sets the converted text. Each id used must be
	 * a TextView in item_car_violation.
	 */
	private void text(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(StringUtil.valueOf(text));
	}
}
