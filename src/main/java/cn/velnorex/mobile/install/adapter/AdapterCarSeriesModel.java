package cn.velnorex.mobile.install.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.util.StringUtil;

import java.util.List;

/**
 * A list of car series or models in the row layout given: the name (tv_name), and the header of
 * its group (header) over the first row of each group. Each module lists its own CarModelSeriesVO.
 */
public class AdapterCarSeriesModel<T extends cn.velnorex.mobile.owner.model.CarModelSeriesVO>
		extends ArrayAdapter<T> {
	private int res;
	private LayoutInflater inflater;

	public AdapterCarSeriesModel(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		res = resource;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(res, parent, false);
		}
		T vo = getItem(position);
		TextView tv_header = (TextView) convertView.findViewById(R.id.header);
		String header = vo.getHeader();
		// getItem is the subclass's. Under AdapterCarBrand, row 1's previous is the search row,
		// null, so the first brand shows its header.
		T previous = position > 0 ? getItem(position - 1) : null;
		// A header shows only over the first row of a run that shares a non-blank header. A blank
		// header never shows.
		if (!StringUtil.isBlank(header) && (previous == null || !header.equals(previous.getHeader()))) {
			tv_header.setVisibility(View.VISIBLE);
			tv_header.setText(header);
		} else {
			// Hidden here too, since a reused row may have shown a header before.
			tv_header.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.getText());
		return convertView;
	}
}
