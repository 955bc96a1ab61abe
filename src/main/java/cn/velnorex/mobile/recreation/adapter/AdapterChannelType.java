/*
 * Lists channel categories with a name and icon, and highlights one row's name in colour.
 * selectedPosition starts at -1, and in that state row 0 is highlighted by default.
 * setSelectedPosition only records a new index; the highlight moves when rows are rebound by
 * getView. A blank image path falls back to a placeholder drawable.
 */
package cn.velnorex.mobile.recreation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.model.ChannelTypeVO;
import cn.velnorex.mobile.recreation.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 频道分类列表适配器
 *
 */
public class AdapterChannelType extends ArrayAdapter<ChannelTypeVO> {
	
	private LayoutInflater inflater;
	/**
	 * -1 means no explicit choice yet, which getView treats as highlighting row 0.
	 */
	private int selectedPosition = -1;

	public AdapterChannelType(Context context, int res, List<ChannelTypeVO> types) {
		super(context, res, types);
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Stores the index only; nothing redraws until the rows are bound again.
	 */
	public void setSelectedPosition(int position) {
	    selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_channel_type, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_type_icon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
			holder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
			convertView.setTag(holder);
		}
		
		final ChannelTypeVO vo = getItem(position);
		holder.tv_name.setText(vo.getModules_name());
		// With selectedPosition -1, row 0 gets the highlight colour and the rest are black; with
		// selectedPosition 3, only row 3 is highlighted, and row 0 turns black.
		if(selectedPosition == position || (position == 0 && selectedPosition == -1)){
			holder.tv_name.setTextColor(Color.rgb(0xfb, 0xaa, 0x1d));
		}else{
			holder.tv_name.setTextColor(Color.BLACK);
		}
		
		// Setting the placeholder in the blank case also replaces any image a recycled row still
		// shows from an earlier item.
		if (!StringUtil.isBlank(vo.getModules_img())){
			String path =  "http://media.example"+vo.getModules_img();
			ImageLoader.getInstance().displayImage(path, holder.iv_type_icon);
		}else{
			holder.iv_type_icon.setImageResource(R.drawable.ic_public_nophoto);
		}
		
		return convertView;
	}

    private static class ViewHolder {
        ImageView iv_type_icon;
        TextView tv_name;
        LinearLayout ll_type;
    }
    
    public interface OnTypeClickListener{
    	void onClick(String modulesId,String name);
    }
}
