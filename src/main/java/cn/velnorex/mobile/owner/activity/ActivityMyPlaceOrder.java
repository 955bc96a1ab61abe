/*
 * Shows the quotes made against one demand, chosen by the "itemid" extra, and lets the owner place
 * the order or phone the quoting company. onCreate runs initTitle, then initView, which caches
 * views, then initData, which fetches the detail. When the response's "body" is 1, Gson parses the
 * whole response into MyTaxationDeatilsBean and setView fills the screen and builds the expandable
 * list. The commit button branches on apply_status in onClick. Placing an order goes through a
 * confirm dialog to docommit, where isCommit keeps a second request from starting while one is
 * pending. The list keeps at most one group expanded, tracked in posssss.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyTaxationDeatilsBean;
import cn.velnorex.mobile.owner.model.MyTaxationDetailsListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂单管理之 下单
 * 
 */
public class ActivityMyPlaceOrder extends Container implements View.OnClickListener {

	/**
	 * Demand id from the launching extras; it stays 0 when the Intent carries no bundle.
	 */
	private int itemid;
	private ScrollView mysave_taxation_detalis_sl;
	private ExpandableListView mysave_taxation_detalis_listview;

	private TextView mysave_taxation_detalis_commit;
	private TextView mysave_taxation_detalis_price;
	/**
	 * Parsed from the response's string in setView. The values 3 and 4 turn the button into
	 * "contact the company" in both setView and onClick.
	 */
	private int apply_status;// 报单申请状态

	private int canapply;// 是否可以下单 0暂时不能下单
	private ImageView mysave_taxation_detalis_img;

	private String typeid;// 产品类型id
	private String producttypeid;

	/**
	 * Index of the currently expanded group, or -1 when none is open. The expand listener reads it
	 * to collapse the previous group.
	 */
	private int posssss = -1;
	private MyAdapter myadapter;

