/*
 * Sensor check page of the OBD setup: it has no input, so its next button sends only command
 * "i3d", with a null value, through the hosting ActivityBindOBD's doSetting.
 */
package cn.velnorex.mobile.install.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.activity.ActivityBindOBD;

/**
 * OBD设备传感器校验--设置页 (command i3d without a value, as the owner's sensor check sends it)
 */
public class ViewOBDSettingSensor extends LinearLayout {

	private Context mContext; // 上下文

	public ViewOBDSettingSensor(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_install_setting_obd_sensor, null);
		Button nextBtn = (Button) view.findViewById(R.id.doNext);
		// A null value goes to doSetting here, so that method must accept it; the context must be
		// an ActivityBindOBD, or the cast throws ClassCastException.
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityBindOBD) mContext).doSetting("i3d", null);
			}
		});
		addView(view);
	}
}
