/*
 * Shows a detail screen for a stay listing, filled from string extras of the launching intent.
 * onCreate reads the extras into fields, builds 28 facility labels from resources, then calls
 * initView to bind the text fields, load the HTML description into a web view and wire four tabs,
 * and setView to mark each facility as offered or not. The four tabs and four content panels share
 * one index: doSelect(i) shows panel i and highlights tab i while hiding and dimming the others.
 * Facilities are matched by exact string equality between the resource labels and the
 * comma-separated "free" extra.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.widget.MyWebViewNoScroll;
import cn.velnorex.mobile.chat.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityHomeStayDetailsMore extends Activity implements View.OnClickListener {
	/**
	 * Each field holds the intent extra with the same key; all are left null when the intent
	 * carries no extras.
	 */
	private String free,content,traffic,aroundlife,notice,housesize,bednum,peoplenum,mindays,maxdays,checkintime,checkouttime,receptiontime,invoice;
	/**
	 * Facility labels in display order; entry i labels freeViews entry i, so the two lists must
	 * keep the same length and order, because setView indexes this array with freeViews' index.
	 */
	private String[] freeNames;
	/**
	 * Facility label views, filled by initView in the same order as freeNames.
	 */
	private List<TextView> freeViews = new ArrayList<TextView>();
	/**
	 * Tab headers; tab i is paired with contentViews entry i in doSelect.
	 */
	private TextView[] tabViews = new TextView[4];
	/**
	 * Panels switched by the tabs: three layouts plus the notice text view, added in tab order.
	 */
	private List<View> contentViews = new ArrayList<View>();
	
	/**
	 * Shared by the back button; closing the activity is its only action.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_stay_details_more);
		
		// Missing extras are not an error: the screen still builds, showing empty fields and every
		// facility struck through.
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			free = extras.getString("free");
			content = extras.getString("content");
			traffic = extras.getString("traffic");
			aroundlife = extras.getString("aroundlife");
			notice = extras.getString("notice");
			housesize = extras.getString("housesize");
			bednum = extras.getString("bednum");
			peoplenum = extras.getString("peoplenum");
			mindays = extras.getString("mindays");
			maxdays = extras.getString("maxdays");
			checkintime = extras.getString("checkintime");
			checkouttime = extras.getString("checkouttime");
			receptiontime = extras.getString("receptiontime");
			invoice = extras.getString("invoice");
		}
		
		// The order of these labels decides which view each one lands on and must match the ids
		// added in initView.
		freeNames = new String[]{getResources().getString(R.string.home_stay_free1),getResources().getString(R.string.home_stay_free2),getResources().getString(R.string.home_stay_free3),
								getResources().getString(R.string.home_stay_free4),getResources().getString(R.string.home_stay_free5),getResources().getString(R.string.home_stay_free6),
								getResources().getString(R.string.home_stay_free7),getResources().getString(R.string.home_stay_free8),getResources().getString(R.string.home_stay_free9),
								getResources().getString(R.string.home_stay_free10),getResources().getString(R.string.home_stay_free11),getResources().getString(R.string.home_stay_free12),
								getResources().getString(R.string.home_stay_free13),getResources().getString(R.string.home_stay_free14),getResources().getString(R.string.home_stay_free15),
								getResources().getString(R.string.home_stay_free16),getResources().getString(R.string.home_stay_free17),getResources().getString(R.string.home_stay_free18),
								getResources().getString(R.string.home_stay_free19),getResources().getString(R.string.home_stay_free20),getResources().getString(R.string.home_stay_free21),
								getResources().getString(R.string.home_stay_free22),getResources().getString(R.string.home_stay_free23),getResources().getString(R.string.home_stay_free24),
								getResources().getString(R.string.home_stay_free25),getResources().getString(R.string.home_stay_free26),getResources().getString(R.string.home_stay_free27),
								getResources().getString(R.string.home_stay_free28)};
		
		// initView runs first because setView loops over freeViews, which initView fills, and both
		// read the fields set from the extras above.
		initView();
		setView();
	}

	private void initView(){
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free1));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free2));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free3));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free4));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free5));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free6));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free7));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free8));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free9));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free10));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free11));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free12));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free13));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free14));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free15));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free16));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free17));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free18));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free19));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free20));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free21));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free22));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free23));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free24));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free25));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free26));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free27));
		freeViews.add((TextView)findViewById(R.id.home_stay_details_more_free28));
		Button home_stay_details_more_back = (Button)findViewById(R.id.home_stay_details_more_back);
		TextView home_stay_details_more_housesize = (TextView)findViewById(R.id.home_stay_details_more_housesize);
		TextView home_stay_details_more_bednum = (TextView)findViewById(R.id.home_stay_details_more_bednum);
		TextView home_stay_details_more_peoplenum = (TextView)findViewById(R.id.home_stay_details_more_peoplenum);
		TextView home_stay_details_more_mindays = (TextView)findViewById(R.id.home_stay_details_more_mindays);
		TextView home_stay_details_more_maxdays = (TextView)findViewById(R.id.home_stay_details_more_maxdays);
		TextView home_stay_details_more_checkintime = (TextView)findViewById(R.id.home_stay_details_more_checkintime);
		TextView home_stay_details_more_checkouttime = (TextView)findViewById(R.id.home_stay_details_more_checkouttime);
		TextView home_stay_details_more_receptiontime = (TextView)findViewById(R.id.home_stay_details_more_receptiontime);
		TextView home_stay_details_more_invoice = (TextView)findViewById(R.id.home_stay_details_more_invoice);
		TextView home_stay_details_more_aroundlife = (TextView)findViewById(R.id.home_stay_details_more_aroundlife);
		TextView home_stay_details_more_traffic = (TextView)findViewById(R.id.home_stay_details_more_traffic);
		MyWebViewNoScroll home_stay_details_more_content = (MyWebViewNoScroll)findViewById(R.id.home_stay_details_more_content);
		TextView home_stay_details_more_notice = (TextView)findViewById(R.id.home_stay_details_more_notice);
		tabViews[0] = (TextView)findViewById(R.id.home_stay_more_base);
		tabViews[1] = (TextView)findViewById(R.id.home_stay_more_supporting);
		tabViews[2] = (TextView)findViewById(R.id.home_stay_more_room_describe);
		tabViews[3] = (TextView)findViewById(R.id.home_stay_more_room_notice);
		
		home_stay_details_more_back.setOnClickListener(backClickListener);
		home_stay_details_more_housesize.setText(housesize);
		home_stay_details_more_bednum.setText(bednum);
		home_stay_details_more_peoplenum.setText(peoplenum);
		home_stay_details_more_mindays.setText(mindays);
		home_stay_details_more_maxdays.setText(maxdays);
		home_stay_details_more_checkintime.setText(checkintime);
		home_stay_details_more_checkouttime.setText(checkouttime);
		home_stay_details_more_receptiontime.setText(receptiontime);
		home_stay_details_more_invoice.setText(invoice);
		home_stay_details_more_aroundlife.setText(aroundlife);
		home_stay_details_more_traffic.setText(traffic);
		home_stay_details_more_notice.setText(notice);
		// Single-column layout fits the HTML to the view width; the cache mode uses cached
		// resources when present and goes to the network otherwise.
		WebSettings settings = home_stay_details_more_content.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		home_stay_details_more_content.setVerticalScrollBarEnabled(false);
		home_stay_details_more_content.setVerticalScrollbarOverlay(false);
		home_stay_details_more_content.setHorizontalScrollBarEnabled(false);
		home_stay_details_more_content.setHorizontalScrollbarOverlay(false);
		// The description is raw HTML taken straight from the "content" extra, with no base URL,
		// so relative links in it have nothing to resolve against.
		home_stay_details_more_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		// Order here must match tabViews: index 0 to 2 are layouts and index 3 is the notice text
		// view itself, so the notice tab shows and hides that view directly.
		contentViews.add(findViewById(R.id.home_stay_details_more_ll1));
		contentViews.add(findViewById(R.id.home_stay_details_more_ll2));
		contentViews.add(findViewById(R.id.home_stay_details_more_ll3));
		contentViews.add(home_stay_details_more_notice);
		tabViews[0].setOnClickListener(this);
		tabViews[1].setOnClickListener(this);
		tabViews[2].setOnClickListener(this);
		tabViews[3].setOnClickListener(this);
		// Starts on the first tab; this call needs both tabViews and contentViews filled, so it
		// must stay after the lines above.
		doSelect(0);
	}
	
	private void setView(){
		// The "free" extra is a comma-separated list of offered facility names, split without
		// trimming: "A,B" gives ["A","B"], while "A, B" gives ["A"," B"] and the second no longer
		// matches label "B". A null list becomes empty, so every facility is shown as not offered.
		String[] temp = free != null ? free.split(",") : new String[0];
		// Bounded by freeViews (28), so freeNames must have at least as many entries or the index
		// runs past its end.
		for (int i = 0; i < freeViews.size(); i++) {
			String freeName = freeNames[i];
			freeViews.get(i).setText(freeName);
			// facilities not offered are greyed out and struck through
			if(!isInTextView(temp,freeName)){
				freeViews.get(i).setTextColor(getResources().getColor(R.color.gray_dark));
				// setFlags replaces the paint's whole flag set with the strike-through flag alone
				// rather than adding it to the existing flags.
				freeViews.get(i).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
	}
	
	
	/**
	 * Returns true when name equals any element exactly (case-sensitive); the loop stops at the
	 * first match, and an empty array returns false. The else branch only resets the flag on a
	 * miss, which does not change the result since the loop breaks on a hit.
	 */
	private boolean isInTextView(String[] temp,String name){
		boolean bool = false;
		for (int j = 0; j < temp.length; j++) {
			String str = temp[j];
			if(name.equals(str)){
				bool = true;
				break;
			}else{
				bool = false;
			}
		}
		return bool;
	}
	
	/**
	 * Maps the clicked tab's id to its index in tabViews; clicks from views with other ids do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.home_stay_more_base){
			doSelect(0);
		}else if(v.getId() == R.id.home_stay_more_supporting){
			doSelect(1);
		}else if(v.getId() == R.id.home_stay_more_room_describe){
			doSelect(2);
		}else if(v.getId() == R.id.home_stay_more_room_notice){
			doSelect(3);
		}
	}
	
	/**
	 * Walks contentViews and uses the same index into tabViews, so both need four entries.
	 * Example: doSelect(2) shows the third layout with an orange label and the selector
	 * background, and hides panels 0, 1 and 3 with black labels on a plain line color. An index
	 * outside 0 to 3 hides every panel and dims every tab.
	 */
	private void doSelect(int index){
		for (int j = 0; j < contentViews.size(); j++) {
			if(j==index){
				contentViews.get(j).setVisibility(View.VISIBLE);
				tabViews[j].setBackgroundResource(R.drawable.tab_behavior_selector);
				tabViews[j].setTextColor(getResources().getColor(R.color.orange));
			}else{
				contentViews.get(j).setVisibility(View.GONE);
				tabViews[j].setBackgroundColor(getResources().getColor(R.color.dark_line));
				tabViews[j].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}
	
}