	private MyTaxationDeatilsBean myTaxationDeatilsBean;// 报价详情
	/**
	 * Replaced by the bean's list once the detail arrives. The adapter reads this field directly,
	 * so it must be assigned before setAdapter runs.
	 */
	private List<MyTaxationDetailsListBean> myTaxationDetailsListBeans = new ArrayList<MyTaxationDetailsListBean>();

	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Set before the submit request and cleared on every non-success outcome. On success it stays
	 * true because the screen closes.
	 */
	private boolean isCommit = false;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_myplace_order);
		MyActivityManager.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getInt("itemid");
		}
		this.initTitle();
		this.initView();
		this.initData();
	}

	/**
	 * Sends a GET request with itemid and readed=1. The failure callback does nothing, so on a
	 * network error the detail views keep their layout defaults.
	 */
	private void initData() {
		String urlString = "http://www.app-host.example/api/app/demand/applyContent.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		params.add("readed", "1");
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String string) {
				try {
					JSONObject jsonObject = new JSONObject(string);
					int resultcode = jsonObject.getInt("body");
					// Only a body of 1 fills the screen. Any other code, or a JSON parse error,
					// leaves it unfilled.
					if (resultcode == 1) {
						// 成功
						Type listType = new TypeToken<MyTaxationDeatilsBean>() {
						}.getType();
						Gson gson = new Gson();
						// The same response string is read twice: once with org.json for the code
						// and once with Gson for the full bean.
						myTaxationDeatilsBean = gson.fromJson(string, listType);
						myTaxationDetailsListBeans = myTaxationDeatilsBean.getLists();
						setView();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable throwable) {
			}
		});
	}

	/**
	 * Runs only from the success callback, after initView has cached the image and price views
	 * that this method uses.
	 */
	private void setView() {

		apply_status = Integer.parseInt(myTaxationDeatilsBean.getApply_status());
		int demand_status = Integer.parseInt(myTaxationDeatilsBean.getDemand_status());
		canapply = myTaxationDeatilsBean.getCanapply();

		mysave_taxation_detalis_commit = (TextView) findViewById(R.id.mysave_taxation_detalis_commit);

		// Example: apply_status 2 with demand_status 2 shows "下单" (place order). Status 2 with
		// demand 1 hides the button, 3 or 4 shows "联系商家" (contact company), and anything else
		// hides it.
		if (apply_status == 2) {
			if (demand_status == 2) {
				mysave_taxation_detalis_commit.setVisibility(View.VISIBLE);
				mysave_taxation_detalis_commit.setText("下单");
			} else {
				mysave_taxation_detalis_commit.setVisibility(View.GONE);
			}
		} else if (apply_status == 3 || apply_status == 4) {
			mysave_taxation_detalis_commit.setVisibility(View.VISIBLE);
			mysave_taxation_detalis_commit.setText("联系商家");
		} else {
			mysave_taxation_detalis_commit.setVisibility(View.GONE);
		}

		String thumb = myTaxationDeatilsBean.getThumb();
		if (!StringUtil.isBlank(thumb)) {
			mysave_taxation_detalis_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(thumb, mysave_taxation_detalis_img);
		} else {
			mysave_taxation_detalis_img.setVisibility(View.GONE);
		}

		mysave_taxation_detalis_commit.setOnClickListener(this);

		typeid = myTaxationDeatilsBean.getTypeid();
		producttypeid = myTaxationDeatilsBean.getProducttypeid();
		TextView mycommot_detalis_type = (TextView) findViewById(R.id.mycommot_detalis_type);
		View mycommot_detalis_chassis_ll = findViewById(R.id.mycommot_detalis_chassis_ll);
		// A typeid of "1" is labelled car parts; every other value is labelled car supplies.
		if (typeid.equals("1")) {
			mycommot_detalis_type.setText("汽车配件");
		} else {
			mycommot_detalis_type.setText("汽车用品");
		}

		// The chassis row needs both producttypeid "2" and typeid "1". getChildView uses the same
		// test for each item's quality row.
		if (producttypeid.equals("2") && typeid.equals("1")) {
			mycommot_detalis_chassis_ll.setVisibility(View.VISIBLE);
		} else {
			mycommot_detalis_chassis_ll.setVisibility(View.GONE);
		}

		TextView mycommot_detalis_number = (TextView) findViewById(R.id.mycommot_detalis_number);
		mycommot_detalis_number.setText(myTaxationDeatilsBean.getArrivaldate());

		TextView mysave_taxation_detalis_order_no = (TextView) findViewById(R.id.mysave_taxation_detalis_order_no);
		mysave_taxation_detalis_order_no.setText(myTaxationDeatilsBean.getOrder_no());

		TextView mysave_taxation_detalis_company = (TextView) findViewById(R.id.mysave_taxation_detalis_company);
		mysave_taxation_detalis_company.setText(myTaxationDeatilsBean.getApply_company());

		TextView mysave_taxation_detalis_telephone = (TextView) findViewById(R.id.mysave_taxation_detalis_telephone);
		mysave_taxation_detalis_telephone.setText(myTaxationDeatilsBean.getApply_telephone());

		TextView mysave_taxation_detalis_turename = (TextView) findViewById(R.id.mysave_taxation_detalis_turename);
		mysave_taxation_detalis_turename.setText(myTaxationDeatilsBean.getApply_truename());

		String models = myTaxationDeatilsBean.getModels();
		// A blank models string shows "通用" (generic) instead of an empty field.
		if (StringUtil.isBlank(models)) {
			TextView mysave_taxation_detalis_models = (TextView) findViewById(R.id.mysave_taxation_detalis_models);
			mysave_taxation_detalis_models.setText("通用");
		} else {
			TextView mysave_taxation_detalis_models = (TextView) findViewById(R.id.mysave_taxation_detalis_models);
			mysave_taxation_detalis_models.setText(models);
		}

		TextView mysave_taxation_detalis_chassis = (TextView) findViewById(R.id.mysave_taxation_detalis_chassis);
		mysave_taxation_detalis_chassis.setText(myTaxationDeatilsBean.getChassis());

		TextView mysave_taxation_detalis_totime = (TextView) findViewById(R.id.mysave_taxation_detalis_totime);
		mysave_taxation_detalis_totime.setText(myTaxationDeatilsBean.getApplytime());

		ToggleButton item_mytaxation_fee = (ToggleButton) findViewById(R.id.item_mytaxation_fee);
		ToggleButton item_mytaxation_express = (ToggleButton) findViewById(R.id.item_mytaxation_express);

		String feee = myTaxationDeatilsBean.getFee();
		// Only the exact string "1" checks the toggle; null or any other value leaves it
		// unchecked. Both toggles are then disabled, so they only display state.
		if (feee != null) {
			if (feee.equals("1")) {
				item_mytaxation_fee.setChecked(true);
			} else {
				item_mytaxation_fee.setChecked(false);
			}
		} else {
			item_mytaxation_fee.setChecked(false);
		}
		item_mytaxation_fee.setEnabled(false);

		String expressee = myTaxationDeatilsBean.getExpress();
		if (expressee != null) {
			if (expressee.equals("1")) {
				item_mytaxation_express.setChecked(true);
			} else {
				item_mytaxation_express.setChecked(false);
			}
		} else {
			item_mytaxation_express.setChecked(false);
		}
		item_mytaxation_express.setEnabled(false);

		// Built after myTaxationDetailsListBeans has been reassigned above, so the adapter sees
		// the fetched items.
		this.setAdapter();
		// Shows the total with a yuan suffix, for example 120 becomes "120元".
		mysave_taxation_detalis_price.setText(new StringBuilder(String.valueOf(myTaxationDeatilsBean.getTotalprice()))
				.append("元").toString());
	}

	private void initView() {
		mysave_taxation_detalis_sl = (ScrollView) findViewById(R.id.mysave_taxation_detalis_sl);
		mysave_taxation_detalis_listview = (ExpandableListView) findViewById(R.id.mysave_taxation_detalis_listview);
		mysave_taxation_detalis_img = (ImageView) findViewById(R.id.mysave_taxation_detalis_img);
		// Both calls start the scroll view at the top instead of at a position scrolled to later.
		mysave_taxation_detalis_sl.scrollTo(0, 0);
		mysave_taxation_detalis_sl.smoothScrollTo(0, 0);

		mysave_taxation_detalis_price = (TextView) findViewById(R.id.mysave_taxation_detalis_price);
	}

	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this.bocl);

		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("报单详情");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mysave_taxation_detalis_commit:
			// 下单 或者联系商家
			if (apply_status == 3 || apply_status == 4) {
				// 联系商家
				String apply_telephone = myTaxationDeatilsBean.getApply_telephone();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + apply_telephone));
				startActivity(intent);
			} else {
				// 下单
				if (canapply == 0) {
					// 不能下单 要出提示
					ToastUtil.showL(mContext, "您暂时还不能下单!");
				} else {
					UtilsDialog.ShowPosDialog("是否确认下单，下单后等待供方接单，同时此挂单将不能再接受其他报单", mContext, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							docommit();
						}
					});
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns at once if a submit is already pending. On body 1 it shows the server's "msg" and
	 * leaves the screen. Otherwise, and on a parse or network failure, it clears isCommit so the
	 * user can retry.
	 */
	private void docommit() {
		if (!isCommit) {
			isCommit = true;
		} else {
			return;
		}
		String urlString = "http://www.app-host.example/api/app/demand/submitApply.php";
		RequestParams params = new RequestParams();
		// Sends the itemid taken from the fetched bean, not the one from the extras.
		params.add("itemid", String.valueOf(myTaxationDeatilsBean.getItemid()));
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String str) {
				try {
					JSONObject jsonobject = new JSONObject(str);
					int resultcode = jsonobject.getInt("body");
					if (resultcode == 1) {
						ToastUtil.showS(mContext, jsonobject.getString("msg"));
						onBackPressed();
					} else {
						ToastUtil.showS(mContext, jsonobject.getString("msg"));
						isCommit = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isCommit = false;
				}
			}

			@Override
			public void failed(Throwable throwable) {
				isCommit = false;
			}
		});
	}

	/**
	 * On the first build it expands group 0 when items exist and records it in posssss. It then
	 * registers listeners that keep a single group open and pass the list to the UtilDensity
	 * helpers after each expand or collapse.
	 */
	private void setAdapter() {
		if (myadapter == null) {
			mysave_taxation_detalis_listview.setDivider(null);
			MyAdapter adapter = new MyAdapter();
			mysave_taxation_detalis_listview.setAdapter(adapter);
			if (myTaxationDetailsListBeans != null && myTaxationDetailsListBeans.size() > 0) {
				mysave_taxation_detalis_listview.expandGroup(0);
				posssss = 0;
			}
			UtilDensity.setExpandlistViewHeightBasedOnChildren(mysave_taxation_detalis_listview);

			// 同一时间只展开一组
			mysave_taxation_detalis_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
					// Example: group 0 is open and the user expands group 2. collapseGroup(0)
					// fires the collapse listener, which sets posssss to -1 because 0 matches. The
					// next line then sets posssss to 2.
					if (posssss == -1) {
						posssss = groupPosition;
					} else {
						mysave_taxation_detalis_listview.collapseGroup(posssss);
						posssss = groupPosition;
					}

					UtilDensity.setExpandedListViewHeightBasedOnChildren(mysave_taxation_detalis_listview, groupPosition);
					UtilDensity.setExpandlistViewHeightBasedOnChildren(mysave_taxation_detalis_listview);
				}
			});

			mysave_taxation_detalis_listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

				@Override
				public void onGroupCollapse(int groupPosition) {
					// Clears the tracker only when the tracked group itself closes, so collapsing
					// some other group keeps it.
					if (posssss == groupPosition) {
						posssss = -1;
					}

					UtilDensity.setCollapseListViewHeightBasedOnChildren(mysave_taxation_detalis_listview, groupPosition);
					UtilDensity.setExpandlistViewHeightBasedOnChildren(mysave_taxation_detalis_listview);
				}
			});
		} else {
			myadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each quoted item is one group with exactly one child. getGroup and getChild both return that
	 * item's bean; the group row shows its title and the child row shows its details.
	 */
	private class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// A null list gives zero groups instead of failing.
			return myTaxationDetailsListBeans == null ? 0 : myTaxationDetailsListBeans.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return myTaxationDetailsListBeans.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return myTaxationDetailsListBeans.get(groupPosition);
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mytaxation_commitdetails_parent, null);
			}

			TextView item_mytaxation_position = (TextView) convertView.findViewById(R.id.item_mytaxation_position);
			TextView item_mytaxation_title = (TextView) convertView.findViewById(R.id.item_mytaxation_title);
			ImageView item_mytaxation_img = (ImageView) convertView.findViewById(R.id.item_mytaxation_img);

			MyTaxationDetailsListBean mySaveTaxationBean = myTaxationDetailsListBeans.get(groupPosition);
			item_mytaxation_img.setBackgroundResource(R.drawable.myfrom_hide);

			// The default image set above is overwritten here. An expanded group shows myfrom_hide
			// and a collapsed one shows myfrom_show.
			if (isExpanded) {
				item_mytaxation_img.setBackgroundResource(R.drawable.myfrom_hide);
			} else {
				item_mytaxation_img.setBackgroundResource(R.drawable.myfrom_show);
			}

			// Numbers the rows from 1, so group 0 shows "1".
			item_mytaxation_position.setText(String.valueOf(groupPosition + 1));
			item_mytaxation_title.setText(mySaveTaxationBean.getTitle());

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myfrom_taxation_details_child, null);
			}

			TextView item_mytaxation_turename = (TextView) convertView.findViewById(R.id.item_mytaxation_turename);
			TextView item_mytaxation_quality = (TextView) convertView.findViewById(R.id.item_mytaxation_quality);
			TextView item_mytaxation_number = (TextView) convertView.findViewById(R.id.item_mytaxation_number);
			TextView item_mytaxation_warranty = (TextView) convertView.findViewById(R.id.item_mytaxation_warranty);
			TextView item_mytaxation_unit = (TextView) convertView.findViewById(R.id.item_mytaxation_unit);
			TextView item_mytaxation_brand = (TextView) convertView.findViewById(R.id.item_mytaxation_brand);
			TextView item_mytaxation_price = (TextView) convertView.findViewById(R.id.item_mytaxation_price);
			TextView item_mytaxation_note = (TextView) convertView.findViewById(R.id.item_mytaxation_note);
			View item_mycommit_quality_ll = convertView.findViewById(R.id.item_mycommit_quality_ll);
			View item_mycommit_quality_ll_line = convertView.findViewById(R.id.item_mycommit_quality_ll_line);

			View item_mytaxation_note_ll = convertView.findViewById(R.id.item_mytaxation_note_ll);

			MyTaxationDetailsListBean mySaveTaxationBean = myTaxationDetailsListBeans.get(groupPosition);

			// Shows the quality row and its divider under the same condition as the chassis row in
			// setView.
			if (producttypeid.equals("2") && typeid.equals("1")) {
				item_mycommit_quality_ll.setVisibility(View.VISIBLE);
				item_mycommit_quality_ll_line.setVisibility(View.VISIBLE);
			} else {
				item_mycommit_quality_ll.setVisibility(View.GONE);
				item_mycommit_quality_ll_line.setVisibility(View.GONE);
			}

			item_mytaxation_turename.setText(mySaveTaxationBean.getTitle());
			item_mytaxation_number.setText(mySaveTaxationBean.getNumber());
			item_mytaxation_quality.setText(mySaveTaxationBean.getQuality());
			item_mytaxation_unit.setText(mySaveTaxationBean.getUnit());
			item_mytaxation_brand.setText(mySaveTaxationBean.getBrand());
			String warranty = mySaveTaxationBean.getWarranty();
			item_mytaxation_warranty.setText(warranty);

			item_mytaxation_price.setText(mySaveTaxationBean.getPrice());
			String note = mySaveTaxationBean.getNote();
			// A blank note hides the whole note row. Otherwise the row is shown with the note in
			// black.
			if (StringUtil.isBlank(note)) {
				item_mytaxation_note.setHint("");
				item_mytaxation_note_ll.setVisibility(View.GONE);
			} else {
				item_mytaxation_note_ll.setVisibility(View.VISIBLE);
				item_mytaxation_note.setText(note);
				item_mytaxation_note.setTextColor(getResources().getColor(R.color.black));
			}

			return convertView;
		}

	}
}
