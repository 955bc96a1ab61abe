/*
 * Fills product list rows from ProductListBean entries, reusing row views through a ViewHolder
 * kept in each view's tag. Each row shows title, price, rating, brand, company, address, a collect
 * marker and a thumbnail. Tapping the company opens that seller's store screen. Tapping the
 * collect area only reports the row position back to the MyCallback given to the constructor,
 * which is left to act on it.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityCompanyStore;
import cn.velnorex.mobile.carservice.activity.ActivityProductList;
import cn.velnorex.mobile.carservice.model.ProductListBean;
import cn.velnorex.mobile.service.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterProductList extends BaseAdapter {

    /**
     * Rows are read straight from this list, so changes to it show up on the next redraw.
     */
    private List<ProductListBean> productListBeans;
    private ActivityProductList activityProductList;
    private MyCallback myCallback;

    /**
     * Gets the tapped row's position when its collect area is clicked.
     */
    public interface MyCallback {
        void myclick(int position);
    }

    public AdapterProductList(ActivityProductList activityProductList, List<ProductListBean> productListBeans,
                              MyCallback myCallback) {
        super();
        this.activityProductList = activityProductList;
        this.productListBeans = productListBeans;
        this.myCallback = myCallback;
    }

    @Override
    public int getCount() {// 适配器中数据集中数据的个数
        return productListBeans == null ? 0 : productListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns nothing useful, as does getItemId below, so callers must index the bean list
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {// 每一个条目的view对象
        final ViewHolder holder;
        // First use builds the holder and stores it as the tag; a recycled view gets it back from
        // getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activityProductList).inflate(R.layout.item_product_list, null);
            holder.item_product_img = convertView.findViewById(R.id.item_product_img);
            holder.item_product_company = convertView.findViewById(R.id.item_product_company);
            holder.item_product_price = convertView.findViewById(R.id.item_product_price);
            holder.item_product_star = convertView.findViewById(R.id.item_product_star);
            holder.item_product_brand = convertView.findViewById(R.id.item_product_brand);
            holder.item_product_name = convertView.findViewById(R.id.item_product_name);
            holder.item_product_address = convertView.findViewById(R.id.item_product_address);
            holder.item_product_collect = convertView.findViewById(R.id.item_product_collect);
            holder.item_product_img_collect = convertView.findViewById(R.id.item_product_img_collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (productListBeans != null) {
            // A null entry skips binding, so the row keeps whatever a recycled view last showed.
            if (productListBeans.get(position) != null) {
                final ProductListBean list = productListBeans.get(position);
                holder.item_product_name.setText(list.getTitle());
                // Prices under 0.1 show "面议" instead of a number; for example 0.05 becomes "面议"
                // and 12.5 becomes "12.5元".
                if (list.getPrice() < 0.1) {
                    holder.item_product_price.setText("面议");
                } else {
                    holder.item_product_price.setText(list.getPrice() + "元");
                }
                // The placeholder is set as background, so a loaded thumbnail set as the image
                // draws over it.
                holder.item_product_img.setBackgroundResource(R.drawable.noimage);
                holder.item_product_star.setText(list.getStar() + "");
                holder.item_product_brand.setText("品牌:" + list.getBrand());
                holder.item_product_company.setText(list.getCompany());
                holder.item_product_address.setText(list.getAddress());
                String thumb = list.getThumb();

                // Listeners are set again on every bind so a recycled row reports its current
                // position and bean, not the one it first showed.
                holder.item_product_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myCallback.myclick(position);
                    }
                });
                // Only a collect value of 1 shows the filled marker; any other value shows the
                // outline.
                if (list.getCollect() == 1) {
                    holder.item_product_img_collect.setBackgroundResource(R.drawable.pentagon_select);
                } else {
                    holder.item_product_img_collect.setBackgroundResource(R.drawable.pentagon);
                }
                holder.item_product_company.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityProductList, ActivityCompanyStore.class);
                        // The seller id goes as a String extra named "userid".
                        intent.putExtra("userid", String.valueOf(list.getUserid()));
                        activityProductList.startActivity(intent);
                    }
                });
                String img_url = thumb;
                // With no thumbnail, the pending load for this view is cancelled so an earlier
                // request for a recycled row cannot fill it, and the image is cleared.
                if (img_url != null && !img_url.equals("")) {
                    ImageLoader.getInstance().displayImage(img_url, holder.item_product_img);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(holder.item_product_img);
                    holder.item_product_img.setImageDrawable(null);
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView item_product_img;
        TextView item_product_company, item_product_price, item_product_star, item_product_brand, item_product_name;
        TextView item_product_address;
        LinearLayout item_product_collect;
        ImageView item_product_img_collect;
    }
}
