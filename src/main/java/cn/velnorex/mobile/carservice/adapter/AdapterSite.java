/*
 * Fills the service outlet list from FindBranchVO entries, with a ViewHolder cached in each row's
 * tag. Row 0 also shows a WebView ad bar. The ad bar moves itself into a full-screen overlay once
 * the user follows a link, and goes back into the row when the start page loads again. Thumbnails
 * load through AsyncImageLoader. Each ImageView is tagged with a key that the load callback
 * matches against views in the pull-to-refresh list, so a recycled row does not show another
 * outlet's picture.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.model.FindBranchVO;
import cn.velnorex.mobile.carservice.util.AsyncImageLoader;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.service.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class AdapterSite extends BaseAdapter {
    protected final static String TAG = "查询网点配置器";
    private Context mContext;
    private List<FindBranchVO> findBranchs;
    /**
     * The list the rows belong to; image callbacks search it by tag for the view that still wants
     * the image.
     */
    private PullToRefreshListView mListView;
    private String rows;
    private String lon;
    private String lat;

    public AdapterSite(Context mContext, PullToRefreshListView mListView, List<FindBranchVO> findBranchs) {
        super();
        this.mContext = mContext;
        this.mListView = mListView;
        this.findBranchs = findBranchs;
    }

    @Override
    public int getCount() {// 适配器中数据集中数据的个数
        return findBranchs == null ? 0 : findBranchs.size();
    }


    @Override
    public Object getItem(int position) {
        return findBranchs == null ? null : findBranchs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return findBranchs == null ? 0 : position;
    }

    /**
     * Shows the ad bar, turns on JavaScript and loads the start page. It also hooks touch handling
     * and page navigation so the WebView can leave the row and come back.
     */
    protected void openADUrl(final WebView ad_bar) {
        ad_bar.setVisibility(View.VISIBLE);
        final Activity activity = (Activity) this.mContext;
        final WebView webView = ad_bar;
        // The int from checkCallingOrSelfPermission is formatted straight into the ad URL's id
        // parameter.
        int selectedIndex = this.mContext.checkCallingOrSelfPermission("getCurrentSelectedIndex");
        final String urlStart = String.format("http://www.site.example/app_ad/?id=%d", selectedIndex);
        ad_bar.getSettings().setJavaScriptEnabled(true);// 支持js
        ad_bar.loadUrl(urlStart);

        // 用来回复webview和listview滑动的冲突
        ad_bar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down, the parent is told not to intercept, so drags scroll the
                // page and not the list; on lift it is allowed again. Returning false still hands
                // the event to the WebView.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    webView.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    webView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        ad_bar.setWebViewClient(new WebViewClient() {

            // Counts page starts: the first load moves 1 to 2; the next navigation sees 2, goes
            // full screen and moves on to 3; reaching the start URL again docks the view, resets
            // to 1 and then increments to 2, so the next link goes full screen again.
            int count = 1;
            LinearLayout oldViewParent = null;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the same WebView, not in an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 第二次加载时把网页移到全屏显示，回到起始页时放回原来的布局
                if (count == 2) {
                    // The old parent is saved so the view can be put back later; the view must be
                    // removed before addContentView, because a view can only have one parent.
                    oldViewParent = (LinearLayout) view.getParent();
                    oldViewParent.removeView(view);// 先移除原窗口，然后添加到新的窗口里面。
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight());
                    activity.addContentView(view, layoutParams);
                } else if (count >= 2) {
                    // Only a return to the exact start URL docks the view; other pages keep it
                    // full screen.
                    if (urlStart.equals(url)) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        parent.removeView(view);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(lp);
                        // Put back at child index 1 of the saved layout, with full width and
                        // wrapped height.
                        oldViewParent.addView(view, 1);
                        count = 1;
                    }
                }

                count++;
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// 每一个条目的view对象
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.view_findbranch, null);
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.rank1 = convertView.findViewById(R.id.rank1);
            holder.rank2 = convertView.findViewById(R.id.rank2);
            holder.rank3 = convertView.findViewById(R.id.rank3);
            holder.rank4 = convertView.findViewById(R.id.rank4);
            holder.rank5 = convertView.findViewById(R.id.rank5);
            holder.service_name = convertView.findViewById(R.id.service_name);
            holder.vendor_name = convertView.findViewById(R.id.vendor_name);
            holder.address = convertView.findViewById(R.id.address);
            holder.price = convertView.findViewById(R.id.price);
            holder.focus = convertView.findViewById(R.id.focus);
            holder.service_eva = convertView.findViewById(R.id.service_eva);
            holder.distance = convertView.findViewById(R.id.distance);
            holder.ll = convertView.findViewById(R.id.ll);
            // Alpha 80 out of 255 makes the rating strip background mostly see-through.
            holder.ll.getBackground().setAlpha(80);
            convertView.setTag(holder);
            holder.ad_bar = convertView.findViewById(R.id.ad_bar);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden for every row first, because a recycled view may have been row 0 and still hold a
        // visible ad.
        holder.ad_bar.setVisibility(View.GONE);
        if (position == 0) {// 第一行的特殊的条目打开网页加载广告。
            // Each bind of row 0 reloads the start page and installs a new client, whose counter
            // starts again at 1.
            openADUrl(holder.ad_bar);
        }
        if (findBranchs != null) {
            if (findBranchs.get(position) != null) {
                FindBranchVO findBranch = findBranchs.get(position);
                if (!StringUtil.isBlank(findBranch.getFile_path())) {
                    loadBusiImg(findBranch, holder.avatar);
                }
                if (!StringUtil.isBlank(findBranch.getService_level())) {
                    holder.ll.setVisibility(View.VISIBLE);
                    setRank(holder, findBranch);
                } else {
                    holder.ll.setVisibility(View.GONE);
                }
                if (!StringUtil.isBlank(findBranch.getService_name())) {
                    holder.service_name.setText(findBranch.getService_name());
                }
                if (!StringUtil.isBlank(findBranch.getBusi_name())) {
                    holder.vendor_name.setText(findBranch.getBusi_name());
                }
                if (!StringUtil.isBlank(findBranch.getAddr())) {
                    holder.address.setText(findBranch.getAddr());
                }
                if (!StringUtil.isBlank(findBranch.getService_price())) {
                    holder.price.setText("¥" + findBranch.getService_price() + "元");
                }
                String price = findBranch.getService_price();
                // An exact price string of "0.01" or "0" replaces the price text set just above
                // with "面议".
                boolean b = "0.01".equals(price) || "0".equals(price);
                if (b) {
                    holder.price.setText("面议");
                }
                // Html.fromHtml renders the count in an accent colour after a plain label.
                holder.focus.setText(Html.fromHtml("订单数量:<font color='#f6a202'>" + findBranch.getFocus() + "</font>"));
                holder.service_eva.setText(Html.fromHtml("服务评分:<font color='#f6a202'>" + findBranch.getService_eva() + "</font>"));

                // Distance is only written when the service evaluation is not blank.
                if (!StringUtil.isBlank(findBranch.getService_eva())) {
                    holder.distance.setText(findBranch.getDistance() + "千米");
                }
            }
        }

        return convertView;
    }

    /**
     * Shows as many stars as the parsed level; for example "3" shows rank1 to rank3 and hides
     * rank4 and rank5, 0 or less hides all five, and 5 or more shows all five.
     */
    private void setRank(ViewHolder holder, FindBranchVO findBranch) {
        try {
            ImageView[] ranks = {holder.rank1, holder.rank2, holder.rank3, holder.rank4, holder.rank5};
            int level = Integer.parseInt(findBranch.getService_level());
            for (int i = 0; i < ranks.length; i++) {
                ranks[i].setVisibility(i < level ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final class ViewHolder {
        ImageView avatar;// 头像
        ImageView rank1;// 星级
        ImageView rank2;// 星级
        ImageView rank3;// 星级
        ImageView rank4;// 星级
        ImageView rank5;// 星级
        TextView service_name;// 服务名字
        TextView vendor_name;// 商家名字
        TextView address;// 商家地址
        TextView price;// 服务价格
        TextView focus;
        TextView service_eva;// 服务评价
        TextView distance;// 距离
        WebView ad_bar;// 网页广告条
        LinearLayout ll;// 布局
    }

    /**
     * Loads the first comma-separated path for the outlet. The tag is that path plus the trimmed
     * service id, and the same key is set on the ImageView and checked in the callback.
     */
    private void loadBusiImg(final FindBranchVO findBranch, final ImageView img) {
        String[] avatar = findBranch.getFile_path().split(",");
        final String tag = avatar[0] + findBranch.getService_id().trim();
        img.setTag(tag);
        AsyncImageLoader async = new AsyncImageLoader();
        String imgPath = avatar[0];
        if (!imgPath.contains("http://")) {
            imgPath = "http://www.site.example/api/app/server/" + avatar[0];
        }
        async.loadDrawable(imgPath, img, new AsyncImageLoader.ILoadImageCallback() {
            @Override
            @SuppressLint("NewApi")
            public void onObtainDrawable(Drawable drawable, ImageView imageView) {
                // A missing drawable or view is logged and nothing is drawn.
                if ((imageView == null) || (drawable == null)) {
                    Log.e(TAG, "=======>图片下载结果为空");
                    return;
                }
                // 因为listview的职责主要是为了view的重用而非保证getview过程中的数据一致性,所以当listview里的view重用的时候(比如滚动操作)，view就会与新调用的getview时的数据不一致。
                // 所以需要判断imageView的tag内容是否和异步生成器一致
                ImageView iv = (ImageView) mListView.findViewWithTag(tag);
                // First the list is searched for a view still carrying this tag; if none is found,
                // the callback's own view is used only if its tag still matches.
                if (iv != null) {
                    setBackground(iv, drawable);
                } else if (imageView.getTag() != null) {
                    if (imageView.getTag().toString().equals(tag)) {
                        setBackground(imageView, drawable);
                    }
                }
            }

        });
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Uses setBackgroundDrawable for older API levels; if it throws, the drawable is set as the
     * image instead.
     */
    private void setBackground(ImageView iv, Drawable drawable) {
        try {// 低版本的没有api16
            iv.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            iv.setImageDrawable(drawable);
        }
    }
}
