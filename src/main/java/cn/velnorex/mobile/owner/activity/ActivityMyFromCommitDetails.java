/*
 * Shows the details of one posted demand order, picked by the "itemid" intent extra, and lets a
 * user who does not own it start a quote. onCreate sets up the header and views, then initData
 * fetches the order from the server. When the response's "body" is 1, Gson maps it into
 * mySaveCommitBean and its item list. setView then fills the screen, sets the state of the quote
 * button and calls setAdapter, which builds an expandable list where only one item is open at a
 * time. onClick, onRestart and the adapter all read the parsed bean and type ids, so they depend
 * on that response having arrived.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.MyCommitDemandBean;
import cn.velnorex.mobile.owner.model.MySaveCommitBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：挂单详情
 */
public class ActivityMyFromCommitDetails extends Container implements OnClickListener {
	private ScrollView mycommot_detalis_sl;
	private ExpandableListView mycommot_detalis_listview;
	private ImageView mycommot_detalis_img;
	private TextView mycommot_detalis_commit_et;
	/**
	 * Parsed server response; stays null until a response with body 1 arrives, which is why
	 * onRestart checks it before use.
	 */
	private MySaveCommitBean mySaveCommitBean;
	/**
	 * Order id from the launching intent; stays 0 when no extras were passed, and is sent both as
	 * the request parameter and to the quote dialog.
	 */
	private int itemid;
	/**
	 * Index of the single expanded group, or -1 when none is open; the expand listener collapses
	 * this group before recording the new one.
	 */
	private int posssss=-1;
	/**
	 * Copied from the bean in setView; getChildView reads both type ids, so the adapter must only
	 * be built after setView has assigned them.
	 */
	private String producttypeid;
	private String typeid;
	/**
	 * Replaced by the parsed list in initData, which may be null if the response has no list;
	 * getGroupCount and setAdapter both guard against that.
	 */
	private List<MyCommitDemandBean> myCommitDemandBeans=new ArrayList<MyCommitDemandBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfrom_commitdetails);
		MyActivityManager.getInstance().addActivity(this);
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			itemid = extras.getInt("itemid");
		}
		// initView must run before the response can arrive, because setView and setAdapter use the
		// image and list views it looks up.
		initTitle();
		initView();
		initData();
	}

	/**
	 * 初始化服务器数据
	 */
	private void initData() {
		String urlString = "http://www.app-host.example/api/app/demand/demandContent.php";
		String username = UtilPreference.getStringValue(mContext, "username");
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		params.add("username",username);
		// The request sends the order id and the stored username. Other values of "body" and
		// failed requests leave the screen unfilled, with no message to the user.
		HttpUtil.get(urlString, params, new RequestListener() {
			
			@Override
			public void success(String string) {
				try {
					JSONObject jsonObj = new JSONObject(string);
					// The response is read twice: once as a JSONObject just for the "body" flag,
					// then in full by Gson; getInt throws JSONException when "body" is missing,
					// which is caught and only printed.
					int body = jsonObj.getInt("body");
					if(body==1){
						Type listType = new TypeToken<MySaveCommitBean>() {
						}.getType();
						Gson gson = new Gson();
						mySaveCommitBean = gson.fromJson(string, listType);
						myCommitDemandBeans=mySaveCommitBean.getLists();
						setView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable throwable) {}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The preference holds an order number; the button is updated only when it equals this
		// order's number, so a value stored for another order changes nothing.
		String taxationpuotedprice = UtilPreference.getStringValue(mContext, "taxationpuotedprice");
		if(taxationpuotedprice!=null&&mySaveCommitBean!=null){
			String order_no = mySaveCommitBean.getOrder_no();
			if (taxationpuotedprice.equals(order_no)) {
				String taxationpuotedstats = UtilPreference.getStringValue(mContext, "taxationpuotedstats");
				TextView mycommot_detalis_commit_et=(TextView) findViewById(R.id.mycommot_detalis_commit_et);
				// Status "1" locks the button as quoted; any other value marks it as a draft and
				// sets the local apply status to 2, so the next click opens the draft screen
				// instead of the quote dialog.
				if (taxationpuotedstats.equals("1")) {
					mycommot_detalis_commit_et.setText("我已报价");
					mycommot_detalis_commit_et.setEnabled(false);
				} else {
					mycommot_detalis_commit_et.setText("已保存到草稿");
					mySaveCommitBean.setMy_apply_status(2);
				}
				mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
				mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
			}
		}
	}

	/**
	 * 设置页面的数据
	 */
	private void setView() {
		String username = mySaveCommitBean.getUsername();
		String stringValue = UtilPreference.getStringValue(mContext, "username");
		mycommot_detalis_commit_et=(TextView) findViewById(R.id.mycommot_detalis_commit_et);
		mycommot_detalis_commit_et.setOnClickListener(this);
		// limitnum is parsed as an int, where 0 means no places are left; a non-numeric value
		// throws NumberFormatException here.
		int my_apply_status = mySaveCommitBean.getMy_apply_status();
		int demand_status = mySaveCommitBean.getDemand_status();
		int number = Integer.parseInt(mySaveCommitBean.getLimitnum());
		// For status 2 the owner sees a disabled "挂单中" label. Others see "quoted" (apply status 1)
		// or "draft" (2, still clickable); otherwise places and deadline are checked. Statuses 3
		// to 5 show fixed disabled labels, and any other status leaves the button as the layout
		// defines it.
		if(demand_status==2){
			if(stringValue!=null&&stringValue.equals(username)){
				mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
				mycommot_detalis_commit_et.setEnabled(false);
				mycommot_detalis_commit_et.setText("挂单中");
				mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
			}else{
				if (my_apply_status == 1) {
					mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
					mycommot_detalis_commit_et.setEnabled(false);
					mycommot_detalis_commit_et.setText("我已报价");
					mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
				} else if(my_apply_status==2){//草稿
					mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
					mycommot_detalis_commit_et.setText("已保存到草稿");
					mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
				}else{
					// totime has no seconds, so ":00" is appended to fit the pattern. The current
					// time is formatted and parsed again so both values are truncated to whole
					// seconds; a deadline one minute past gives diff -60000 and the expired label.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					String str = sdf.format(curDate);
					try {
						Date d = sdf.parse(mySaveCommitBean.getTotime() + ":00");
						Date s = sdf.parse(str);
						long diff = d.getTime() - s.getTime();
						// Places are checked before the deadline, so a full order that has also
						// expired shows "名额已满".
						if(number==0){
							mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
							mycommot_detalis_commit_et.setEnabled(false);
							mycommot_detalis_commit_et.setText("名额已满");
							mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
						}else{
							if (diff < 0) {
								mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
								mycommot_detalis_commit_et.setText("该挂单已过期");
								mycommot_detalis_commit_et.setEnabled(false);
								mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
							} else {
								mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}else if(demand_status==3){
			mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
			mycommot_detalis_commit_et.setEnabled(false);
			mycommot_detalis_commit_et.setText("已完成");
			mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
		}else if(demand_status==4){
			mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
			mycommot_detalis_commit_et.setEnabled(false);
			mycommot_detalis_commit_et.setText("已流单");
			mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
		}else if(demand_status==5){
			mycommot_detalis_commit_et.setVisibility(View.VISIBLE);
			mycommot_detalis_commit_et.setEnabled(false);
			mycommot_detalis_commit_et.setText("待接单");
			mycommot_detalis_commit_et.setBackgroundResource(R.color.dark_line);
		}
		String thumb = mySaveCommitBean.getThumb();
		if(!StringUtil.isBlank(thumb)){
			mycommot_detalis_img.setVisibility(View.VISIBLE);
			 ImageLoader.getInstance().displayImage(thumb, mycommot_detalis_img);
		}else{
			mycommot_detalis_img.setVisibility(View.GONE);
		}
		// Only the owner sees full contact details; others see "****" plus the last third. For an
		// 11-digit phone, 11*2/3 is 7 by integer division, so digits 7 to 10 (the last four) are
		// shown; for a 6-character company, the last 2 characters.
		if(stringValue!=null&&stringValue.equals(username)){
			((TextView)findViewById(R.id.mycommot_detalis_company)).setText(mySaveCommitBean.getCompany());
			((TextView)findViewById(R.id.mycommot_detalis_telephone)).setText(mySaveCommitBean.getTelephone());
		}else{
			String company=mySaveCommitBean.getCompany();
			String substring = company.substring(company.length()*2/3, company.length());
			((TextView)findViewById(R.id.mycommot_detalis_company)).setText("****"+substring);
			String telephone=mySaveCommitBean.getTelephone();
			String telephones = telephone.substring(telephone.length()*2/3, telephone.length());
			((TextView)findViewById(R.id.mycommot_detalis_telephone)).setText("****"+telephones);
		}
		typeid = mySaveCommitBean.getTypeid();
		producttypeid = mySaveCommitBean.getProducttypeid();
		TextView mycommot_detalis_type=(TextView) findViewById(R.id.mycommot_detalis_type);
		View mycommot_detalis_chassis_ll=findViewById(R.id.mycommot_detalis_chassis_ll);
		
		// Type "1" is labelled as parts and every other value as supplies; the chassis row appears
		// only for type "1" with product type "2", the same rule the child view uses for its
		// quality rows.
		if(typeid.equals("1")){
			mycommot_detalis_type.setText("汽车配件");
		}else{
			mycommot_detalis_type.setText("汽车用品");
		}
		if(producttypeid.equals("2")&&typeid.equals("1")){
			mycommot_detalis_chassis_ll.setVisibility(View.VISIBLE);
		}else{
			mycommot_detalis_chassis_ll.setVisibility(View.GONE);
		}
		((TextView)findViewById(R.id.mycommot_detalis_number)).setText(mySaveCommitBean.getArrivaldate());
		((TextView)findViewById(R.id.mycommot_detalis_order_no)).setText(mySaveCommitBean.getOrder_no());
		((TextView)findViewById(R.id.mycommot_detalis_turename)).setText(mySaveCommitBean.getTruename());
		((TextView)findViewById(R.id.mycommot_detalis_models)).setText(mySaveCommitBean.getModels());
		((TextView)findViewById(R.id.mycommot_detalis_chassis)).setText(mySaveCommitBean.getChassis());
		((TextView)findViewById(R.id.mycommot_detalis_totime)).setText(mySaveCommitBean.getTotime());
		setAdapter();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		mycommot_detalis_sl=(ScrollView) findViewById(R.id.mycommot_detalis_sl);
		mycommot_detalis_listview=(ExpandableListView) findViewById(R.id.mycommot_detalis_listview);
		mycommot_detalis_img=(ImageView) findViewById(R.id.mycommot_detalis_img);
		// Resets the scroll position so the page opens at the top.
		mycommot_detalis_sl.scrollTo(0, 0);
		mycommot_detalis_sl.smoothScrollTo(0, 0);
	}

	/**
	 * Back button listener for the shared header; it behaves like the system back key.
	 */
	private OnClickListener bocl=new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	/**
	 * 设置头部公用布局
	 */
	private void initTitle(){
		Button header_back=(Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
		TextView header_title=(TextView) findViewById(R.id.header_title);
		header_title.setText("挂单详情");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycommot_detalis_commit_et:
			//报价
			int my_apply_status = mySaveCommitBean.getMy_apply_status();
			if (my_apply_status==1) {
				ToastUtil.showL(mContext, "对不起！您已经对此单进行过报价操作了");
				return;
			} else if(my_apply_status==2){
				// fromwhere 1 is passed to the draft screen; its meaning is defined by that
				// screen.
				Intent intent3 = new Intent(mContext, ActivityMyFromTaxation.class);
				intent3.putExtra("fromwhere", 1);
				startActivity(intent3);
				return;
			}
			String username2 = UtilPreference.getStringValue(mContext, "username");
			if(username2!=null&&username2.equals(mySaveCommitBean.getUsername())){
				ToastUtil.showL(mContext, "对不起！您不能对自己的挂单进行报价");
				return;
			}
			UtilsDialog.ShowTaxationDealDialog(mContext, itemid);
			break;
		default:
			break;
		}
	}
	/**
	 * 自定义adapter
	 */
	private class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return myCommitDemandBeans==null?0:myCommitDemandBeans.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return myCommitDemandBeans.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return myCommitDemandBeans.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_myfromcommitdetails_parent, null);
			}
			TextView item_mycommit_position=(TextView) convertView.findViewById(R.id.item_mycommit_position);
			TextView item_mycommit_title=(TextView) convertView.findViewById(R.id.item_mycommit_title);
			ImageView item_mycommit_img=(ImageView) convertView.findViewById(R.id.item_mycommit_img);
			MyCommitDemandBean myCommitDemandBean = myCommitDemandBeans.get(groupPosition);
			// The first icon set is always overwritten by the branch below: myfrom_hide when
			// expanded, myfrom_show when collapsed.
			item_mycommit_img.setBackgroundResource(R.drawable.myfrom_hide);
			if(isExpanded){
				item_mycommit_img.setBackgroundResource(R.drawable.myfrom_hide);
			}else{
				item_mycommit_img.setBackgroundResource(R.drawable.myfrom_show);
			}
			// Positions are shown 1-based, so group 0 reads "1".
			item_mycommit_position.setText(String.valueOf(groupPosition+1));
			item_mycommit_title.setText(myCommitDemandBean.getTitle());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_myfromcommitdetails_child, null);
			}
			TextView item_mycommit_turename=(TextView) convertView.findViewById(R.id.item_mycommit_turename);
			TextView item_mycommit_unit=(TextView) convertView.findViewById(R.id.item_mycommit_unit);
			TextView item_mycommit_quality=(TextView) convertView.findViewById(R.id.item_mycommit_quality);
			View item_mycommit_quality_ll=convertView.findViewById(R.id.item_mycommit_quality_ll);
			View item_mycommit_quality_ll_line=convertView.findViewById(R.id.item_mycommit_quality_ll_line);
			TextView item_mycommit_number=(TextView) convertView.findViewById(R.id.item_mycommit_number);
			TextView item_mycommit_brand=(TextView) convertView.findViewById(R.id.item_mycommit_brand);
			TextView item_mycommit_note=(TextView) convertView.findViewById(R.id.item_mycommit_note);
			View item_mycommit_note_ll=convertView.findViewById(R.id.item_mycommit_note_ll);
			MyCommitDemandBean myCommitDemandBean = myCommitDemandBeans.get(groupPosition);
			// Quality fields and their divider appear only for type "1" with product type "2",
			// matching the chassis row in setView.
			if(producttypeid.equals("2")&&typeid.equals("1")){
				item_mycommit_quality_ll.setVisibility(View.VISIBLE);
				item_mycommit_quality_ll_line.setVisibility(View.VISIBLE);
			}else{
				item_mycommit_quality_ll.setVisibility(View.GONE);
				item_mycommit_quality_ll_line.setVisibility(View.GONE);
			}
			item_mycommit_turename.setText(myCommitDemandBean.getTitle());
			item_mycommit_unit.setText(myCommitDemandBean.getUnit());
			item_mycommit_number.setText(myCommitDemandBean.getNumber());
			item_mycommit_brand.setText(myCommitDemandBean.getBrand());
			item_mycommit_quality.setText(myCommitDemandBean.getQuality());
			
			String note = myCommitDemandBean.getNote();
			// The text is cleared as well as hidden so that a recycled child view does not keep
			// the previous item's note.
			if(StringUtil.isBlank(note)){
				item_mycommit_note_ll.setVisibility(View.GONE);
				item_mycommit_note.setText("");
			}else{
				item_mycommit_note_ll.setVisibility(View.VISIBLE);
				item_mycommit_note.setText(note);
			}
			return convertView;
		}

	}
	
	
	/**
	 * 填充需求单使用
	 */
	private void setAdapter() {
		// Called from setView once the item list and type ids are known.
		mycommot_detalis_listview.setDivider(null);
		MyAdapter adapter = new MyAdapter();
		mycommot_detalis_listview.setAdapter(adapter);
		// The first group is opened before the listeners are attached, so posssss is set by hand
		// here rather than by onGroupExpand.
		if(myCommitDemandBeans!=null&&myCommitDemandBeans.size()>0){
			mycommot_detalis_listview.expandGroup(0);
			posssss=0;
		}
		// Height is recalculated after every expand and collapse through the UtilDensity helpers,
		// here and in both listeners.
		UtilDensity.setExpandlistViewHeightBasedOnChildren(mycommot_detalis_listview);
		mycommot_detalis_listview.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// To open group 2 while group 0 is open, collapseGroup(0) first triggers
				// onGroupCollapse(0), which resets posssss to -1, and then posssss becomes 2;
				// assigning posssss before the collapse would let that reset erase the new index.
				if (posssss == -1) {
					posssss = groupPosition;
				} else {
					mycommot_detalis_listview.collapseGroup(posssss);
					posssss = groupPosition;
				}
				UtilDensity.setExpandedListViewHeightBasedOnChildren(mycommot_detalis_listview,groupPosition);
				UtilDensity.setExpandlistViewHeightBasedOnChildren(mycommot_detalis_listview);
			}
		});
		mycommot_detalis_listview.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				// The index is cleared only when the tracked group closes, so collapsing some
				// other group keeps the record of the open one.
				if(posssss == groupPosition){
					posssss = -1;
				}
				UtilDensity.setCollapseListViewHeightBasedOnChildren(mycommot_detalis_listview,groupPosition);
				UtilDensity.setExpandlistViewHeightBasedOnChildren(mycommot_detalis_listview);
			}
		});
	}

}
