/*
 * Shows one row per NoticeVO maintenance reminder. Each row carries the reminder's name, an action
 * label chosen by name, its mtype, mId and ntype text, a 1-based index and a normal or warning
 * status icon. It also shows the reminder value and a car icon shifted along the row in proportion
 * to the vehicle's mileage. The adapter itself is the click listener for each row's setting,
 * service and action buttons, and passes the tapped button's grandparent view to the
 * OnNoticeItemClick given at construction. The mileage is set once in the constructor and feeds
 * each item's getScale.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.NoticeVO;
import cn.velnorex.mobile.owner.util.StringUtil;

import java.util.List;

public class AdapterNotice extends BaseAdapter implements View.OnClickListener{
	List<NoticeVO> noticeVOs;
	private LayoutInflater mInflater;//布局加载器
	private OnNoticeItemClick onItemClick;
	/**
	 * Current vehicle mileage, handed to each NoticeVO's getScale to work out how far along the
	 * row the car icon sits.
	 */
	float mileage=(float) 0.0;

	public AdapterNotice(Context context, List<NoticeVO> noticeVOs,
			float mileage,OnNoticeItemClick onItemClick) {
		this.noticeVOs = noticeVOs;
		this.mileage = mileage;
		this.onItemClick = onItemClick;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return noticeVOs==null?0:noticeVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeVOs==null?null:noticeVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return noticeVOs==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_notice, null);
			holder.title = (TextView)convertView.findViewById(R.id.name);
			holder.lastvalue = (TextView)convertView.findViewById(R.id.lastValue);
			holder.value = (TextView)convertView.findViewById(R.id.value);
			holder.common = (TextView)convertView.findViewById(R.id.change);
			holder.car = (ImageView)convertView.findViewById(R.id.car_icon);
			holder.status = (ImageView)convertView.findViewById(R.id.iv_status);
			holder.mtype = (TextView)convertView.findViewById(R.id.mtype);
			holder.mId = (TextView)convertView.findViewById(R.id.mId);
			holder.ntype = (TextView)convertView.findViewById(R.id.ntype);
			holder.index =(TextView)convertView.findViewById(R.id.index);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		if(noticeVOs!=null&&noticeVOs.get(position)!=null){
			NoticeVO vo = noticeVOs.get(position);
			holder.title.setText(vo.getMaintainName());
			//根据名称设置按钮（更换，购买，年审，清洗）
			settingCommandName(vo.getMaintainName(), holder.common);
			holder.mtype.setText(vo.getMtype());
			holder.mId.setText(vo.getmId());
			holder.ntype.setText(vo.getNtype());
			// Position 0 shows "1", so the number is the row's 1-based place in the list.
			holder.index.setText(String.valueOf(position+1));
			// A status of "0" shows the normal icon; any other value shows the warning icon.
			if (vo.getStatus().equals("0")) {
				holder.status.setImageResource(R.drawable.notice_normal_icon);
			}else {
				holder.status.setImageResource(R.drawable.notice_warn_icon);
			}
			//1里程，其他为时间
			if ("1".equals(vo.getNtype())) {
				holder.lastvalue.setText("0");
				holder.value.setText(vo.getSetValue()+"(公里)");
			}else{
				holder.lastvalue.setText("0");
				setNoticeTime(holder.value, vo.getMaintainName());
			}
			//小车跑动的距离比例
			float scale = StringUtil.getFloat(vo.getScale(mileage));
			//车辆图标跑动状态
			doLocalCar(holder.car,scale,vo.getMaintainName());
		}
		// These listeners are set on every bind, even when the item at this position is null, so
		// every row's buttons reach onClick.
		TextView tv_setting = (TextView)convertView.findViewById(R.id.setting);
		tv_setting.setOnClickListener(this);
		holder.common.setOnClickListener(this);
		TextView tv_service = (TextView)convertView.findViewById(R.id.tv_service);
		tv_service.setOnClickListener(this);
		return convertView;
	}

	/**
	 * The checks are separate ifs rather than else-if, so a name matching several keywords ends
	 * with the last match, and a name matching none leaves the view's previous text. For example,
	 * "驾驶证" gives "6 × 365(天)".
	 */
	private void setNoticeTime(TextView tv_time, String name) {
		if (name.contains("驾驶证")) {
			tv_time.setText("6 × 365(天)");
		}
		if (name.contains("交强险")) {
			tv_time.setText("365(天)");
		}
		if (name.contains("保险")) {
			tv_time.setText("365(天)");
		}
		if (name.contains("车辆年审")) {
			tv_time.setText("2 × 365(天)");
		}

	}

	/**
	 * 设置提醒命名
	 */
	private void settingCommandName(String name,TextView common){
		// Only exact matches count: "空调" gets the wash label, "交强险" the buy label, and any
		// unlisted name falls through to the replace label.
		if ("空调".equals(name)||"油路".equals(name)||"三元催化".equals(name)) {
			common.setText("清洗");
		}else if("车辆年审".equals(name)||"驾驶证".equals(name)){
			common.setText("年审");
		}else if ("交强险".equals(name)||"保险".equals(name)) {
			common.setText("购买");
		}else{
			common.setText("更换");
		}
	}
	/**
	 * 小车跑的距离状态
	 */
	private void doLocalCar(ImageView iv_car,float scale,String name){
		Log.i(name+",车辆定位比例", scale+"");
		// With RELATIVE_TO_PARENT, the end X is scale times the parent's width; a scale of 0.5
		// shifts the icon half the parent width to the right, and 0 leaves it at the start.
		TranslateAnimation translateAnimation =// 位移动画
				new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
						Animation.RELATIVE_TO_PARENT, scale,
						Animation.RELATIVE_TO_PARENT, 0,
						Animation.RELATIVE_TO_PARENT, 0);
		// Zero duration together with fill-after turns the animation into an instant, lasting
		// placement rather than visible motion.
		translateAnimation.setDuration(0);
		translateAnimation.setFillAfter(true);// 动画结束后保持位置
		iv_car.setAnimation(translateAnimation);
		translateAnimation.start();
	}
	private static final class ViewHolder {
		TextView title;
		TextView lastvalue; //当前的值，也就是自从上次教传值后跑的距离或者天数
		TextView value; //提醒值 也就是下次要提醒的值
		ImageView car;
		TextView common;// 更换
		ImageView status;//status为0表示里程状态未报警，status为1表示里程状态超过了警戒值
		TextView mtype;//mtype更换的种类
		TextView ntype;//ntype：0时间 1里程
		TextView index;//当前对象的再list的下标
		TextView mId;
	}

	@Override
	public void onClick(View v) {
		// The handler gets the clicked button's grandparent, not the button, so each button must
		// sit exactly two levels below the container the handler expects; changing the nesting in
		// item_notice changes what is passed.
		View parent=(View)v.getParent().getParent();
		// A click on a view with any other id does nothing.
		switch (v.getId()) {
		case R.id.tv_service:
			onItemClick.onService(parent);
			break;
		case R.id.setting:
			onItemClick.onSetting(parent);
			break;
		case R.id.change:
			onItemClick.onCommand(parent);
			break;
		}

	}
	public interface OnNoticeItemClick{
		void onService(View v);
		void onSetting(View v);
		void onCommand(View v);
	}
}
