/*
 * Binds a list of HomeCarList entries to rows of a car-service list, reusing rows through a
 * ViewHolder kept in each view's tag. Each bound row shows title, price, rating, distance,
 * company, address, a collect marker and a thumbnail loaded with Universal Image Loader. A tap on
 * the collect area goes back to the owner through MySerCallback with the row position. The store
 * button starts ActivityCompanyStore itself, passing the entry's user id.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityCompanyStore;
import cn.velnorex.mobile.carservice.model.HomeCarList;
import cn.velnorex.mobile.service.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterCarService extends BaseAdapter {
	private Context mContext;
	private List<HomeCarList> homeCarList;
    /**
     * Owner-supplied handler; it gets only the row position and not the entry itself.
     */
    private MySerCallback mySerCallback;
	public AdapterCarService(Context mContext,List<HomeCarList> homeCarList,MySerCallback mySerCallback) {
		this.homeCarList = homeCarList;
		this.mContext = mContext;
		this.mySerCallback=mySerCallback;
	}
	@Override
	public int getCount() {
		return homeCarList == null ? 0 : homeCarList.size();
	}


	@Override
	public Object getItem(int position) {
		return homeCarList == null ? 0 : homeCarList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return homeCarList == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are inflated and cached only when no recycled row is given; otherwise the
		// holder from the tag is reused, so each field below must be set on every call or values
		// from another entry stay visible.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_service_list,null);
			holder.car_service_img = (ImageView) convertView.findViewById(R.id.car_service_img);
			holder.car_service_name = (TextView) convertView.findViewById(R.id.car_service_name);
			holder.car_service_price = (TextView) convertView.findViewById(R.id.car_service_price);
			holder.car_service_star = (TextView) convertView.findViewById(R.id.car_service_star);
			holder.car_service_distance = (TextView) convertView.findViewById(R.id.car_service_distance);
			holder.car_service_company = (TextView) convertView.findViewById(R.id.car_service_company);
			holder.car_service_address = (TextView) convertView.findViewById(R.id.car_service_address);
			holder.car_service_store = (Button) convertView.findViewById(R.id.car_service_store);
			holder.car_service_img_collect = (ImageView) convertView.findViewById(R.id.car_service_img_collect);
			holder.car_service_collect_ll=(LinearLayout)convertView.findViewById(R.id.car_service_collect_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (homeCarList != null) {
			if (homeCarList.get(position) == null) {

			} else {
				//通过position获得该项的List数据
				final HomeCarList list = homeCarList.get(position);
				//将数据填充到自定义的组件里面
				holder.car_service_name.setText(list.getTitle());
				// Prices under 0.1 count as zero and show the negotiable label: 0.05 gives 面议,
				// 12.5 gives 12.5元.
				if(list.getPrice() < 0.1){ //服务。0为面议
					holder.car_service_price.setText("面议");
				} else {
					holder.car_service_price.setText(list.getPrice() + "元");
				}
				// The listener is set again on every bind so a recycled row reports its current
				// position, not the one it was first made for.
				holder.car_service_collect_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mySerCallback.myserclick(position);
					}
				});
				// Collect state 1 gives the selected drawable; any other value, not just 0, gives
				// the plain one.
				if (list.getCollect() == 1) { // 1为收藏 0 未收藏
					holder.car_service_img_collect.setBackgroundResource(R.drawable.pentagon_select);
				} else {
					holder.car_service_img_collect.setBackgroundResource(R.drawable.pentagon);
				}
				// The placeholder goes in the background, under the image that is set or cleared
				// below.
				holder.car_service_img.setBackgroundResource(R.drawable.noimage);
				holder.car_service_star.setText(list.getStar()+"");
				holder.car_service_distance.setText(list.getDistance().toString());
				holder.car_service_company.setText(list.getCompany());
				holder.car_service_address.setText(list.getAddress());
				//从网络获取图片
				String thumb = list.getThumb();
				//进入店铺
				holder.car_service_store.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The user id is read at tap time from the entry captured for this bind
						// and sent as a string extra named userid.
						int userid = list.getUserid();
						android.content.Intent intent = new android.content.Intent(mContext, ActivityCompanyStore.class);
						intent.putExtra("userid", String.valueOf(userid));
						mContext.startActivity(intent);
					}
				});

				String img_url = thumb;
				// With no thumbnail URL, any pending load for this recycled ImageView is cancelled
				// and its image cleared, so a late result for an earlier entry cannot appear here.
				if(img_url != null && !img_url.equals("")) {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(img_url, holder.car_service_img);
				} else {
					ImageLoader.getInstance().cancelDisplayTask(holder.car_service_img);
					holder.car_service_img.setImageDrawable(null);
				}
			}
		}
		return convertView;
	}
	/**
	 * Callback the list owner implements to react to a tap on a row's collect area.
	 */
	public interface MySerCallback{
		void  myserclick(int i);
	}
	private class ViewHolder {
		ImageView car_service_img;
		TextView car_service_name;
		TextView car_service_price;
		TextView car_service_star;
		TextView car_service_distance;
		TextView car_service_company;
		TextView car_service_address;
		Button car_service_store;
		ImageView car_service_img_collect;
		LinearLayout car_service_collect_ll;
	}
}
