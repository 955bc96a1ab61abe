/*
 * Adapts a list of LifeLineListBean entries to ListView rows showing a thumbnail, bracketed type
 * name, title, summary, mileage, day count and a collect toggle. Rows are recycled through a
 * ViewHolder kept in the view tag. Taps on the collect area are not handled here but passed by
 * position to the MyCallback supplied at construction, leaving the owner to act on the entry and
 * refresh the list.
 */
package cn.velnorex.mobile.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityLineList;
import cn.velnorex.mobile.chat.model.LifeLineListBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LineListAdapter extends BaseAdapter {
	
	/**
	 * Used only as the Context for inflating rows.
	 */
	private ActivityLineList activityLineList;
	private List<LifeLineListBean> lifeLineListBeans;
	private MyCallback myCallback;
	
	public LineListAdapter(ActivityLineList activityLineList, List<LifeLineListBean> lifeLineListBeans,MyCallback myCallback) {
		this.activityLineList = activityLineList;
		this.lifeLineListBeans = lifeLineListBeans;
		this.myCallback = myCallback;
	}

	@Override
	public int getCount() {
		return lifeLineListBeans == null ? 0 : lifeLineListBeans.size();
	}

	/**
	 * getItem always returns null and getItemId always 0, so callers must index lifeLineListBeans
	 * by position themselves.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activityLineList).inflate(R.layout.item_line_list, null);
			holder.item_line_list_img = (ImageView) convertView.findViewById(R.id.item_line_list_img);
			holder.item_line_list_typename = (TextView) convertView.findViewById(R.id.item_line_list_typename);
			holder.item_line_list_title = (TextView) convertView.findViewById(R.id.item_line_list_title);
			holder.item_line_list_summary = (TextView) convertView.findViewById(R.id.item_line_list_summary);
			holder.item_line_list_mileage = (TextView) convertView.findViewById(R.id.item_line_list_mileage);
			holder.item_line_list_days = (TextView) convertView.findViewById(R.id.item_line_list_days);
			holder.item_line_list_collect = (LinearLayout) convertView.findViewById(R.id.item_line_list_collect);
			holder.item_line_list_img_collect = (ImageView) convertView.findViewById(R.id.item_line_list_img_collect);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A null list or a null element at this position skips binding, and the inflated or
		// recycled row is returned as it is.
		if(lifeLineListBeans != null && lifeLineListBeans.get(position)!=null){
			LifeLineListBean lifeLineListBean = lifeLineListBeans.get(position);
			holder.item_line_list_typename.setText("【"+lifeLineListBean.getTypename()+"】");
			holder.item_line_list_title.setText(lifeLineListBean.getTitle());
			holder.item_line_list_summary.setText(lifeLineListBean.getSummary());
			holder.item_line_list_mileage.setText("总里程:"+lifeLineListBean.getMileage());
			holder.item_line_list_days.setText("天数:"+lifeLineListBean.getDays());
			// Only a collect value of exactly 1 shows the selected drawable; any other value shows
			// the plain one.
			if(lifeLineListBean.getCollect() == 1){
				holder.item_line_list_img_collect.setBackgroundResource(R.drawable.pentagon_select);
			}else{
				holder.item_line_list_img_collect.setBackgroundResource(R.drawable.pentagon);
			}
			
			// The listener is replaced on every bind so a recycled row reports its current
			// position, not the one it was first created for.
			holder.item_line_list_collect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myCallback.myclick(position);
				}
			});
			
			String img_url = lifeLineListBean.getThumb();
			// An empty or null thumb cancels any load still pending for this recycled ImageView
			// and clears its drawable, so the row neither keeps the previous entry's image nor
			// receives it when a late load finishes.
			if(img_url != null && !img_url.equals("")){
				ImageLoader.getInstance().displayImage(img_url, holder.item_line_list_img);				
			}else{
				ImageLoader.getInstance().cancelDisplayTask(holder.item_line_list_img);
				holder.item_line_list_img.setImageDrawable(null);
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView item_line_list_img;
		TextView item_line_list_typename;
		TextView item_line_list_title;
		TextView item_line_list_summary;
		TextView item_line_list_mileage;
		TextView item_line_list_days;
		LinearLayout item_line_list_collect;
		ImageView item_line_list_img_collect;
	}
	
	/**
	 * Receives the list position of the tapped collect area, despite the parameter name.
	 */
	public interface MyCallback{
		public void myclick(int id);
	}

}
