/*
 * Shows the details of one submitted request, picked by an integer itemid taken from the launching
 * intent. onCreate wires the header and binds the fixed views, then initData sends a GET request
 * carrying itemid and readed=1. When the response's body field is 1, Gson parses the whole
 * response into the details bean, and setView fills the header fields and then calls setAdapter to
 * list the bean's items. The items appear in an ExpandableListView whose group and child views
 * both read the shared item list. setView assigns the typeid and producttypeid fields, and the
 * child views also read them, so the adapter must be built only after those fields are set.
 */
package cn.velnorex.mobile.owner.activity;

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
import cn.velnorex.mobile.owner.util.UtilDensity;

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
 * Registered with MyActivityManager in onCreate; apart from the header, every field on screen is
 * filled only once the request succeeds and setView runs.
 */
public class ActivityMyFromTaxationDetails extends Container {
    private ImageView mysave_taxation_detalis_img;
    private ExpandableListView mysave_taxation_detalis_listview;
    /**
     * Type codes copied from the details bean in setView; typeid "1" together with producttypeid
     * "2" turns on both the chassis row here and the quality rows in each item's child view.
     */
    private String typeid;
    private String producttypeid;
    /**
     * Stays 0 when the intent carries no extras, because it is then never assigned; it is sent as
     * a string request parameter.
     */
    private int itemid;
    private ScrollView mysave_taxation_detalis_sl;
    private MyTaxationDeatilsBean myTaxationDeatilsBean;
    /**
     * Starts as an empty list but is replaced by the bean's getLists() result, which may be null,
     * so getGroupCount and setAdapter both check for null before using it.
     */
    private List<MyTaxationDetailsListBean> myTaxationDetailsListBeans = new ArrayList<MyTaxationDetailsListBean>();
    private TextView mysave_taxation_detalis_price;
    // Currently expanded group, -1 when none is expanded
    private int posssss = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfrom_taxationdetails);
        MyActivityManager.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent with extras but no itemid also
        // requests item 0.
        if (bundle != null) {
            itemid = bundle.getInt("itemid");
        }
        // The title and view setup only bind views; initData comes last so that the view fields
        // setView writes to are already assigned when the response arrives.
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        String url = "http://www.demo-shop.example/api/app/demand/applyContent.php";
        RequestParams params = new RequestParams();
        params.add("itemid", String.valueOf(itemid));
        params.add("readed", "1");
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {

            @Override
            public void success(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException when body is missing or not a number, and the
                    // catch below only prints it; any body other than 1 leaves the screen
                    // unfilled.
                    int body = object.getInt("body");
                    if (body == 1) {
                        Type beanType = new TypeToken<MyTaxationDeatilsBean>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Gson maps the entire response object rather than a nested field, so the
                        // bean's fields are read from the same top level as body.
                        myTaxationDeatilsBean = gson.fromJson(response,
                                beanType);
                        myTaxationDetailsListBeans = myTaxationDeatilsBean
                                .getLists();
                        setView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Throwable error) {

            }
        });
    }

    private void setView() {
        String thumb = myTaxationDeatilsBean.getThumb();
        // When StringUtil.isBlank reports the thumb as blank, the image view is set to GONE, so it
        // takes no space in the layout.
        if (!StringUtil.isBlank(thumb)) {
            mysave_taxation_detalis_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(thumb,
                    mysave_taxation_detalis_img);
        } else {
            mysave_taxation_detalis_img.setVisibility(View.GONE);
        }
        typeid = myTaxationDeatilsBean.getTypeid();
        producttypeid = myTaxationDeatilsBean.getProducttypeid();
        TextView mycommot_detalis_type = (TextView) findViewById(R.id.mycommot_detalis_type);
        View mycommot_detalis_chassis_ll = findViewById(R.id.mycommot_detalis_chassis_ll);
        // Any typeid other than "1", including an unexpected code, falls to the second category
        // label.
        if (typeid.equals("1")) {
            mycommot_detalis_type.setText("汽车配件");
        } else {
            mycommot_detalis_type.setText("汽车用品");
        }
        // The chassis row shows only for typeid "1" with producttypeid "2"; getChildView repeats
        // the same test for the quality rows, so changing one test without the other makes the
        // header and the item rows disagree.
        if (producttypeid.equals("2") && typeid.equals("1")) {
            mycommot_detalis_chassis_ll.setVisibility(View.VISIBLE);
        } else {
            mycommot_detalis_chassis_ll.setVisibility(View.GONE);
        }
        TextView mycommot_detalis_number = (TextView) findViewById(R.id.mycommot_detalis_number);
        // The view with id mycommot_detalis_number displays the arrival date.
        mycommot_detalis_number.setText(myTaxationDeatilsBean.getArrivaldate());
        ToggleButton item_mytaxation_express = (ToggleButton) findViewById(R.id.item_mytaxation_express);
        ToggleButton item_mytaxation_fee = (ToggleButton) findViewById(R.id.item_mytaxation_fee);
        String fee = myTaxationDeatilsBean.getFee();
        // fee and express are flags where only the string "1" means checked; each toggle is
        // disabled right after being set, so the user cannot change what the server reported.
        if (fee.equals("1")) {
            item_mytaxation_fee.setChecked(true);
        } else {
            item_mytaxation_fee.setChecked(false);
        }
        item_mytaxation_fee.setEnabled(false);
        String express = myTaxationDeatilsBean.getExpress();
        if (express.equals("1")) {
            item_mytaxation_express.setChecked(true);
        } else {
            item_mytaxation_express.setChecked(false);
        }
        item_mytaxation_express.setEnabled(false);
        TextView mysave_taxation_detalis_order_no = (TextView) findViewById(R.id.mysave_taxation_detalis_order_no);
        mysave_taxation_detalis_order_no.setText(myTaxationDeatilsBean
                .getOrder_no());
        TextView mysave_taxation_detalis_company = (TextView) findViewById(R.id.mysave_taxation_detalis_company);
        mysave_taxation_detalis_company.setText(myTaxationDeatilsBean
                .getOrder_company());
        TextView mysave_taxation_detalis_telephone = (TextView) findViewById(R.id.mysave_taxation_detalis_telephone);
        mysave_taxation_detalis_telephone.setText(myTaxationDeatilsBean
                .getOrder_telephone());
        TextView mysave_taxation_detalis_turename = (TextView) findViewById(R.id.mysave_taxation_detalis_turename);
        mysave_taxation_detalis_turename.setText(myTaxationDeatilsBean
                .getOrder_truename());
        String models = myTaxationDeatilsBean.getModels();
        // A blank models value is shown as a fixed general label instead of empty text.
        if (StringUtil.isBlank(models)) {
            TextView mysave_taxation_detalis_models = (TextView) findViewById(R.id.mysave_taxation_detalis_models);
            mysave_taxation_detalis_models.setText("通用");
        } else {
            TextView mysave_taxation_detalis_models = (TextView) findViewById(R.id.mysave_taxation_detalis_models);
            mysave_taxation_detalis_models.setText(models);
        }
        TextView mysave_taxation_detalis_chassis = (TextView) findViewById(R.id.mysave_taxation_detalis_chassis);
        mysave_taxation_detalis_chassis.setText(myTaxationDeatilsBean
                .getChassis());
        TextView mysave_taxation_detalis_totime = (TextView) findViewById(R.id.mysave_taxation_detalis_totime);
        mysave_taxation_detalis_totime.setText(myTaxationDeatilsBean
                .getTotime());
        // setAdapter must run after typeid and producttypeid are assigned above, because the child
        // views it creates read both fields.
        setAdapter();
        // The total price gets the currency suffix appended, e.g. 150 is shown as 150元.
        mysave_taxation_detalis_price.setText(myTaxationDeatilsBean
                .getTotalprice() + "元");
    }

    private void initView() {
        mysave_taxation_detalis_sl = (ScrollView) findViewById(R.id.mysave_taxation_detalis_sl);
        mysave_taxation_detalis_listview = (ExpandableListView) findViewById(R.id.mysave_taxation_detalis_listview);
        mysave_taxation_detalis_img = (ImageView) findViewById(R.id.mysave_taxation_detalis_img);
        // Both calls reset the scroll position to the top before any loaded content changes the
        // layout.
        mysave_taxation_detalis_sl.scrollTo(0, 0);
        mysave_taxation_detalis_sl.smoothScrollTo(0, 0);
        mysave_taxation_detalis_price = (TextView) findViewById(R.id.mysave_taxation_detalis_price);
    }

    private void initTitle() {
        Button header_back = (Button) findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        // bocl is created by a field initializer, so it already exists when initTitle runs from
        // onCreate.
        header_back.setOnClickListener(bocl);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("报单详情");
    }

    /**
     * The header back button delegates to onBackPressed, so it behaves like the system back key.
     */
    private View.OnClickListener bocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private void setAdapter() {
        mysave_taxation_detalis_listview.setDivider(null);
        MyAdapter adapter = new MyAdapter();
        mysave_taxation_detalis_listview.setAdapter(adapter);
        // With at least one item the first group starts open and posssss is set to 0 to match;
        // expandGroup runs before the expand listener is attached below, so this first expansion
        // does not go through that listener.
        if (myTaxationDetailsListBeans != null
                && myTaxationDetailsListBeans.size() > 0) {
            mysave_taxation_detalis_listview.expandGroup(0);
            posssss = 0;
        }
        // UtilDensity recomputes the list height after the initial expansion, and again in both
        // listeners below whenever the open group changes.
        UtilDensity
                .setExpandlistViewHeightBasedOnChildren(mysave_taxation_detalis_listview);
        mysave_taxation_detalis_listview
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Only one group stays expanded at a time
                        if (posssss == -1) {
                            posssss = groupPosition;
                        } else {
                            // Example: with group 0 open, expanding group 2 first collapses group
                            // 0, which fires onGroupCollapse for 0 and resets posssss to -1; the
                            // next line then sets posssss to 2.
                            mysave_taxation_detalis_listview.collapseGroup(posssss);
                            posssss = groupPosition;
                        }
                        // The height is first adjusted for the newly opened group, then recomputed
                        // for the whole list.
                        UtilDensity
                                .setExpandedListViewHeightBasedOnChildren(mysave_taxation_detalis_listview,
                                        groupPosition);
                        UtilDensity
                                .setExpandlistViewHeightBasedOnChildren(mysave_taxation_detalis_listview);
                    }
                });
        mysave_taxation_detalis_listview
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        // Clearing only when the collapsed group is the tracked one keeps posssss
                        // correct whether the user closed the open group or the expand listener
                        // closed it while switching groups.
                        if (posssss == groupPosition) {
                            posssss = -1;
                        }
                        UtilDensity
                                .setCollapseListViewHeightBasedOnChildren(mysave_taxation_detalis_listview,
                                        groupPosition);
                        UtilDensity
                                .setExpandlistViewHeightBasedOnChildren(mysave_taxation_detalis_listview);
                    }
                });
    }

    /**
     * Groups map one-to-one onto the item list, and each group holds a single child that shows the
     * same item's full details, so getGroup and getChild return the same bean.
     */
    private class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return myTaxationDetailsListBeans == null ? 0
                    : myTaxationDetailsListBeans.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly one child, whatever fields the item carries.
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
            // IDs come from positions rather than item data, and hasStableIds below reports them
            // as not stable.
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; a reused view has every
            // field set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_mytaxation_commitdetails_parent, null);
            }
            TextView item_mytaxation_position = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_position);
            TextView item_mytaxation_title = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_title);
            ImageView item_mytaxation_img = (ImageView) convertView
                    .findViewById(R.id.item_mytaxation_img);
            MyTaxationDetailsListBean mySaveTaxationBean = myTaxationDetailsListBeans
                    .get(groupPosition);
            item_mytaxation_img.setBackgroundResource(R.drawable.myfrom_hide);
            // The arrow drawable follows isExpanded: myfrom_hide for an open group and myfrom_show
            // for a closed one.
            if (isExpanded) {
                item_mytaxation_img
                        .setBackgroundResource(R.drawable.myfrom_hide);
            } else {
                item_mytaxation_img
                        .setBackgroundResource(R.drawable.myfrom_show);
            }
            // Positions are shown counting from 1, e.g. group 0 displays 1.
            item_mytaxation_position.setText((groupPosition + 1) + "");
            item_mytaxation_title.setText(mySaveTaxationBean.getTitle());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(mContext)
                        .inflate(
                                R.layout.item_myfrom_taxation_details_child,
                                null);
            }
            TextView item_mytaxation_turename = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_turename);
            TextView item_mytaxation_quality = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_quality);
            TextView item_mytaxation_number = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_number);
            TextView item_mytaxation_warranty = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_warranty);
            TextView item_mytaxation_unit = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_unit);
            TextView item_mytaxation_brand = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_brand);
            TextView item_mytaxation_price = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_price);
            View item_mytaxation_note_ll = convertView
                    .findViewById(R.id.item_mytaxation_note_ll);
            View item_mycommit_quality_ll = convertView
                    .findViewById(R.id.item_mycommit_quality_ll);
            View item_mycommit_quality_ll_line = convertView
                    .findViewById(R.id.item_mycommit_quality_ll_line);
            TextView item_mytaxation_note = (TextView) convertView
                    .findViewById(R.id.item_mytaxation_note);
            // The child reads the same item as its group, because there is only one child per
            // group and childPosition is not used.
            MyTaxationDetailsListBean mySaveTaxationBean = myTaxationDetailsListBeans
                    .get(groupPosition);
            // The quality row and its divider line are shown or hidden together, using the same
            // type test as setView's chassis row.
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
            // The note text is cleared as well as hidden, so a recycled child view cannot keep a
            // note from an earlier item.
            if (StringUtil.isBlank(note)) {
                item_mytaxation_note_ll.setVisibility(View.GONE);
                item_mytaxation_note.setText("");
            } else {
                item_mytaxation_note_ll.setVisibility(View.VISIBLE);
                item_mytaxation_note.setText(note);
            }
            return convertView;
        }
    }

}
