/*
 * Shows subscribed channels in a grid, fed from the list given to the constructor. Each cell shows
 * a channel's name, plus a delete icon while edit mode is on. setIsShowDelete switches that mode
 * and redraws the cells. Tapping an icon removes the entry from that same list object, so the
 * caller's list shrinks too.
 */
package cn.velnorex.mobile.recreation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.model.SubscriptVO;

import java.util.List;

/**
 * 已订阅频道宫格适配器，编辑时可删除频道
 *
 */
public class GridSubscript extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SubscriptVO> list;
	/**
	 * Starts false, so cells are first drawn without delete icons.
	 */
	private boolean isShowDelete = false;

	public GridSubscript(Context context, List<SubscriptVO> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * 显示或隐藏各频道的删除按钮
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		// A redraw is needed because icon visibility is only applied in getView.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SubscriptVO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids of later cells shift after a removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused; the name and icon visibility are set again below on every
		// call, so a recycled cell keeps nothing from its previous channel.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
		tv_name.setText(getItem(position).getModules_name());
		iv_del.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		// 删除后由"完成"按剩余频道的顺序提交
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With five channels, tapping the icon at position 1 leaves four, and the channels
				// after it each move down one place.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
