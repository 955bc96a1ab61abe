package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;

import java.util.List;

/**
 * The place suggestions for a typed address: each row shows the place and, below it, its city. The list is held by reference; the screen refills it and calls
 * notifyDataSetChanged.
 */
public class AdapterSuggestionSearch extends ArrayAdapter<SuggestionSearchVO> {

	private final int resource;
	private final LayoutInflater mInflater;

	public AdapterSuggestionSearch(Context context, int resource, List<SuggestionSearchVO> list) {
		// ArrayAdapter keeps the list itself, so getItem reads the screen's current entries after
		// each refill.
		super(context, resource, list);
		this.resource = resource;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The resource must hold the views suggestion_address and suggestion_city.
		if (convertView == null) {
			convertView = mInflater.inflate(resource, parent, false);
		}
		SuggestionSearchVO vo = getItem(position);
		TextView address = (TextView) convertView.findViewById(R.id.suggestion_address);
		TextView city = (TextView) convertView.findViewById(R.id.suggestion_city);
		address.setText(vo.getAddress());
		city.setText(text(vo.getCity()));
		return convertView;
	}

	/**
	 * A missing city shows as empty text. The address is set as it comes.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}
}
