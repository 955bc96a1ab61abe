package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.BillVO;
import cn.velnorex.mobile.owner.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The photographed bills of a maintenance: one picture per row, its path taken on the server
 * that lists them. The list is held by reference; the screen refills it and calls
 * notifyDataSetChanged.
 */
public class AdapterBill extends BaseAdapter {

	/**
	 * Each picture's address is this prefix with the bill's path appended as it is.
	 */
	private static final String SERVER = "http://service.carapp.example";

	private LayoutInflater mInflater;
	private List<BillVO> list;

	public AdapterBill(Context context, List<BillVO> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
			convertView = mInflater.inflate(R.layout.item_bill, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.bill_image);
		String path = list.get(position).getFilePath();
		// A blank path starts no load. The image view then keeps whatever it showed before, even
		// in a reused row.
		if (!StringUtil.isBlank(path)) {
			ImageLoader.getInstance().displayImage(SERVER + path, image);
		}
		return convertView;
	}
}
