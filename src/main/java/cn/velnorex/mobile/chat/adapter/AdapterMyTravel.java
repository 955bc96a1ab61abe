/*
 * Shows the user's travel entries with logo, theme, route, focus count, joiner count and status.
 * It builds on ArrayAdapter, which supplies the list. Each row builds its holder lazily from its
 * tag. The joiner count and, for type "0" entries, the status text are underlined links that
 * report to OnMyTravelItemClick.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.MyTravelVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterMyTravel extends ArrayAdapter<MyTravelVO> {
	/**
	 * This receives the join and status taps made on any row.
	 */
	private OnMyTravelItemClick myClickListener;
	private LayoutInflater inflater;
	
	public AdapterMyTravel(Context context, int res, List<MyTravelVO> clubs,OnMyTravelItemClick myClickListener) {
		super(context, res, clubs);
		inflater = LayoutInflater.from(context);
		this.myClickListener = myClickListener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The parent is passed with false so the row gets the list's layout params without
			// being attached twice.
			convertView = inflater.inflate(R.layout.item_my_travel, parent,false);
		}
		
		// The holder is created the first time a view is seen without one, whether it was just
		// inflated or not.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();

			holder.logo = (ImageView) convertView.findViewById(R.id.iv_travel_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_travel_name);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_travel_info);
			holder.focus = (TextView) convertView.findViewById(R.id.tv_focus);
			holder.join = (TextView) convertView.findViewById(R.id.tv_join);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);

			convertView.setTag(holder);
		}
		final MyTravelVO vo = getItem(position);
		// logo 
		String path = "http://media.example" + vo.getFILE_PATH();
		// The logo URL is the media host prefix followed by the entry's file path.
		ImageLoader.getInstance().displayImage(path,holder.logo);
		// name
		holder.name.setText(vo.getDRIVING_THEME());
		// 描述
		holder.desc.setText(vo.getDRIVING_ROUTE());
    	// focus
    	holder.focus.setText(Html.fromHtml("关注:<font color='#feb360'>" + vo.getFOCUS() + "</font>"));
    	// join
    	holder.join.setText(Html.fromHtml("<u>报名人数:<font color='#feb360'>" + vo.getJOIN_PERSONS() + "</font></u>"));
    	// onJoiner receives the driving id, then the type id, then the set status.
    	holder.join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myClickListener.onJoiner(vo.getDRIVING_ID(),vo.getTypeId(),vo.getSET_STATUS());
			}
		});
    	
    	// status
    	if (vo.getTypeId().equals("0")) {
    		// Type "0" entries show the status underlined and tappable, and a tap passes the
    		// status text and driving id to onStatus.
    		holder.status.setText(Html.fromHtml("<u><font color='#feb360'>" + vo.getACTIVITY_STATUS() + "</font></u>"));
    		holder.status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myClickListener.onStatus(vo.getACTIVITY_STATUS(),vo.getDRIVING_ID());
				}
			});
		} else {
			// Other types show plain status text, and the listener is cleared so a recycled row
			// does not keep a previous row's tap handler.
			holder.status.setText(vo.getACTIVITY_STATUS());
			holder.status.setOnClickListener(null);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView logo;
		TextView name;
		TextView desc;
		TextView join;
		TextView focus;
		TextView status;
	}
	
	/**
	 * The host implements these to open joiner or status screens for the entry it is given.
	 */
	public interface OnMyTravelItemClick {
		public void onJoiner(String id,String status,String setStatus);
		public void onStatus(String status,String id);
	}
	
}
