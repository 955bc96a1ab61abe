/*
 * Shows one of four device tests at a time in the content area, chosen by four tabs: GSM, GPS, OBD
 * and G-sensor. Each tap builds a new fragment and puts it in place of the current one. It then
 * colours the chosen tab orange and the other three black.
 */
package cn.velnorex.mobile.install.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.fragment.FragmentTestGps;
import cn.velnorex.mobile.install.fragment.FragmentTestGsm;
import cn.velnorex.mobile.install.fragment.FragmentTestObd;
import cn.velnorex.mobile.install.fragment.FragmentTestSensor;
import cn.velnorex.mobile.install.util.MyActivityManager;

/**
 * 设备测试: the GSM, GPS, OBD and G-sensor tests of the device (obdId) by tab. The tab shown
 * reloads its data from the header's refresh view (tv_common).
 */
public class ActivityTestMain extends Container {

	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_install_test_main);
		MyActivityManager.getInstance().addActivity(this);

		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText(getIntent().getStringExtra("obdId"));

		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The order here must match the cases in showTab, from index 0 for GSM to 3 for the sensor
		// test.
		tabs = new TextView[] { textView(R.id.tv_gsm), textView(R.id.tv_gps),
				textView(R.id.tv_obd), textView(R.id.tv_sensor) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		// Every onCreate starts on the GSM tab, including one that runs after the activity is
		// recreated.
		showTab(0);
	}

	private void showTab(int index) {
		Fragment fragment;
		switch (index) {
		case 0:
			fragment = new FragmentTestGsm();
			break;
		case 1:
			fragment = new FragmentTestGps();
			break;
		case 2:
			fragment = new FragmentTestObd();
			break;
		// Any index outside 0 to 2, such as 3, opens the sensor test.
		default:
			fragment = new FragmentTestSensor();
			break;
		}
		// replace removes whatever fragment is in content, so a tab opened again starts from a new
		// fragment rather than from its old state.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? Color.rgb(247, 172, 51) : Color.BLACK);
		}
	}
}
