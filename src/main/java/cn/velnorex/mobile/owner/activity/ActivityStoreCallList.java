/*
 * Lists call records for the stored username, ten rows per page, under two tabs that send
 * different fromid values. Each successful request from initMarketData appends the returned rows
 * to homePageMarketBeans, which the adapter renders. Pulling down clears the list and reloads page
 * 1, pulling up asks for the next page, and tapping a tab cancels pending requests and reloads
 * from page 1. isLoadMore lets only one request run at a time, and setFailed rolls back the page
 * number and clears the loading state. Each row's call button dials that row's telephone number.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.CommonAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.StoreCallListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.ViewHolderUtil;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStoreCallList extends Container implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView store_calllist_totop;
    private PullToRefreshListView store_calllist_listview;
    private Context mContext;
    /**
     * Rows from all loaded pages, in load order. The adapter is built on this same list, so
     * changes appear after notifyDataSetChanged.
     */
    private List<StoreCallListBean> homePageMarketBeans = new ArrayList<StoreCallListBean>();
    /**
     * One-based number of the page most recently requested.
     */
    private int page = 1;
    private StoreCallAdapter moreMarketlistAdapter;
    /**
     * Tab views in the index order doSelect uses: index 0 is store_calllist_text1 and index 1 is
     * store_calllist_text2.
     */
    private List<TextView> textViews = new ArrayList<TextView>();
    private GifView gf1;
    /**
     * Sent with each request. "2" belongs to the first tab, which is the starting tab, and "1" to
     * the second.
     */
    private String fromid = "2";
    /**
     * True while a request is outstanding. initMarketData ignores calls while it is set, and both
     * the success path and setFailed clear it.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_store_calllist);
        MyActivityManager.getInstance().addActivity(this);
        initView();
        initTitle();
        initMarketData();
    }

    /**
     * Scrolls the list back to its first row when the to-top button is tapped.
     */
    private View.OnClickListener tocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((ListView) store_calllist_listview.getRefreshableView()).setSelection(0);
        }
    };
    private View.OnClickListener bocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * 初始化控件
     */

    private void initView() {
        store_calllist_totop = (ImageView) findViewById(R.id.store_calllist_totop);
        store_calllist_totop.setOnClickListener(tocl);
        store_calllist_listview = (PullToRefreshListView) findViewById(R.id.store_calllist_listview);
        // Builds the adapter and the refresh listeners before any data arrives, so each later load
        // only needs notifyDataSetChanged.
        setMarketAdapter();
        gf1 = (GifView) findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
        // Animated loading indicator that stays visible until the first page loads or fails.
        gf1.setGifImage(R.drawable.loadding2); // 设置资源图片
        gf1.setShowDimension(100, 100); // 设置大小
        gf1.setGifImageType(GifView.GifImageType.WAIT_FINISH); // 设置图片类型
        gf1.setVisibility(View.VISIBLE);
        TextView store_calllist_text1 = (TextView) findViewById(R.id.store_calllist_text1);
        TextView store_calllist_text2 = (TextView) findViewById(R.id.store_calllist_text2);
        store_calllist_text1.setOnClickListener(this);
        store_calllist_text2.setOnClickListener(this);
        textViews.add(store_calllist_text1);
        textViews.add(store_calllist_text2);
    }


    private void initTitle() {
        Button header_back = (Button) findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(bocl);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("来电记录");

    }

    // 获取来电记录
    private void initMarketData() {
        // While a request is pending, any further call, whether from a pull or a tab, is dropped
        // without changing state.
        if(!isLoadMore){
            isLoadMore = true;
            String username = UtilPreference.getStringValue(mContext, "username");
            String urlString = "http://www.portal.example/api/app/company/call_recordlist.php";
            RequestParams params = new RequestParams();
            params.add("username", username);
            params.add("fromid", fromid);
            params.add("page", page+"");
            params.add("rows", "10");
            HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
                @Override
                public void success(String result) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        // body is read as an integer, and 0 means there are no records. A missing
                        // or non-numeric body throws JSONException, so both cases end in
                        // setFailed.
                        int body = jsonResult.getInt("body");
                        if(body == 0){
                            setFailed();
                        }else{
                            String data = jsonResult.getString("rows");
                            Type listType = new TypeToken<List<StoreCallListBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // Gson converts the rows JSON array into beans, using the TypeToken to
                            // supply the generic list type.
                            List<StoreCallListBean> fromJson = gson.fromJson(data, listType);
                            // An empty page is treated as the end of the data: setFailed rolls
                            // back the page and shows the "no more data" toast.
                            if (fromJson.size() == 0) {
                                setFailed();
                            } else {
                                for (StoreCallListBean productListBean : fromJson) {
                                    homePageMarketBeans.add(productListBean);
                                }
                                // The only path that clears isLoadMore without rolling back page.
                                setMarketAdapter();
                                gf1.setVisibility(View.GONE);
                                store_calllist_listview.onRefreshComplete();
                                isLoadMore = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setFailed();
                    }
                }

                @Override
                public void failed(Throwable t) {
                    setFailed();
                }
            });
        }
    }

    private void setFailed(){
        // Undoes a pull-up increment so the same page is asked for next time, while page 1 stays
        // at 1. Example: a pull-up to page 3 returns no rows, so page goes back to 2 and the next
        // pull-up asks for page 3 again.
        if (page > 1)
            page--;// 如果没有解析数据
        gf1.setVisibility(View.GONE);
        store_calllist_listview.onRefreshComplete();
        isLoadMore = false;
        // The same toast appears for network and parse failures as well as for an empty page.
        ToastUtil.showS(mContext, "没有更多数据了");
    }


    /**
     * The first call, from initView, builds the adapter and wires the listeners, with Mode.BOTH so
     * both pull directions trigger loads. Every later call only refreshes the existing adapter.
     */
    protected void setMarketAdapter() {
        if (moreMarketlistAdapter == null) {
            store_calllist_listview.setMode(PullToRefreshBase.Mode.BOTH);
            UtilDensity.setPulltorefreshText(store_calllist_listview);
            ListView refreshableView = store_calllist_listview.getRefreshableView();
            moreMarketlistAdapter = new StoreCallAdapter(mContext, homePageMarketBeans, R.layout.item_store_calllist);
            refreshableView.setAdapter(moreMarketlistAdapter);
            refreshableView.setOnItemClickListener(this);
            refreshableView.setOnScrollListener(this);
            store_calllist_listview
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        // 下拉刷新
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Waits one second on a background thread, then does the reset on the
                            // UI thread, because list and adapter changes must run there.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clearing first means the list stays empty until
                                                // page 1 arrives. If a load is still pending,
                                                // initMarketData skips this one.
                                                homePageMarketBeans.clear();
                                                moreMarketlistAdapter.notifyDataSetChanged();
                                                page = 1;
                                                initMarketData();// 刷新显示数据的方法
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }

                        // 上拉加载
                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The page number is raised before the request, and
                                                // setFailed lowers it again if the page is empty or
                                                // the request fails.
                                                page = page + 1;
                                                initMarketData();
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    });
        } else {
            moreMarketlistAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        int count = view.getCount();
        // Keeps the to-top button hidden while the first visible row is at most 6 and at most half
        // the view's item count. With 20 items, row 5 hides it and row 7 shows it. With 8 items,
        // row 5 already shows it, because 5 exceeds 4.
        if (firstVisibleItem <= 6 && firstVisibleItem <= count / 2) {
            store_calllist_totop.setVisibility(View.INVISIBLE);
        } else {
            store_calllist_totop.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_calllist_text1:
                // fromid must be set before doSelect, because initMarketData reads it when it
                // builds the request.
                fromid="2";
                doSelect(0);
                break;
            case R.id.store_calllist_text2:
                fromid="1";
                doSelect(1);
                break;
        }

    }

    /**
     * 切换标签并重新加载数据
     *
     * @param position
     */
    private void doSelect(int position) {
        // Cancels requests tied to this context, so a reply for the old tab cannot append rows
        // after the list is cleared.
        HttpUtil.onCancelRequest( mContext );
        homePageMarketBeans.clear();
        moreMarketlistAdapter.notifyDataSetChanged();
        gf1.setVisibility(View.VISIBLE);
        page = 1;
        // Cleared after the cancel so that the cancelled request's flag does not block the new
        // load.
        isLoadMore = false;
        initMarketData();
        // The selected tab gets the selector background and orange text, and the other tab gets a
        // white background and dark text.
        for (int j = 0; j < textViews.size(); j++) {
            if (j == position) {
                textViews.get(j).setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
                textViews.get(j).setTextColor(getResources().getColor(R.color.orange));
            } else {
                textViews.get(j).setBackgroundColor(getResources().getColor(R.color.white));
                textViews.get(j).setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
            }
        }

    }

    private class StoreCallAdapter extends CommonAdapter<StoreCallListBean> {
        private List<StoreCallListBean> mDatas;
        private Context context;

        public StoreCallAdapter(Context context, List<StoreCallListBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            this.mDatas = mDatas;
            this.context = context;
        }

        @Override
        public void convert(ViewHolderUtil helper, final StoreCallListBean item, int pos) {
            helper.setText(R.id.item_store_call_recordtime, item.getCalltime());
            helper.setText(R.id.item_store_call_company, item.getCompany());
            helper.setText(R.id.item_store_call_truename, item.getTruename());
            helper.setText(R.id.item_store_call_telephone, item.getTelephone());
            helper.setText(R.id.item_store_call_address, item.getAddress());
            helper.setImageByUrl(R.id.item_store_call_img, item.getThumb());
            View item_store_call_call = helper.getView(R.id.item_store_call_call);
            // Captured separately for each row, so each row's button dials that row's own number.
            // ACTION_CALL places the call directly instead of opening the dialer.
            final String telephone = item.getTelephone();
            item_store_call_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                    startActivity(intent);
                }
            });

        }

    }
}
