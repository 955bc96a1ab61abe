/*
 * Renders each ChannelVO as a row with name, description, a remote image, a playing marker and an
 * add icon, and forwards taps to the caller's OnChannelListener. getView reuses recycled rows and
 * keeps their child views in a ViewHolder stored as the row's tag. The add icon is visible only
 * for items whose collection flag is the string "0". Both tap handlers report the item's module
 * id, its id and the row position, so the caller can act on that item and refresh.
 */
package cn.velnorex.mobile.recreation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.model.ChannelVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 频道列表适配器
 *
 */
public class AdapterChannel extends ArrayAdapter<ChannelVO> {
	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * Set once in the constructor; it receives both the add taps and the content taps from every
	 * row.
	 */
	private OnChannelListener channelListener;

	public AdapterChannel(Context context, int res, List<ChannelVO> channel,OnChannelListener channelListener) {
		super(context, res, channel);
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.channelListener = channelListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_channel, parent, false);
		}
		// A recycled row already carries its holder from an earlier call, so the findViewById
		// lookups run only once per inflated row.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			convertView.setTag(holder);
		}
		
		// Declared final so the click listeners below capture this row's item; they are set again
		// on every bind, so a recycled row never reports an earlier item.
		final ChannelVO vo = getItem(position);
		holder.name.setText(vo.getNAME());
		holder.desc.setText(vo.getDES());
		// Both branches set the visibility explicitly, because a recycled row may still show the
		// marker from the item it held before.
		if (vo.isPlaying()) {
			holder.iv_status.setVisibility(View.VISIBLE);
		}else{
			holder.iv_status.setVisibility(View.GONE);
		}
		// The image field holds a path that is appended to the fixed host to form the full
		// address.
		String path =  "http://media.example"+vo.getIMG_URL();
		ImageLoader.getInstance().displayImage(path, holder.iv_img);
		// Only the exact value "0" shows the add icon; any other flag value hides it.
		if(vo.getCOLLECTION_FLAG().equals("0")){
			holder.iv_add.setVisibility(View.VISIBLE);
		}else{
			holder.iv_add.setVisibility(View.GONE);
		}
		
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is the row's adapter position when it was bound.
				channelListener.onCollect(vo.getMODULES_ID(),vo.getID(),position);
			}
		});
		
		holder.content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				channelListener.onPlay(vo.getMODULES_ID(),vo.getID(),position);
			}
		});
				
		return convertView;
	}

    private static class ViewHolder {
    	ImageView iv_status;
        ImageView iv_img;
        ImageView iv_add;
        TextView name;
        TextView desc;
        LinearLayout content;
    }
    
    /**
     * onCollect fires from the add icon and onPlay from the row's content area.
     */
    public interface OnChannelListener{
    	void onCollect(String moduleId,String id,int pos);
    	void onPlay(String moduleId,String id,int pos);
    }
}
