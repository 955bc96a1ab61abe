/*
 * Binds TraceVO trips to rows showing the start and end times joined by a dash, with a delete
 * button shown only when permission is true. A tap on delete asks for confirmation through
 * AlertUtils. On confirm, clearWay sends the stored carId and the trip's raw start and end times,
 * then toasts the server's "body"."result" text or a failure text. clearWay never changes list or
 * calls notifyDataSetChanged, so the row stays on screen after a delete.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.TraceVO;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.List;

/**
 * The trips of one day: each row shows when the trip started and ended. With the permission to
 * delete traces (granted from the privacy settings), each row also offers to clear that trip's
 * trace on the server.
 */
public class AdapterCarTrace extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<TraceVO> list;
	/**
	 * Fixed at construction. Showing or hiding the delete buttons for a different permission needs
	 * a new adapter.
	 */
	private boolean permission;

	public AdapterCarTrace(Context context, List<TraceVO> list, boolean permission) {
		this.mContext = context;
		this.list = list;
		this.permission = permission;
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
			convertView = mInflater.inflate(R.layout.item_car_trace, parent, false);
		}
		// Final so the listeners can capture it. Each getView installs a new listener, so a
		// recycled row deletes the trip now at its position, not the one it showed before.
		final TraceVO vo = list.get(position);
		TextView time = (TextView) convertView.findViewById(R.id.trace_time);
		// Times pass through StringUtil.getTime for display only; clearWay sends the unformatted
		// values.
		time.setText(StringUtil.getTime(vo.getStartTime()) + "——" + StringUtil.getTime(vo.getEndTime()));
		Button delete = (Button) convertView.findViewById(R.id.trace_delete);
		// GONE rather than INVISIBLE, so without permission the button takes no space in the row.
		delete.setVisibility(permission ? View.VISIBLE : View.GONE);
		// The button sits in a clickable row; it must not take the row's own click.
		delete.setFocusable(false);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertUtils.alert("删除轨迹", "确定删除这段行车轨迹吗？", mContext,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								clearWay(vo);
							}
						});
			}
		});
		return convertView;
	}

	private void clearWay(TraceVO vo) {
		RequestParams params = new RequestParams();
		// carId is read from preferences at send time, not from the TraceVO.
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		params.add("startTime", vo.getStartTime());
		params.add("endTime", vo.getEndTime());
		HttpUtil.get("http://api.service.example/appClearWay.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					// Expects an object with "body" holding a "result" string. Non-JSON or a
					// missing key throws into the catch.
					ToastUtil.showS(mContext, new JSONObject(response).getJSONObject("body").getString("result"));
				} catch (Exception e) {
					ToastUtil.showS(mContext, "删除失败");
				}
			}

			@Override
			public void failed(Throwable error) {
				// Network failure gives the same toast as an unreadable response.
				ToastUtil.showS(mContext, "删除失败");
			}
		});
	}
}
