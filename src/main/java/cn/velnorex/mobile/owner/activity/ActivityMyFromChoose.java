/*
 * Offers two publish-type entries and opens ActivityMyCommitDemand with a matching "typeid" extra
 * for the one tapped; the header back button simply goes back.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;

public class ActivityMyFromChoose extends Container implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfrom_choose);
		// Registers this activity with the MyActivityManager singleton before the title and entry
		// views are wired.
		MyActivityManager.getInstance().addActivity(this);
		initTitle();
		initView();
	}

	private void initView() {
		View myfrom_choose_et1 = findViewById(R.id.myfrom_choose_et1);
		myfrom_choose_et1.setOnClickListener(this);
		View myfrom_choose_et2 = findViewById(R.id.myfrom_choose_et2);
		myfrom_choose_et2.setOnClickListener(this);
	}

	private void initTitle() {
		Button header_back = (Button)findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
		TextView header_title = (TextView)findViewById(R.id.header_title);
		header_title.setText("发布类型");
	}
	
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	public void onClick(View v) {
		// The mapping runs against view order: the first entry sends typeid "2" and the second
		// sends "1". Both are passed as String extras, not ints.
		switch (v.getId()) {
			case R.id.myfrom_choose_et1:
				startActivity(new Intent(mContext,ActivityMyCommitDemand.class).putExtra("typeid", "2"));
				break;
			case R.id.myfrom_choose_et2:
				startActivity(new Intent(mContext,ActivityMyCommitDemand.class).putExtra("typeid", "1"));
				break;
		}
	}
	
}
