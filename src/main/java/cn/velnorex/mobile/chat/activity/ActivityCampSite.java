/*
 * Shows a paged, filterable list of camp sites and lets the user mark one as collected. onCreate
 * builds the four filter label arrays and wires the views, then initData sends the first page
 * request. Each request reads the saved filter choices from preferences, turns them into query
 * values, and appends the decoded rows to campSiteBeans, which the single AdapterCampSite
 * displays. Scrolling to the bottom adds a footer and asks for the next page a second later;
 * picking a filter saves it, clears the list and restarts at page 1. Collecting goes through the
 * adapter callback, a server request and a Handler that flags the bean.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.carservice.util.EmptyViewHelper;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterCampSite;
import cn.velnorex.mobile.chat.adapter.AdapterCampSite.MyCampSiteCallback;
import cn.velnorex.mobile.chat.adapter.AdapterCampSitePopupwindow;
import cn.velnorex.mobile.chat.model.CampSiteBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four filter tabs, the list's scroll and item-click listener,
 * and the adapter's collect callback.
 */
public class ActivityCampSite extends Activity implements OnClickListener, OnScrollListener, OnItemClickListener,
        MyCampSiteCallback {

    /**
     * Loading footer. While it is attached, getFooterViewsCount() is above zero, which tells
     * onScrollStateChanged that a next-page load is already pending, so it is not added twice.
     */
    private View footView;
    private ImageView camp_site_totop;
    private ListView camp_site_listview;
    private AdapterCampSite mAdapterCampSite;
    private TextView camp_site_type;
    private TextView camp_site_distance;
    private TextView camp_site_price;
    private TextView camp_site_sort;
    private LinearLayout camp_site_ll;
    private PopupWindow popupWindow;
    private String[] typeItems;
    private String[] distanceItems;
    private String[] priceItems;
    private String[] sortItems;
    /**
     * True while a page request is in flight. initData does nothing while it is set, and every
     * callback path of the current request clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Generation counter. Each request captures its value, and a filter change increments it, so
     * late responses from the earlier query return without touching the list or the lock.
     */
    private int requestSeq = 0;
    /**
     * 1-based page number sent with each request; incremented before each load-more and reset to 1
     * on a filter change.
     */
    private int page = 1;

    // 地理位置
    private String locationLat;
    private String locationLon;

    /**
     * Query values sent to the server. These defaults hold until initData finds a saved choice
     * other than -1 and overwrites them; no filter ever changes minPrice.
     */
    private int kindId = 0;
    private int distance = 10000000;
    private int minPrice = 0;
    private int maxPrice = 10000000;
    private int orderType = 1;

    /**
     * Rows from every page loaded for the current filters. The adapter is given this same list, so
     * it is changed in place and each change is followed by notifyDataSetChanged.
     */
    private List<CampSiteBean> campSiteBeans = new ArrayList<CampSiteBean>();

    /**
     * The label arrays are built before initView so the popups can use them. Their index order is
     * the position that gets saved to preferences and decoded in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_site);
        typeItems = new String[] { getResources().getString(R.string.camp_site_type_all),
                getResources().getString(R.string.camp_site_type_one),
                getResources().getString(R.string.camp_site_type_two),
                getResources().getString(R.string.camp_site_type_three),
                getResources().getString(R.string.camp_site_type_four),
                getResources().getString(R.string.camp_site_type_five),
                getResources().getString(R.string.camp_site_type_six),
                getResources().getString(R.string.camp_site_type_seven) };
        distanceItems = new String[] { getResources().getString(R.string.service_distance_all),
                getResources().getString(R.string.service_distance_one),
                getResources().getString(R.string.service_distance_two),
                getResources().getString(R.string.service_distance_three),
                getResources().getString(R.string.service_distance_four) };
        priceItems = new String[] { getResources().getString(R.string.service_price_all),
                getResources().getString(R.string.service_price_three) };
        sortItems = new String[] { getResources().getString(R.string.service_default),
                getResources().getString(R.string.service_minprice), getResources().getString(R.string.service_maxprice),
                getResources().getString(R.string.service_mindistance),
                getResources().getString(R.string.service_maxdistance) };
        initView();
        initData();
    }

    private OnClickListener bocl = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };
    /**
     * Jumps the list to its first row; onScroll decides when this button is visible.
     */
    private OnClickListener tocl = new OnClickListener() {

        @Override
        public void onClick(View v) {
            camp_site_listview.setSelection(0);
        }
    };

    private void initView() {
        camp_site_totop = (ImageView) findViewById(R.id.camp_site_totop);
        Button camp_site_back = (Button) findViewById(R.id.camp_site_back);
        footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
        camp_site_listview = (ListView) findViewById(R.id.camp_site_listview);
        // The footer is added before the first setAdapter and then removed. ListView wraps an
        // adapter set while a footer is present, which lets load-more add the footer again later.
        camp_site_listview.addFooterView(footView);
        setAdapter();
        camp_site_listview.removeFooterView(footView);
        new EmptyViewHelper(camp_site_listview);
        camp_site_ll = (LinearLayout) findViewById(R.id.camp_site_ll);
        camp_site_type = (TextView) findViewById(R.id.camp_site_type);
        camp_site_distance = (TextView) findViewById(R.id.camp_site_distance);
        camp_site_price = (TextView) findViewById(R.id.camp_site_price);
        camp_site_sort = (TextView) findViewById(R.id.camp_site_sort);
        // All four filter tabs share the activity's onClick, which opens the popup for the tapped
        // tab.
        camp_site_type.setOnClickListener(this);
        camp_site_distance.setOnClickListener(this);
        camp_site_price.setOnClickListener(this);
        camp_site_sort.setOnClickListener(this);
        camp_site_back.setOnClickListener(bocl);
        camp_site_totop.setOnClickListener(tocl);
    }

    /**
     * Builds and sends one page request, or does nothing if a request is already in flight.
     */
    private void initData() {
        if (!isLoadMore) {
            isLoadMore = true;
            // Records which generation this request belongs to; both callbacks compare it against
            // requestSeq.
            final int seq = requestSeq;
            // Location is read from preferences again on every request, so later pages use the
            // latest stored coordinates.
            locationLat = UtilPreference.getStringValue(ActivityCampSite.this, "locationLat");
            locationLon = UtilPreference.getStringValue(ActivityCampSite.this, "locationLon");
            String username = UtilPreference.getStringValue(ActivityCampSite.this, "userName");
            int selfcampsitetype = UtilPreference.getIntValue(ActivityCampSite.this, "selfcampsitetype");
            // A saved value of -1, which onDestroy writes, means no choice and leaves kindId
            // unchanged. Position 0 sends 0, and any other position is offset; for example,
            // position 2 sends 440.
            if (selfcampsitetype != -1) {
                if (selfcampsitetype == 0) {
                    kindId = 0;
                } else {
                    kindId = selfcampsitetype + 438;
                }
            }
            int selfcampsitedistance = UtilPreference.getIntValue(ActivityCampSite.this, "selfcampsitedistance");
            if (selfcampsitedistance != -1) {
                // Maps the distance position to the value sent: 0 sends 9999999, and 1 to 4 send
                // 1, 5, 10 and 20. Any other position leaves distance unchanged.
                switch (selfcampsitedistance) {
                    case 0:
                        distance = 9999999;
                        break;
                    case 1:
                        distance = 1;
                        break;
                    case 2:
                        distance = 5;
                        break;
                    case 3:
                        distance = 10;
                        break;
                    case 4:
                        distance = 20;
                        break;
                }
            }
            int selfcampsiteprice = UtilPreference.getIntValue(ActivityCampSite.this, "selfcampsiteprice");
            if (selfcampsiteprice != -1) {
                // Only maxPrice follows the price choice: position 0 sends 9999999 and position 1
                // sends 500.
                switch (selfcampsiteprice) {
                    case 0:
                        maxPrice = 9999999;
                        break;
                    case 1:
                        maxPrice = 500;
                        break;
                }
            }
            int selfcampsitesort = UtilPreference.getIntValue(ActivityCampSite.this, "selfcampsitesort");
            if (selfcampsitesort != -1) {
                // Sort positions start at 0 and orderType starts at 1, so the first sort label
                // (position 0) sends 1, which is also the field's default.
                orderType = selfcampsitesort + 1;
            }
            String url = "http://www.campapp.example/api/app/camp/campList.php";
            RequestParams params = new RequestParams();
            params.add("lon", locationLon);
            params.add("lat", locationLat);
            params.add("page", String.valueOf(page));
            // The page size is fixed at 10 rows, and page selects which slice comes back.
            params.add("rows", "10");
            params.add("username", username);
            params.add("kindId", String.valueOf(kindId));
            params.add("distance", String.valueOf(distance));
            params.add("minPrice", String.valueOf(minPrice));
            params.add("maxPrice", String.valueOf(maxPrice));
            params.add("orderType", String.valueOf(orderType));
            HttpUtil.get(url, params, new RequestListener() {

                @Override
                public void success(String response) {
                    // A filter change since this request was sent has bumped requestSeq. The stale
                    // result is ignored, and the newer request owns the footer and the lock.
                    if (seq != requestSeq) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The row list is read from the "rows" field as a string, then decoded by
                        // Gson into CampSiteBean objects using the generic type from the
                        // TypeToken.
                        String rows = jsonObject.getString("rows");
                        Type listType = new TypeToken<List<CampSiteBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<CampSiteBean> fromJson = gson.fromJson(rows, listType);
                        // A non-empty page is appended and the list refreshed; an empty page means
                        // the end and shows a toast. Either way the footer is removed and the lock
                        // released, so scrolling can trigger another load.
                        if (fromJson.size() != 0) {
                            for (CampSiteBean mProductListBean : fromJson) {
                                campSiteBeans.add(mProductListBean);
                            }
                            setAdapter();
                            camp_site_listview.removeFooterView(footView);
                            isLoadMore = false;
                        } else {
                            camp_site_listview.removeFooterView(footView);
                            isLoadMore = false;
                            ToastUtil.showS(ActivityCampSite.this, "没有更多数据了");
                        }
                    } catch (JSONException e) {
                        // A response with no readable "rows" field is handled like an empty page.
                        e.printStackTrace();
                        ToastUtil.showS(ActivityCampSite.this, "没有更多数据了");
                        camp_site_listview.removeFooterView(footView);
                        isLoadMore = false;
                    }
                }

                @Override
                public void failed(Throwable error) {
                    // A network failure is reported the same way as the end of data, after the
                    // same stale-request check.
                    if (seq != requestSeq) {
                        return;
                    }
                    ToastUtil.showS(ActivityCampSite.this, "没有更多数据了");
                    camp_site_listview.removeFooterView(footView);
                    isLoadMore = false;
                }
            });
        }
    }

    /**
     * The first call creates the adapter and registers the listeners. Later calls only refresh,
     * because the adapter already holds campSiteBeans.
     */
    private void setAdapter() {
        if (mAdapterCampSite == null) {
            mAdapterCampSite = new AdapterCampSite(this, campSiteBeans, this);
            camp_site_listview.setAdapter(mAdapterCampSite);
            camp_site_listview.setOnScrollListener(this);
            camp_site_listview.setOnItemClickListener(this);
        } else {
            mAdapterCampSite.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Load-more triggers only when scrolling stops with the last row visible.
            case OnScrollListener.SCROLL_STATE_IDLE:
                int lastVisiblePosition = view.getLastVisiblePosition();
                if (lastVisiblePosition == view.getCount() - 1) {
                    // The last position must be above 5, so a short list never pages, and no
                    // footer may be attached, so a pending load is not started again. Example:
                    // with 10 rows and no footer, getCount() is 10, and stopping at position 9
                    // adds the footer and schedules page 2.
                    if (lastVisiblePosition > 5 && camp_site_listview.getFooterViewsCount() == 0) {
                        camp_site_listview.addFooterView(footView);
                        // The one-second wait runs on a background thread so the UI stays
                        // responsive. page and initData are then touched back on the UI thread,
                        // where every other change to list state happens.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            page++;
                                            initData();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Shows the to-top button once the first visible row is past 6 or past half the count. For
        // example, with 10 rows, a first visible row of 6 exceeds 10/2 = 5 and shows it.
        int count = view.getCount();
        if (firstVisibleItem > 6 || firstVisibleItem > count / 2) {
            camp_site_totop.setVisibility(View.VISIBLE);
        } else {
            camp_site_totop.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row's position equals campSiteBeans.size(), so taps on it are ignored.
        if (position >= campSiteBeans.size()) {
            return;
        }
        int itemid = campSiteBeans.get(position).getItemid();
        Intent intent = new Intent(ActivityCampSite.this, ActivityCampSiteDetails.class);
        intent.putExtra("itemid", itemid);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Opens the popup with the tapped tab's labels and highlights that tab; the popup's
        // dismiss listener turns all four tabs back to white.
        if (v.getId() == R.id.camp_site_type) {
            ShowPopupWindow(v, typeItems);
            camp_site_type.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
        }
        if (v.getId() == R.id.camp_site_distance) {
            ShowPopupWindow(v, distanceItems);
            camp_site_distance.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
        }
        if (v.getId() == R.id.camp_site_price) {
            ShowPopupWindow(v, priceItems);
            camp_site_price.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
        }
        if (v.getId() == R.id.camp_site_sort) {
            ShowPopupWindow(v, sortItems);
            camp_site_sort.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
        }
    }

    /**
     * Builds a new popup on every tap and replaces the popupWindow field, so the grid click
     * handler and the content touch handler dismiss the popup that was just shown.
     */
    public void ShowPopupWindow(final View v, String[] items) {
        // 加载popupWindow的布局文件
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.popupwindow_listview, null);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Full display width and parent height; focusable, so it takes input while shown.
        popupWindow = new PopupWindow(conentView, display.getWidth(), LayoutParams.MATCH_PARENT, true);

        GridView gridview = (GridView) conentView.findViewById(R.id.gridview);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Alpha 150 out of 255 makes the content background translucent, so the list shows
        // through.
        conentView.getBackground().setAlpha(150);

        // The eight type labels are laid out in two columns, and the shorter lists in one.
        if (v.getId() == R.id.camp_site_type) {
            gridview.setNumColumns(2);
        } else {
            gridview.setNumColumns(1);
        }

        // Touches that reach the content view itself dismiss the popup; returning false leaves the
        // event unconsumed.
        conentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        AdapterCampSitePopupwindow myAdapter = new AdapterCampSitePopupwindow(v, ActivityCampSite.this, items);

        gridview.setAdapter(myAdapter);

        popupWindow.setOutsideTouchable(true);
        // The popup is anchored below the whole filter bar, not below the tapped tab.
        popupWindow.showAsDropDown(camp_site_ll);

        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                camp_site_type.setBackgroundColor(getResources().getColor(R.color.white));
                camp_site_distance.setBackgroundColor(getResources().getColor(R.color.white));
                camp_site_price.setBackgroundColor(getResources().getColor(R.color.white));
                camp_site_sort.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        // Choosing a label restarts the list from page 1 under the new filter.
        gridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Clearing the lock and bumping the generation lets initData start at once even if
                // a page request is still pending; that older request's callbacks then return
                // early.
                isLoadMore = false;
                requestSeq++;
                if (v.getId() == R.id.camp_site_type) {
                    // The chosen position is saved rather than applied directly; initData reads it
                    // back and maps it to a query value. The list is cleared and refreshed before
                    // the request, so old rows disappear at once.
                    UtilPreference.saveInt(ActivityCampSite.this, "selfcampsitetype", position);
                    campSiteBeans.clear();
                    setAdapter();
                    page = 1;
                    initData();
                }
                if (v.getId() == R.id.camp_site_distance) {
                    UtilPreference.saveInt(ActivityCampSite.this, "selfcampsitedistance", position);
                    campSiteBeans.clear();
                    setAdapter();
                    page = 1;
                    initData();
                }
                if (v.getId() == R.id.camp_site_price) {
                    UtilPreference.saveInt(ActivityCampSite.this, "selfcampsiteprice", position);
                    campSiteBeans.clear();
                    setAdapter();
                    page = 1;
                    initData();
                }
                if (v.getId() == R.id.camp_site_sort) {
                    UtilPreference.saveInt(ActivityCampSite.this, "selfcampsitesort", position);
                    campSiteBeans.clear();
                    setAdapter();
                    page = 1;
                    initData();
                }
                // Dismissing also fires the dismiss listener, which clears the tab highlight.
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user returns to this screen, a stored item id is looked up in the list. Each
        // matching entry is marked collected (1) and the list is redrawn.
        int intValue = UtilPreference.getIntValue(ActivityCampSite.this, "campsitedetailsitemid");
        if (intValue != -1 && campSiteBeans.size() > 0 && campSiteBeans != null) {
            for (int i = 0; i < campSiteBeans.size(); i++) {
                int itemid = campSiteBeans.get(i).getItemid();
                if (itemid == intValue) {
                    campSiteBeans.get(i).setCollect(1);
                    mAdapterCampSite.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets all four saved filter choices to -1, so initData in a later instance keeps its
        // field defaults.
        UtilPreference.saveInt(this, "selfcampsitetype", -1);
        UtilPreference.saveInt(this, "selfcampsitedistance", -1);
        UtilPreference.saveInt(this, "selfcampsiteprice", -1);
        UtilPreference.saveInt(this, "selfcampsitesort", -1);
    }

    @Override
    public void myCampSiteCallback(int position) {
        // Called by the adapter with a row position. collect 0 starts a server request, 1 only
        // shows an already-collected toast, and any other value does nothing.
        CampSiteBean productListBean = campSiteBeans.get(position);
        final int itemidd = productListBean.getItemid();
        int collect = productListBean.getCollect();
        if (collect == 0) {
            Collection(itemidd, position);
        } else if (collect == 1) {
            ToastUtil.showS(ActivityCampSite.this, "已经收藏过了，亲");
        }
    }

    /**
     * Sends the collect request for one item. The bean is fetched before the request, so the later
     * update reaches this object even if the list changes in the meantime.
     */
    private void Collection(final int itemidd, final int position) {
        String username = UtilPreference.getStringValue(ActivityCampSite.this, "userName");
        String urlString = "http://www.campapp.example/api/app/collect/addcollect.php";
        final CampSiteBean bean = campSiteBeans.get(position);
        RequestParams params = new RequestParams();
        params.add("mid", "30");
        params.add("itemid", String.valueOf(itemidd));
        params.add("username", username);
        HttpUtil.get(urlString, params, new RequestListener() {

            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int body = jsonObject.getInt("body");
                    // body 1 shows the server's message and posts the bean to the handler to mark
                    // it collected; body 0 shows the message only. A missing body makes getInt
                    // throw, which ends in the failure toast.
                    if (body == 1) {
                        ToastUtil.showS(ActivityCampSite.this, jsonObject.getString("msg"));
                        // The message's what holds the position and obj holds the bean;
                        // handleMessage uses only obj.
                        handler.obtainMessage(position, bean).sendToTarget();
                    } else if (body == 0) {
                        ToastUtil.showS(ActivityCampSite.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showS(ActivityCampSite.this, "收藏失败，请稍后再试");
                }
            }

            @Override
            public void failed(Throwable error) {
                ToastUtil.showS(ActivityCampSite.this, "收藏失败，请稍后再试");
            }
        });
    }

    /**
     * Created during field initialization on the UI thread, so it runs on the main looper. It sets
     * collect to 1 on the posted bean and refreshes the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((CampSiteBean) msg.obj).setCollect(1);
            mAdapterCampSite.notifyDataSetChanged();
        }
    };
}
