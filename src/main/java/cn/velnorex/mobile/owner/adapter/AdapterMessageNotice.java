/*
 * Binds MessageVO items to item_message_notice rows, setting the content and send time on each
 * call. Rows passed back by the list view are reused, and both fields are overwritten each time.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.MessageVO;

import java.util.List;

/**
 * The messages sent to the user: each row shows the message and when it was sent.
 */
public class AdapterMessageNotice extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MessageVO> list;

	public AdapterMessageNotice(Context context, List<MessageVO> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty. The other methods read list without a check and rely on
		// positions staying below this count.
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
			// Not attached to parent here; the list view adds the returned row itself.
			convertView = mInflater.inflate(R.layout.item_message_notice, parent, false);
		}
		MessageVO vo = list.get(position);
		((TextView) convertView.findViewById(R.id.message_content)).setText(vo.getContent());
		((TextView) convertView.findViewById(R.id.message_time)).setText(vo.getSendTime());
		return convertView;
	}
}
