/*
 * Mileage page of the OBD setup: inflates its layout as this view's child, and its next button
 * hands command "sm" with the entered mileage to the hosting ActivityBindOBD's doSetting.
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
 * OBD设备里程--设置页 (command sm, as ActivityBindOBD1 sends it)
 */
public class ViewOBDSettingMileage extends LinearLayout {

	private Context mContext; // 上下文
	EditText et_mileage;

	public ViewOBDSettingMileage(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_install_setting_obd_mileage, null);
		et_mileage = (EditText) view.findViewById(R.id.et_mileage);
		Button nextBtn = (Button) view.findViewById(R.id.doNext);
		// The field is read at tap time, so the latest text is sent; the constructor's context
		// must be an ActivityBindOBD, or the cast throws ClassCastException on click.
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityBindOBD) mContext).doSetting("sm", et_mileage.getText().toString());
			}
		});
		addView(view);
	}
}
