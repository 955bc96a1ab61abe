/*
 * Supplies a ListView with evaluation rows. The constructor keeps the hosting activity and the
 * list of YevaluateListBean. getCount reports the list size. getView inflates the row layout only
 * when no recycled view is given, stores its six child views in a ViewHolder set as the view's
 * tag, and then fills in the name, time, text and three star ratings from the bean at that
 * position. getItem returns null and getItemId returns 0, so callers must read entries from the
 * list itself.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivitYevaluateList;
import cn.velnorex.mobile.carservice.model.YevaluateListBean;
import cn.velnorex.mobile.service.R;

import java.util.List;

public class YevaluateAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<YevaluateListBean> yevaluateListBeans;
	/**
	 * Used only as the Context for LayoutInflater in getView.
	 */
	private ActivitYevaluateList activitYevaluateList;

	public YevaluateAdapter(ActivitYevaluateList activitYevaluateList,
			List<YevaluateListBean> yevaluateListBeans) {
		super();
		this.activitYevaluateList = activitYevaluateList;
		this.yevaluateListBeans = yevaluateListBeans;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than failing.
		return yevaluateListBeans == null ? 0 : yevaluateListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		private TextView item_yevaluate_name;
		private TextView item_yevaluate_time;
		private TextView item_yevaluate_text;
		private RatingBar item_yevaluate_ratingBar1;
		private RatingBar item_yevaluate_ratingBar2;
		private RatingBar item_yevaluate_ratingBar3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The six findViewById lookups run once per inflated row; recycled rows reuse the holder
		// taken from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout params declared on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(activitYevaluateList).inflate(
					R.layout.item_activity_evalua_list, null);

			holder.item_yevaluate_name = (TextView) convertView
					.findViewById(R.id.item_yevaluate_name);
			holder.item_yevaluate_time = (TextView) convertView
					.findViewById(R.id.item_yevaluate_time);
			holder.item_yevaluate_text = (TextView) convertView
					.findViewById(R.id.item_yevaluate_text);
			holder.item_yevaluate_ratingBar1 = (RatingBar) convertView
					.findViewById(R.id.item_yevaluate_ratingBar1);
			holder.item_yevaluate_ratingBar2 = (RatingBar) convertView
					.findViewById(R.id.item_yevaluate_ratingBar2);
			holder.item_yevaluate_ratingBar3 = (RatingBar) convertView
					.findViewById(R.id.item_yevaluate_ratingBar3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For a null entry nothing is reset, so a recycled row keeps the text and ratings of
		// whatever it showed before.
		if (yevaluateListBeans != null && yevaluateListBeans.get(position)!=null) {
			YevaluateListBean yevaluateListBean = yevaluateListBeans
					.get(position);
			// A value of 0 shows the buyer's name; any other value, for example 1, shows the fixed
			// anonymous label instead.
			if (yevaluateListBean.getIsAnonymous() == 0) {
				holder.item_yevaluate_name
						.setText(yevaluateListBean.getBuyer());
			} else {
				holder.item_yevaluate_name.setText("匿名");
			}

			holder.item_yevaluate_time.setText("发布于"
					+ yevaluateListBean.getSeller_ctime());
			holder.item_yevaluate_text.setText("评价详情:"
					+ yevaluateListBean.getSeller_comment());
			holder.item_yevaluate_ratingBar1.setRating(yevaluateListBean
					.getSeller_star());
			holder.item_yevaluate_ratingBar2.setRating(yevaluateListBean
					.getSeller_qstar());
			holder.item_yevaluate_ratingBar3.setRating(yevaluateListBean
					.getSeller_astar());
			

		}

		return convertView;
	}

}
