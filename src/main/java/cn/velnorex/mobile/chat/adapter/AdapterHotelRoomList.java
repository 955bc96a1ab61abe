/*
 * Shows a list of RoomVO rooms with the item_hotelroomlist layout, filling the name from ROOM_NAME
 * and the price from SALE_PRICE as text. A null list counts as empty.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.RoomVO;

import java.util.List;

/**
 * A hotel's room types: name and price a row.
 */
public class AdapterHotelRoomList extends BaseAdapter {

	private Context context;
	private List<RoomVO> rooms;

	public AdapterHotelRoomList(Context context, List<RoomVO> rooms) {
		this.context = context;
		this.rooms = rooms;
	}

	@Override
	public int getCount() {
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is refilled in place; a new one is inflated without a parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotelroomlist, null);
		}
		RoomVO room = rooms.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(room.getROOM_NAME());
		((TextView) convertView.findViewById(R.id.tv_price)).setText(room.getSALE_PRICE());
		return convertView;
	}
}
