/*
 * Shows every field of one traffic violation, which arrives as the serializable "regulation"
 * extra, each in its own text view. The screen registers with MyActivityManager, sets its header
 * and back button, and then fills all thirteen fields.
 */
package cn.velnorex.mobile.carservice.activity;

import android.os.Bundle;
import android.view.View;

import cn.velnorex.mobile.carservice.model.ViolationRegulationVO;
import cn.velnorex.mobile.carservice.util.MyActivityManager;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.service.R;

/**
 * One traffic violation (extra "regulation") in full.
 */
public class ActivityViolationRegulationDetail extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_violation_regulation_detail);
		MyActivityManager.getInstance().addActivity(this);

		textView(R.id.tv_header).setText("违章详情");
		button(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The screen needs this extra to be set. Without it vo is null, and the first getter below
		// throws.
		ViolationRegulationVO vo = (ViolationRegulationVO) getIntent().getSerializableExtra("regulation");
		show(R.id.tv_time, vo.getTime());
		show(R.id.tv_location, vo.getLocation());
		show(R.id.tv_reason, vo.getReason());
		show(R.id.tv_count, vo.getCount());
		show(R.id.tv_degree, vo.getDegree());
		show(R.id.tv_status, vo.getStatus());
		show(R.id.tv_code, vo.getCode());
		show(R.id.tv_category, vo.getCategory());
		show(R.id.tv_department, vo.getDepartment());
		show(R.id.tv_archive, vo.getArchive());
		show(R.id.tv_telephone, vo.getTelephone());
		show(R.id.tv_excutelocation, vo.getExcutelocation());
		show(R.id.tv_excutedepartment, vo.getExcutedepartment());
	}

	/**
	 * Each field goes through StringUtil.valueOf before display, the same conversion the violation
	 * list rows use, so a value reads the same in the list and here.
	 */
	private void show(int id, String value) {
		textView(id).setText(StringUtil.valueOf(value));
	}
}
