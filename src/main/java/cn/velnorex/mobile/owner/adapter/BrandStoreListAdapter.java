/*
 * Lists brand stores from GoodShopListBean items, showing each store's thumbnail, company name and
 * main business. Rows are reused through a ViewHolder kept in the view's tag. Thumbnails load
 * through the shared ImageLoader singleton.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.GoodShopListBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandStoreListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodShopListBean> goodShopListBeans;

    public BrandStoreListAdapter(Context mContext,List<GoodShopListBean> goodShopListBeans) {
        this.mContext = mContext;
        this.goodShopListBeans = goodShopListBeans;
    }

    @Override
    public int getCount() {
        return (goodShopListBeans == null) ? 0 : goodShopListBeans
                .size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getView looks up only the image, company and business views, so the other fields stay null
     * until code looks them up.
     */
    private  class  ViewHolder{
        TextView item_brandstore_company;
        TextView item_brandstore_name;
        TextView item_brandstore_star;
        TextView item_brandstore_brand;
        ImageView item_brandstore_img;
        TextView item_brandstore_business;//主营
        TextView item_brandstore_address;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // A new inflater is taken from mContext each time a row is first created, and the row
            // is inflated with no parent.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_brand_store_list, null);
            holder.item_brandstore_img = (ImageView)convertView.findViewById(R.id.item_brandstore_img);
            holder.item_brandstore_company = (TextView)convertView.findViewById(R.id.item_brandstore_company);
            holder.item_brandstore_business = (TextView)convertView.findViewById(R.id.item_brandstore_business);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A null element skips binding, which leaves a reused row's earlier text and image.
        if(goodShopListBeans != null && goodShopListBeans.get(position)!=null){
            GoodShopListBean list = goodShopListBeans.get(position);
            holder.item_brandstore_company.setText(list.getCompany());//公司名称
            holder.item_brandstore_business.setText(list.getBusiness());//主营

            String img_url = list.getThumb();
            // With an empty or null thumb no load happens, and the recycled row's image is cleared.
            if(img_url != null && !img_url.equals("")) {
                ImageLoader mImageLoader = ImageLoader.getInstance();
                mImageLoader.displayImage(img_url, holder.item_brandstore_img);
            }else{
                // Cancelling first stops a load started for this view at an earlier position from
                // finishing after the clear and putting the old picture back.
                ImageLoader.getInstance().cancelDisplayTask(holder.item_brandstore_img);
                holder.item_brandstore_img.setImageDrawable(null);
            }
        }
        return convertView;
    }
}
