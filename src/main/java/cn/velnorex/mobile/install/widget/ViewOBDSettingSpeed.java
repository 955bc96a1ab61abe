/*
 * Speed alarm page of the OBD setup: inflates its layout as this view's child, and its next button
 * passes command "ssp" with the entered limit to the hosting ActivityBindOBD's doSetting.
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
 * OBD设备超速报警值--设置页 (command ssp)
 */
public class ViewOBDSettingSpeed extends LinearLayout {

	private Context mContext; // 上下文
	EditText et_speed;

	public ViewOBDSettingSpeed(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_install_setting_obd_speed, null);
		et_speed = (EditText) view.findViewById(R.id.et_speed);
		Button nextBtn = (Button) view.findViewById(R.id.doNext);
		// The text goes as typed, unchecked and untrimmed, and is read at tap time; the cast needs
		// the context to be an ActivityBindOBD.
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityBindOBD) mContext).doSetting("ssp", et_speed.getText().toString());
			}
		});
		addView(view);
	}
}
