/*
 * Renders subscription rows, each with an optional type header, a name, a description, an image
 * and a subscribe button. The subscribe button reports the row's module id to an
 * OnSubscriptListener. getView recycles rows through a ViewHolder kept in the row tag. A non-blank
 * type name turns on the header above that row, so a flat list can show section titles over just
 * the items that carry one. The button carries its module id in its own tag, so the click handler
 * reads the id from the view that was tapped.
 */
package cn.velnorex.mobile.recreation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.model.SubscriptVO;
import cn.velnorex.mobile.recreation.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 频道订阅列表适配器
 *
 */
public class AdapterSubscript extends ArrayAdapter<SubscriptVO> {
	private LayoutInflater inflater;
	/**
	 * Supplied by the caller and invoked once per subscribe tap.
	 */
	private OnSubscriptListener subscriptListener;

	public AdapterSubscript(Context context, int res, List<SubscriptVO> channel,OnSubscriptListener subscriptListener) {
		super(context, res, channel);
		this.inflater = LayoutInflater.from(context);
		this.subscriptListener = subscriptListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_subscribe, parent, false);
		}
		// Inflated rows gain a holder on their first bind; recycled ones reuse it, so the lookups
		// are not repeated.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();

			holder.type_head = (RelativeLayout) convertView.findViewById(R.id.rl_type_head);
			holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.btn_subscript = (Button) convertView.findViewById(R.id.btn_subscript);
			holder.iv_subscript_img = (ImageView) convertView.findViewById(R.id.iv_subscript_img);
			convertView.setTag(holder);
		}
		
		final SubscriptVO vo = getItem(position);
		// For example, an item with type name set shows the header with that text, while its
		// neighbours with a blank type name show none.
		if(!StringUtil.isBlank(vo.getTypeName())){
			holder.type_head.setVisibility(View.VISIBLE);
			holder.tv_type_name.setText(vo.getTypeName());
		}else{
			// The header is hidden explicitly because a recycled row may still show the header of
			// an earlier item.
			holder.type_head.setVisibility(View.GONE);
		}
		holder.tv_name.setText(vo.getModules_name());
		holder.tv_desc.setText(vo.getModules_desc());
		// The placeholder branch overwrites any image left on a recycled row; otherwise the
		// server-relative path is joined to the host.
		if (!StringUtil.isBlank(vo.getModules_img())){
			String path =  "http://media.example"+vo.getModules_img();
			ImageLoader.getInstance().displayImage(path, holder.iv_subscript_img);
		}else{
			holder.iv_subscript_img.setImageResource(R.drawable.ic_public_nophoto);
		}
		
		// The module id is stored on the button and read back on click, so a tap always reports
		// the item most recently bound to that button.
		holder.btn_subscript.setTag(vo.getModules_id());
		holder.btn_subscript.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String modulesId = (String) v.getTag();
				subscriptListener.onSubscript(modulesId);
			}
		});
		
		return convertView;
	}

    private static class ViewHolder {
    	RelativeLayout type_head;
        TextView tv_type_name;
        TextView tv_name;
        TextView tv_desc;
        Button btn_subscript;
        ImageView iv_subscript_img;
    }
    
    /**
     * Receives only the module id, not the row position.
     */
    public interface OnSubscriptListener{
    	void onSubscript(String modulesId);
    }
}
