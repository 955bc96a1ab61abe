/*
 * Binds a list of camp site beans to list rows and reuses inflated rows through a holder stored in
 * each row's tag. Each row shows a title, a ticket price or a free label, a hit count, an address,
 * a collect marker and a thumbnail loaded through Universal Image Loader. Taps on the collect area
 * go back by position through the callback given to the constructor, so the owning screen decides
 * what collecting does.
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
import cn.velnorex.mobile.chat.activity.ActivityCampSite;
import cn.velnorex.mobile.chat.model.CampSiteBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterCampSite extends BaseAdapter {

    /**
     * Held as passed in, so changes the owner makes to this list show up once the adapter is told
     * the data changed.
     */
    private List<CampSiteBean> campSiteBeans;
    private ActivityCampSite activityCampSite;
    private MyCampSiteCallback myCampSiteCallback;

    public AdapterCampSite(ActivityCampSite activityCampSite, List<CampSiteBean> campSiteBeans, MyCampSiteCallback myCampSiteCallback) {
        this.activityCampSite = activityCampSite;
        this.campSiteBeans = campSiteBeans;
        this.myCampSiteCallback = myCampSiteCallback;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return campSiteBeans == null ? 0 : campSiteBeans.size();
    }

    public Object getItem(int position) {
        return campSiteBeans == null ? 0 : campSiteBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position; no id is read from the bean.
        return campSiteBeans == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The first time a row is built, its child views are looked up once and cached in the
        // holder, which travels on the row's tag; recycled rows take the holder back from the tag
        // and skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activityCampSite).inflate(R.layout.item_camp_site, null);
            holder.item_camp_img = (ImageView) convertView.findViewById(R.id.item_camp_img);
            holder.item_camp_title = (TextView) convertView.findViewById(R.id.item_camp_title);
            holder.item_camp_price = (TextView) convertView.findViewById(R.id.item_camp_price);
            holder.item_camp_hits = (TextView) convertView.findViewById(R.id.item_camp_hits);
            holder.item_camp_address = (TextView) convertView.findViewById(R.id.item_camp_address);
            holder.item_camp_img_collect = (ImageView) convertView.findViewById(R.id.item_camp_img_collect);
            holder.item_camp_collect_ll = (LinearLayout) convertView.findViewById(R.id.item_camp_collect_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry at this position skips all binding for the row.
        if (campSiteBeans != null && campSiteBeans.get(position) != null) {
            CampSiteBean list = campSiteBeans.get(position);
            holder.item_camp_title.setText(list.getTitle());
            // Any price under 0.1 counts as free, so a price of 0 shows 免费; any higher price is
            // shown between 门票 and 元.
            if (list.getPrice() < 0.1) {
                holder.item_camp_price.setText("免费");
            } else {
                holder.item_camp_price.setText("门票" + list.getPrice() + "元");
            }

            // A collect value of 1 picks the selected pentagon and any other value picks the plain
            // one; both branches set a background, so a recycled row cannot keep another row's
            // marker.
            if (list.getCollect() == 1) {
                holder.item_camp_img_collect.setBackgroundResource(R.drawable.pentagon_select);
            } else {
                holder.item_camp_img_collect.setBackgroundResource(R.drawable.pentagon);
            }
            // The listener is replaced on every bind, so a tap reports the position the row shows
            // now and not the one it showed first.
            holder.item_camp_collect_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myCampSiteCallback.myCampSiteCallback(position);
                }
            });
            // The hit count is turned into text before it is shown, because setText given an int
            // looks up a string resource instead.
            holder.item_camp_hits.setText(String.valueOf(list.getHits()));
            holder.item_camp_address.setText(list.getAddress());

            String img_url = list.getThumb();
            // With no thumbnail any pending load is cancelled and the image view is cleared, so a
            // recycled row does not keep an earlier row's picture.
            if (img_url != null && !img_url.equals("")) {
                ImageLoader.getInstance().displayImage(img_url, holder.item_camp_img);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.item_camp_img);
                holder.item_camp_img.setImageDrawable(null);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView item_camp_img;
        private TextView item_camp_title;
        private TextView item_camp_price;
        private TextView item_camp_hits;
        private ImageView item_camp_img_collect;
        private LinearLayout item_camp_collect_ll;
        private TextView item_camp_address;
    }

    /**
     * Receives the adapter position of the row whose collect area was tapped.
     */
    public interface MyCampSiteCallback {
        public void myCampSiteCallback(int position);
    }
}
