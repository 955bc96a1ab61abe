/*
 * Main installer menu, whose three rows open the device install list, the device test list, or a
 * prompt for the number of a device to repair. The activity registers with MyActivityManager, so
 * backToMain can return here by closing the screens opened above it.
 */
package cn.velnorex.mobile.install.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.util.AlertUtils;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.StringUtil;
import cn.velnorex.mobile.install.util.UtilPreference;

/**
 * 安装主菜单: install devices, test devices, and repair a device by setting its OBD anew.
 */
public class ActivityMain extends Container implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is the inherited field that the click handlers and the dialog use, so it must
		// be set before any of them run.
		mContext = this;
		setContentView(R.layout.activity_install_main);
		MyActivityManager.getInstance().addActivity(this);

		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("萌车宝");

		findViewById(R.id.rl_install).setOnClickListener(this);
		findViewById(R.id.rl_test).setOnClickListener(this);
		findViewById(R.id.rl_repair).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_install) {
			startActivity(new Intent(mContext, ActivityDevices.class));
		}
		else if (id == R.id.rl_test) {
			startActivity(new Intent(mContext, ActivityTestDevices.class));
		}
		else if (id == R.id.rl_repair) {
			askDevice();
		}
	}

	/** Asks for the device to repair (the one worked on last at first) and opens its OBD settings. */
	private void askDevice() {
		final EditText et_device = new EditText(mContext);
		et_device.setHint("设备号");
		// Prefilled with the number saved by the last confirmed repair.
		et_device.setText(UtilPreference.getStringValue(mContext, "obdId"));
		AlertUtils.editAlert(mContext, "维修设备", et_device, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String deviceNo = et_device.getText().toString().trim();
				// An empty entry shows an error and opens nothing, and the saved number stays as
				// it was.
				if (StringUtil.isBlank(deviceNo)) {
					showErrorMsg("设备号不能为空");
					return;
				}
				// Saved before the screen opens, so the next repair prompt starts with this
				// number.
				UtilPreference.saveString(mContext, "obdId", deviceNo);
				Intent intent = new Intent(mContext, ActivityBindOBD.class);
				intent.putExtra("obdId", deviceNo);
				startActivity(intent);
			}
		});
	}
}
