/*
 * Water temperature alarm page of the OBD setup: inflates its layout as this view's child, and its
 * next button passes command "swt" with the entered value to the hosting ActivityBindOBD's
 * doSetting.
 */
package cn.velnorex.mobile.install.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.activity.ActivityBindOBD;

/**
 * OBD设备水温报警值--设置页 (command swt)
 */
public class ViewOBDSettingWater extends LinearLayout {

	private Context mContext; // 上下文
	EditText et_water;

	public ViewOBDSettingWater(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_install_setting_obd_water, null);
		et_water = (EditText) view.findViewById(R.id.et_water);
		Button nextBtn = (Button) view.findViewById(R.id.doNext);
		// The text is read when tapped and sent unchecked; the context must be an ActivityBindOBD,
		// or the click throws ClassCastException.
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityBindOBD) mContext).doSetting("swt", et_water.getText().toString());
			}
		});
		addView(view);
	}
}
