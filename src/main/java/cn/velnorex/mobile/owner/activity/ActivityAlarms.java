/*
 * A menu of four alarm categories. Each row opens ActivityAlarmDetail with a title and a
 * "warn_level" from "0" to "3", and that level decides what the detail screen fetches. The back
 * button closes the menu.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;

public class ActivityAlarms extends Container implements View.OnClickListener {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_alarms);
		MyActivityManager.getInstance().addActivity(this);
		TextView title=(TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
		title.setText("告警信息");

		Button btnBack=(Button)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		initView();
	}

	/**
	 * All four rows share this activity's onClick, which tells them apart by view id.
	 */
	private void initView() {
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_time).setOnClickListener(this);
		findViewById(com.baidu.navisdk.R.id.bnav_rg_rem_time_icon).setOnClickListener(this);
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_time).setOnClickListener(this);
		findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_quit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case builds a fresh intent and starts it at once, so extras from one row never
		// carry over to another.
		Intent intent;
		// Level "0" is the message-notice list, which ActivityAlarmDetail loads by user and pairs
		// with a clear-alarms button. Levels "1", "2" and "3" are the major-accident,
		// safety-monitoring and driving-behaviour alarms, loaded per car and date.
		switch(v.getId()){
		    case com.baidu.navisdk.R.id.bnav_rg_remain_time:
			    intent = new Intent(mContext, ActivityAlarmDetail.class);
			    intent.putExtra("title", "信息通知");
	    	    intent.putExtra("warn_level", "0");
			    mContext.startActivity(intent);
			    break;
		    case com.baidu.navisdk.R.id.bnav_rg_rem_time_icon:
			    intent = new Intent(mContext, ActivityAlarmDetail.class);
			    intent.putExtra("title", "重大事故告警");
	    	    intent.putExtra("warn_level", "1");
			    mContext.startActivity(intent);
			    break;
		    case com.baidu.navisdk.R.id.bnav_rg_remain_total_time:
			    intent = new Intent(mContext, ActivityAlarmDetail.class);
			    intent.putExtra("title", "安全监控告警");
	    	    intent.putExtra("warn_level", "2");
			    mContext.startActivity(intent);
			    break;
		    case com.baidu.navisdk.R.id.bnav_rg_btn_quit:
			    intent = new Intent(mContext, ActivityAlarmDetail.class);
			    intent.putExtra("title", "驾驶行为告警");
	    	    intent.putExtra("warn_level", "3");
			    mContext.startActivity(intent);
			    break;
	    }
	}

}
