/*
 * Binds a list of home stay beans to list rows and reuses inflated rows through a holder kept in
 * each row's tag. Each row shows a discounted price, a score, the company, an order count, an
 * address, a distance, a collect marker and a thumbnail loaded through Universal Image Loader.
 * Taps on the row's layout go back by position through the callback given to the constructor. The
 * image is cleared when a bean has no thumbnail, so recycled rows never show a stale picture.
 */
package cn.velnorex.mobile.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityHomeStay;
import cn.velnorex.mobile.chat.model.HomeStayBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterHomeStayList extends BaseAdapter {

    /**
     * Held as passed in, so the owner's changes show up after the adapter is told the data
     * changed.
     */
    private List<HomeStayBean> homeStayBeans;
    private ActivityHomeStay activityHomeStay;
    private MyHomeStayCallback myHomeStayCallback;

    public AdapterHomeStayList(ActivityHomeStay activityHomeStay, List<HomeStayBean> homeStayBeans
            , MyHomeStayCallback myHomeStayCallback) {
        this.activityHomeStay = activityHomeStay;
        this.homeStayBeans = homeStayBeans;
        this.myHomeStayCallback = myHomeStayCallback;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be set before data loads.
        return homeStayBeans == null ? 0 : homeStayBeans.size();
    }

    public Object getItem(int position) {
        return homeStayBeans == null ? 0 : homeStayBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return homeStayBeans == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // On first inflate the child views are found once and stored in the holder, which is kept
        // as the row's tag; recycled rows read it back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activityHomeStay).inflate(R.layout.item_home_stay_list, null);
            holder.item_home_stay_img = (ImageView) convertView.findViewById(R.id.item_home_stay_img);
            holder.item_home_stay_price = (TextView) convertView.findViewById(R.id.item_home_stay_price);
            holder.item_home_stay_star = (TextView) convertView.findViewById(R.id.item_home_stay_star);
            holder.item_home_stay_company = (TextView) convertView.findViewById(R.id.item_home_stay_company);
            holder.item_home_stay_orders = (TextView) convertView.findViewById(R.id.item_home_stay_orders);
            holder.item_home_stay_distance = (TextView) convertView.findViewById(R.id.item_home_stay_distance);
            holder.item_home_stay_address = (TextView) convertView.findViewById(R.id.item_home_stay_address);
            holder.item_home_stay_collect = (ImageView) convertView.findViewById(R.id.item_home_stay_collect);
            holder.item_home_stay_ll = (LinearLayout) convertView.findViewById(R.id.item_home_stay_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry at this position skips all binding for the row.
        if (homeStayBeans != null && homeStayBeans.get(position) != null) {
            HomeStayBean list = homeStayBeans.get(position);
            // The price follows a fixed label, so a price of 199 shows as 优惠价￥199.
            holder.item_home_stay_price.setText("优惠价￥" + list.getPrice());
            // The score is shown with 分 after it, so 4.5 becomes 4.5分.
            holder.item_home_stay_star.setText(list.getStar() + "分");
            holder.item_home_stay_company.setText(list.getCompany());
            // The order count sits between two labels, so 12 reads 已订房12次.
            holder.item_home_stay_orders.setText("已订房" + list.getOrders() + "次");
            holder.item_home_stay_address.setText(list.getAddress());
            holder.item_home_stay_distance.setText(list.getDistance());
            // The listener is replaced on each bind, so a tap reports the row's current position
            // even after recycling.
            holder.item_home_stay_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myHomeStayCallback.myHomeStayCallback(position);
                }
            });
            // A collect value of 1 picks the selected pentagon and anything else picks the plain
            // one; both branches set the background, so recycling cannot leave a stale marker.
            if (list.getCollect() == 1) {
                holder.item_home_stay_collect.setBackgroundResource(R.drawable.pentagon_select);
            } else {
                holder.item_home_stay_collect.setBackgroundResource(R.drawable.pentagon);
            }

            String img_url = list.getThumb();
            // Without a thumbnail URL any pending load is cancelled and the image view is cleared,
            // so a recycled row does not keep the previous image.
            if (img_url != null && !img_url.equals("")) {
                ImageLoader.getInstance().displayImage(img_url, holder.item_home_stay_img);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.item_home_stay_img);
                holder.item_home_stay_img.setImageDrawable(null);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views so rebinding needs no view lookups.
     */
    private class ViewHolder {

        private ImageView item_home_stay_img;
        private TextView item_home_stay_price;
        private TextView item_home_stay_star;
        private TextView item_home_stay_company;
        private TextView item_home_stay_orders;
        private TextView item_home_stay_distance;
        private TextView item_home_stay_address;
        private ImageView item_home_stay_collect;
        private LinearLayout item_home_stay_ll;
    }

    /**
     * Receives the adapter position of the row whose layout was tapped.
     */
    public interface MyHomeStayCallback {
        public void myHomeStayCallback(int position);
    }
}
