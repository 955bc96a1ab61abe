package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.NewVO;

import java.util.List;

/**
 * The news rows (item_new): title and time. A row hands its data to a tap through tags: tv_title
 * holds the row's VO and tv_time the kind of the list (0 NewMarketVO, 1 NewSaleVO) as an Integer.
 */
public class AdapterNew extends BaseAdapter {

	private Context context;
	private List<? extends NewVO> list;
	/**
	 * The kind of every row in this list: 0 market news, 1 car on sale.
	 */
	private int newType;

	public AdapterNew(Context context, List<? extends NewVO> list, ListView listView, int newType) {
		this.context = context;
		this.list = list;
		this.newType = newType;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new, null);
		}
		NewVO vo = list.get(position);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		tv_title.setText(vo.getTitle());
		// Rows are reused, so both tags are set on every bind. A tap reads them back: the VO from
		// tv_title and the Integer kind from tv_time.
		tv_title.setTag(vo);
		tv_time.setText(vo.getTime());
		tv_time.setTag(Integer.valueOf(newType));
		return convertView;
	}
}
