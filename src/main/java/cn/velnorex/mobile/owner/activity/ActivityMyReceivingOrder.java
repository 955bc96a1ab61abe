/*
 * Shows the details of one order request, chosen by the "itemid" intent extra, and lets the user
 * accept it. onCreate sets up the header and views, then initData fetches the details over HTTP. A
 * reply with body 1 is parsed by Gson into the bean, and setView fills the header fields and
 * read-only toggles, then calls setAdapter to build an expandable list with one group and one
 * child per line item. The accept button is wired only inside setView, so it works only once data
 * has loaded. It asks for confirmation, then docommit sends the accept request, and isCommit
 * prevents a second one while the first is pending.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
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
import cn.velnorex.mobile.owner.util.UtilPreference;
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
 * 接单详情
 */
public class ActivityMyReceivingOrder extends Container implements View.OnClickListener {
    // 记录被打开的Parent的位置
    private int posssss = -1;
    private MyAdapter myadapter;
    /**
     * Stays null until initData gets a body of 1. setView, the adapter and docommit all read it,
     * and only code running after setView can reach them.
     */
    private MyTaxationDeatilsBean myTaxationDeatilsBean;
    /**
     * Replaced by the bean's list on load, which may be null. getGroupCount treats null as zero
     * groups, and setAdapter skips auto-expanding in that case.
     */
    private List<MyTaxationDetailsListBean> myTaxationDetailsListBeans = new ArrayList<MyTaxationDetailsListBean>();
    private ScrollView mysave_taxation_detalis_sl;
    private ExpandableListView mysave_taxation_detalis_listview;
    private ImageView mysave_taxation_detalis_img;
    private TextView mysave_taxation_detalis_price;
    private String typeid;// 配件或者 耗材，用品（1配件，2用品）
    private String producttypeid;// 分类id
    /**
     * Comes from the "itemid" extra. It is 0 when the extras exist without that key, and also when
     * there are no extras at all.
     */
    private int itemid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreceiving_order);
        MyActivityManager.getInstance().addActivity(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            itemid = extras.getInt("itemid");
        }
        // These must follow setContentView because they look views up by id. initView also sets
        // fields that setView later uses when the reply arrives.
        initTitle();
        initView();
        initData();
    }

    /**
     * Requests the details for itemid with "readed" set to "1". The screen fills only when the
     * reply's "body" is 1, and any other value leaves it empty.
     */
    private void initData() {
        String urlString = "http://www.carshop.example/api/app/demand/applyContent.php";
        RequestParams params = new RequestParams();
        params.add("itemid", String.valueOf(itemid));
        params.add("readed", "1");
        HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException if "body" is missing or not numeric. The catch
                    // below only prints the trace and leaves the screen unfilled.
                    int body = jsonObject.getInt("body");
                    if (body == 1) {
                        Type listType = new TypeToken<MyTaxationDeatilsBean>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The whole response is mapped onto the bean, so its fields correspond to
                        // top-level keys of the reply, including the list returned by getLists.
                        myTaxationDeatilsBean = gson.fromJson(response, listType);
                        myTaxationDetailsListBeans = myTaxationDeatilsBean.getLists();
                        setView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, so the screen stays empty and the accept button is
            // never wired.
            @Override
            public void failed(Throwable error) {
            }
        });
    }

    /**
     * Copies the loaded bean into the views, then builds the item list last so the adapter sees
     * the new list.
     */
    private void setView() {
        // 设置大图片
        String thumb = myTaxationDeatilsBean.getThumb();
        // A blank thumb hides the image view, so no empty image space is left in the layout.
        if (!StringUtil.isBlank(thumb)) {
            mysave_taxation_detalis_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(thumb, mysave_taxation_detalis_img);
        } else {

            mysave_taxation_detalis_img.setVisibility(View.GONE);
        }
        // Stored in fields because getChildView checks the same values for every row. equals is
        // called on them directly, so both must be non-null.
        typeid = myTaxationDeatilsBean.getTypeid();
        producttypeid = myTaxationDeatilsBean.getProducttypeid();
        // 汽车配件
        TextView mycommot_detalis_type = (TextView) findViewById(R.id.mycommot_detalis_type);
        // 底盘号
        View mycommot_detalis_chassis_ll = findViewById(R.id.mycommot_detalis_chassis_ll);
        // 配件
        if (typeid.equals("1")) {
            mycommot_detalis_type.setText("汽车配件");
        } else {
            mycommot_detalis_type.setText("汽车用品");
        }
        // For example, typeid "1" with producttypeid "2" shows the chassis row, while typeid "1"
        // with producttypeid "3" hides it. The quality row in each child uses the same condition.
        if (producttypeid.equals("2") && typeid.equals("1")) {
            mycommot_detalis_chassis_ll.setVisibility(View.VISIBLE);
        } else {
            mycommot_detalis_chassis_ll.setVisibility(View.GONE);
        }
        TextView mycommot_detalis_number = (TextView) findViewById(R.id.mycommot_detalis_number);
        mycommot_detalis_number.setText(myTaxationDeatilsBean.getArrivaldate());
        TextView mysave_taxation_detalis_commit = (TextView) findViewById(R.id.mysave_taxation_detalis_commit);
        // The accept listener is attached only here, after data has loaded, so docommit always has
        // a bean to read the itemid from.
        mysave_taxation_detalis_commit.setOnClickListener(this);
        mysave_taxation_detalis_price.setText(myTaxationDeatilsBean.getTotalprice() + "元");
        TextView mysave_taxation_detalis_order_no = (TextView) findViewById(R.id.mysave_taxation_detalis_order_no);
        mysave_taxation_detalis_order_no.setText(myTaxationDeatilsBean.getOrder_no());
        TextView mysave_taxation_detalis_company = (TextView) findViewById(R.id.mysave_taxation_detalis_company);
        mysave_taxation_detalis_company.setText(myTaxationDeatilsBean.getOrder_company());
        TextView mysave_taxation_detalis_telephone = (TextView) findViewById(R.id.mysave_taxation_detalis_telephone);
        mysave_taxation_detalis_telephone.setText(myTaxationDeatilsBean.getOrder_telephone());
        TextView mysave_taxation_detalis_turename = (TextView) findViewById(R.id.mysave_taxation_detalis_turename);
        mysave_taxation_detalis_turename.setText(myTaxationDeatilsBean.getOrder_truename());
        String models = myTaxationDeatilsBean.getModels();
        // A blank models value is shown as "通用" instead of an empty field.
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
        mysave_taxation_detalis_totime.setText(myTaxationDeatilsBean.getTotime());
        // 是否含运费 是否开发票
        ToggleButton item_mytaxation_fee = (ToggleButton) findViewById(R.id.item_mytaxation_fee);
        ToggleButton item_mytaxation_express = (ToggleButton) findViewById(R.id.item_mytaxation_express);
        String feee = myTaxationDeatilsBean.getFee();
        // Only the exact string "1" checks the toggle. Null or any other value leaves it
        // unchecked.
        if (feee != null && feee.equals("1")) {
            item_mytaxation_fee.setChecked(true);
        } else {
            item_mytaxation_fee.setChecked(false);
        }
        // Disabled so the toggle only displays the value and the user cannot change it.
        item_mytaxation_fee.setEnabled(false);
        String expressee = myTaxationDeatilsBean.getExpress();
        if (expressee != null && expressee.equals("1")) {
            item_mytaxation_express.setChecked(true);
        } else {
            item_mytaxation_express.setChecked(false);
        }
        item_mytaxation_express.setEnabled(false);
        setAdapter();

    }

    private void initView() {
        mysave_taxation_detalis_sl = (ScrollView) findViewById(R.id.mysave_taxation_detalis_sl);
        mysave_taxation_detalis_listview = (ExpandableListView) findViewById(R.id.mysave_taxation_detalis_listview);
        mysave_taxation_detalis_img = (ImageView) findViewById(R.id.mysave_taxation_detalis_img);
        // Both calls put the scroll view at its top position when the screen opens.
        mysave_taxation_detalis_sl.scrollTo(0, 0);
        mysave_taxation_detalis_sl.smoothScrollTo(0, 0);
        mysave_taxation_detalis_price = (TextView) findViewById(R.id.mysave_taxation_detalis_price);
    }


    /**
     * 标题栏显示
     */
    private void initTitle() {
        Button header_back = (Button) findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(bocl);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("接单");
    }

    private View.OnClickListener bocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Only the accept button is handled here. docommit runs from the dialog's click listener, not
     * straight from the tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mysave_taxation_detalis_commit:
                UtilsDialog.ShowPosDialog("是否确认接单，接单表示您能够按报单详情供货，切勿恶意接单，以免影响信誉", mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        docommit();
                    }
                });

                break;

            default:
                break;
        }

    }

    /**
     * True while an accept request is pending and after it succeeds. It is reset on a non-1 body,
     * a JSON error or a network failure, so the user can retry.
     */
    private boolean isCommit = false;

    /**
     * 确认接单
     */
    private void docommit() {
        // A second tap before the reply arrives is ignored, so only one request is in flight at a
        // time.
        if (!isCommit) {
            isCommit = true;
            String urlString = "http://www.carshop.example/api/app/demand/confirmApply.php";
            RequestParams params = new RequestParams();
            // Sends the itemid read from the loaded bean, not the one from the intent extra.
            params.add("itemid", String.valueOf(myTaxationDeatilsBean.getItemid()));
            HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int body = jsonObject.getInt("body");
                        if (body == 1) {
                            ToastUtil.showS(mContext, jsonObject.getString("msg"));
                            // Stores 1 under "myreceivingorder" before leaving, so other screens
                            // can read that an order was accepted.
                            UtilPreference.saveInt(mContext,"myreceivingorder",1);
                            onBackPressed();
                        } else {
                            ToastUtil.showS(mContext, jsonObject.getString("msg"));
                            isCommit = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isCommit = false;
                    }
                }

                @Override
                public void failed(Throwable error) {
                    isCommit = false;
                }
            });
        }
    }

    /**
     * The divider is removed, and a new adapter is created each time this runs.
     */
    private void setAdapter() {
        mysave_taxation_detalis_listview.setDivider(null);
        MyAdapter adapter = new MyAdapter();
        mysave_taxation_detalis_listview.setAdapter(adapter);
        // The first group starts expanded, and posssss records it so the expand listener can close
        // it later.
        if (myTaxationDetailsListBeans != null && myTaxationDetailsListBeans.size() > 0) {
            mysave_taxation_detalis_listview.expandGroup(0);
            posssss = 0;
        }
        // The UtilDensity helpers run after the first expansion and after every expand or
        // collapse, so they always see the current group state.
        UtilDensity.setExpandlistViewHeightBasedOnChildren(mysave_taxation_detalis_listview);
        mysave_taxation_detalis_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open. For example, with group 0 open, expanding group 2
                // calls collapseGroup(0). Its collapse listener resets posssss to -1, then posssss
                // becomes 2.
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
                // posssss is reset only when the tracked group is the one collapsing. A collapse
                // of any other group leaves it unchanged.
                if (posssss == groupPosition) {
                    posssss = -1;
                }
                UtilDensity.setCollapseListViewHeightBasedOnChildren(mysave_taxation_detalis_listview, groupPosition);
                UtilDensity.setExpandlistViewHeightBasedOnChildren(mysave_taxation_detalis_listview);
            }
        });
    }

    private class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // A null list gives zero groups, so the list shows nothing instead of failing.
            return myTaxationDetailsListBeans == null ? 0 : myTaxationDetailsListBeans.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each line item has exactly one child row, which holds all of its detail fields.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return myTaxationDetailsListBeans.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return myTaxationDetailsListBeans.get(childPosition);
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_mytaxation_commitdetails_parent, null);
            }
            TextView item_mytaxation_position = (TextView) convertView.findViewById(R.id.item_mytaxation_position);
            TextView item_mytaxation_title = (TextView) convertView.findViewById(R.id.item_mytaxation_title);
            ImageView item_mytaxation_img = (ImageView) convertView.findViewById(R.id.item_mytaxation_img);
            MyTaxationDetailsListBean mySaveTaxationBean = myTaxationDetailsListBeans.get(groupPosition);
            item_mytaxation_img.setBackgroundResource(R.drawable.myfrom_hide);
            // An expanded group shows myfrom_hide and a collapsed one shows myfrom_show.
            if (isExpanded) {
                item_mytaxation_img.setBackgroundResource(R.drawable.myfrom_hide);
            } else {
                item_mytaxation_img.setBackgroundResource(R.drawable.myfrom_show);
            }
            // Numbers are 1-based, so group 0 displays "1".
            item_mytaxation_position.setText((groupPosition + 1) + "");
            item_mytaxation_title.setText(mySaveTaxationBean.getTitle());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // Row views are recycled. Each view is looked up again and each field is reset, so a
            // reused row never keeps another item's values.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_myfrom_taxation_details_child, null);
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
            TextView item_mytaxation_brand = (TextView) convertView.findViewById(R.id.item_mytaxation_brand);
            TextView item_mytaxation_price = (TextView) convertView.findViewById(R.id.item_mytaxation_price);
            TextView item_mytaxation_note = (TextView) convertView.findViewById(R.id.item_mytaxation_note);
            View item_mycommit_quality_ll = (View) convertView.findViewById(R.id.item_mycommit_quality_ll);
            View item_mycommit_quality_ll_line = (View) convertView.findViewById(R.id.item_mycommit_quality_ll_line);
            View item_mytaxation_note_ll = convertView.findViewById(R.id.item_mytaxation_note_ll);
            // The child reads by groupPosition because each group has only one child.
            MyTaxationDetailsListBean mySaveTaxationBean = myTaxationDetailsListBeans
                    .get(groupPosition);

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
                item_mytaxation_note.setTextColor(getResources().getColor(
                        R.color.black));
            }
            return convertView;
        }

    }

}
