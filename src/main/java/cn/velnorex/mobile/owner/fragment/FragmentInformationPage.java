package cn.velnorex.mobile.owner.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.widget.ViewDayBehavior;
import cn.velnorex.mobile.owner.widget.ViewEachBehavior;
import cn.velnorex.mobile.owner.widget.ViewMonthBehavior;

/**
 * The home tab "behavior": the driving behaviour of the day, of the month and of each trip, one
 * view at a time under three tabs. Each view loads its data for today (or this month) the first
 * time it is shown, then for the date picked in it. The views switch their loading state through
 * viewSwitch (1 loading, 2 loaded, 3 failed).
 */
public class FragmentInformationPage extends AbstractFragment implements View.OnClickListener {

	private View view;
	private ViewDayBehavior dayBehavior;
	private ViewMonthBehavior monthBehavior;
	private ViewEachBehavior eachBehavior;
	/**
	 * tabs, pages and loaded share one index: 0 day, 1 month, 2 each trip.
	 */
	private TextView[] tabs = new TextView[3];
	private View[] pages = new View[3];
	private boolean[] loaded = new boolean[3];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_information_page, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FrameLayout pageContainer = (FrameLayout) view.findViewById(R.id.behavior_container);
		dayBehavior = new ViewDayBehavior(mContext, this);
		monthBehavior = new ViewMonthBehavior(mContext, this);
		eachBehavior = new ViewEachBehavior(mContext, this);
		pages[0] = dayBehavior;
		pages[1] = monthBehavior;
		pages[2] = eachBehavior;
		// All three pages stay in the container, and select hides all but one.
		for (View page : pages) {
			pageContainer.addView(page);
		}
		tabs[0] = (TextView) view.findViewById(R.id.tv_behavior_day);
		tabs[1] = (TextView) view.findViewById(R.id.tv_behavior_month);
		tabs[2] = (TextView) view.findViewById(R.id.tv_behavior_each);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		select(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			// Matches by identity against the three tab views.
			if (tabs[i] == v) {
				select(i);
			}
		}
	}

	private void select(int index) {
		for (int i = 0; i < pages.length; i++) {
			pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			// Highlights the selected tab, while the others return to grey.
			tabs[i].setTextColor(i == index ? Color.parseColor("#fbaa1d") : Color.parseColor("#555555"));
		}
		if (loaded[index]) {
			return;
		}
		// Marked before loading, so a failed first load is not retried by coming back to the tab.
		loaded[index] = true;
		// The same first dates as the date pickers in the views show.
		switch (index) {
		case 0:
			dayBehavior.loadData(StringUtil.getCurrentDate());
			break;
		case 1:
			// The month view takes yyyy-MM, and the day and trip views take getCurrentDate()'s
			// default form.
			monthBehavior.loadData(StringUtil.getCurrentDate("yyyy-MM"));
			break;
		case 2:
			eachBehavior.loadData(StringUtil.getCurrentDate());
			break;
		}
	}
}
