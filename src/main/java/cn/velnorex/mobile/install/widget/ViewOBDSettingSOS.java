/*
 * SOS number page of the OBD setup: inflates its layout as this view's child, and its next button
 * passes command "ssos" with the typed number to the hosting ActivityBindOBD's doSetting.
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
 * OBD设备SOS号码--设置页 (command ssos)
 */
public class ViewOBDSettingSOS extends LinearLayout {

	private Context mContext; // 上下文
	EditText et_sos;

	public ViewOBDSettingSOS(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_install_setting_obd_sos, null);
		et_sos = (EditText) view.findViewById(R.id.et_sos);
		Button nextBtn = (Button) view.findViewById(R.id.doNext);
		// The number is read when tapped, not at construction; the context must be an
		// ActivityBindOBD, or the click throws ClassCastException.
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityBindOBD) mContext).doSetting("ssos", et_sos.getText().toString());
			}
		});
		addView(view);
	}
}
