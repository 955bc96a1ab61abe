/*
 * Binds outlet service kinds to list rows, showing each ServiceTypeVO's name. ArrayAdapter holds
 * the list and supplies the count and the items.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.model.ServiceTypeVO;
import cn.velnorex.mobile.service.R;

import java.util.List;

/**
 * The outlet service kinds to filter by, one row each with the kind's name.
 */
public class AdapterServiceType extends ArrayAdapter<ServiceTypeVO> {

	/**
	 * The row layout passed in, used for every row. It must contain a TextView with id tv_name.
	 */
	private int resource;

	public AdapterServiceType(Context context, int resource, List<ServiceTypeVO> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent without being attached, so the row layout's
			// own size settings take effect.
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getText());
		return convertView;
	}
}
