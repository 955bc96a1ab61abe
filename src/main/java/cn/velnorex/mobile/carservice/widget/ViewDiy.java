/*
 * Inflates view_diy into this layout and backs its list with an adapter over the view's own
 * product list. Each row shows the name, the price in yuan, the monthly sales and a picture loaded
 * by the image loader. A tap opens ActivityProductInfo with that row's product id.
 */
package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityProductInfo;
import cn.velnorex.mobile.carservice.model.DiyVO;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.service.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the accessories for the user's car: a list of products; a tap opens the product's
 * information.
 */
public class ViewDiy extends LinearLayout {

	/**
	 * Never replaced, only cleared and refilled, so the adapter and the click listener always read
	 * the same list object.
	 */
	private List<DiyVO> datas = new ArrayList<DiyVO>();
	private BaseAdapter adapter;

	public ViewDiy(final Context context) {
		super(context);
		View view = View.inflate(context, R.layout.view_diy, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ListView listView = (ListView) view.findViewById(R.id.lv_diy);
		adapter = new DiyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ActivityProductInfo.class);
				// No header is added to the list, so position is the index in datas: the fourth
				// row, position 3, opens datas.get(3).
				intent.putExtra("productId", datas.get(position).getProduct_id());
				context.startActivity(intent);
			}
		});
	}

	/** Shows these products in place of the ones shown. */
	public void loadDatas(List<DiyVO> list) {
		datas.clear();
		// A null list throws here, after the old products are already cleared.
		datas.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private class DiyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row arrives still holding its old product's texts and picture, so
				// every field below is set again.
				convertView = View.inflate(getContext(), R.layout.item_diy, null);
			}
			DiyVO vo = datas.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(vo.getProduct_name());
			((TextView) convertView.findViewById(R.id.tv_price)).setText(vo.getPrice() + "元");
			((TextView) convertView.findViewById(R.id.tv_info)).setText("月销量：" + StringUtil.valueOf(vo.getMonth_sale()));
			ImageView img = (ImageView) convertView.findViewById(R.id.iv_list_img);
			if (!StringUtil.isBlank(vo.getReal_img())) {
				ImageLoader.getInstance().displayImage(vo.getReal_img(), img);
			} else {
				// Cancelling the recycled row's pending load and clearing it keeps the old
				// product's picture from showing up on this row.
				ImageLoader.getInstance().cancelDisplayTask(img);
				img.setImageDrawable(null);
			}
			return convertView;
		}
	}
}
