/*
 * Shows TravelVO records as rows with a logo, theme, route, follower count, sign-up count and
 * status text. Views are cached in a ViewHolder read from the row's tag and created on the first
 * bind of any row that has none.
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
import cn.velnorex.mobile.chat.model.TravelVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterTravel extends ArrayAdapter<TravelVO>{

	private LayoutInflater inflater;
	
	public AdapterTravel(Context context, int res, List<TravelVO> clubs) {
		super(context, res, clubs);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflating against the parent without attaching it gives the row the parent's layout
			// params.
			convertView = inflater.inflate(R.layout.item_travel, parent, false);
		}
		
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if(null == holder){
			holder = new ViewHolder();
			holder.logo = ((ImageView)convertView.findViewById(R.id.iv_travel_logo));
			holder.name = ((TextView)convertView.findViewById(R.id.tv_travel_name));
			holder.desc = ((TextView)convertView.findViewById(R.id.tv_travel_info));
			holder.focus = ((TextView)convertView.findViewById(R.id.tv_focus));
			holder.join = ((TextView)convertView.findViewById(R.id.tv_join));
			holder.status = ((TextView)convertView.findViewById(R.id.tv_status));
			convertView.setTag(holder);
		}
		TravelVO vo = getItem(position);
		
		// A non-blank path is relative and is appended to the fixed host. A blank one shows the
		// placeholder, which also replaces any logo left on a recycled row.
		if(!StringUtil.isBlank(vo.getFILE_PATH())){
			String path = "http://api.example" + vo.getFILE_PATH();
			ImageLoader.getInstance().displayImage(path, holder.logo);
		}else{
			holder.logo.setImageResource(R.drawable.ic_public_nophoto);
		}
		
		holder.name.setText(vo.getDRIVING_THEME());
		holder.desc.setText(vo.getDRIVING_ROUTE());
		// The counts are wrapped in HTML so that only the number is drawn in #feb360; a FOCUS of
		// 12 renders the label in the default colour and 12 in that colour.
		holder.focus.setText(Html.fromHtml("关注:<font color='#feb360'>" + vo.getFOCUS() + "</font>"));
		holder.join.setText(Html.fromHtml("报名人数:<font color='#feb360'>" + vo.getJOIN_PERSONS() + "</font>"));
		holder.status.setText(vo.getACTIVITY_STATUS());
		
		return convertView;
	}
	
	private static class ViewHolder{
		ImageView logo;
		TextView name;
		TextView desc;
		TextView focus;
		TextView join;
		TextView status;
	}
}
