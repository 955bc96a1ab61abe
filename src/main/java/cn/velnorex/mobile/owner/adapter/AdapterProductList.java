/*
 * Fills the product result list of ActivityFindoutProductList with FragmentProductListBean rows,
 * reusing row views through a holder stored in each row's tag. Each bind first cancels any image
 * load still pending on the recycled image view and clears it. It then sets the texts, the collect
 * star and the tap handlers, and starts a thumbnail load only when the item has a non-empty thumb
 * URL. Collect taps report the position through MyCallback, and company taps start
 * ActivityCompanyStore from the host activity.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityFindoutProductList;
import cn.velnorex.mobile.owner.model.FragmentProductListBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * AdapterProductList
 *
 */
public class AdapterProductList extends BaseAdapter{

	/**
	 * Used both to inflate rows and to start the store screen, so it must be a live activity for
	 * as long as the list is shown.
	 */
	private ActivityFindoutProductList activityFindoutProductList;

	/**
	 * May be null, in which case getCount returns 0 and no row is bound.
	 */
	private List<FragmentProductListBean> productListBeans;// listview加载数据

	/**
	 * Called without a null check whenever a collect area is tapped, so it must be supplied.
	 */
	private MyCallback myCallback;//回调

	/**
	 * 构造方法
	 *
	 */
	public AdapterProductList(ActivityFindoutProductList activityFindoutProductList,
			List<FragmentProductListBean> productListBeans,MyCallback myCallback) {
		super();
		this.activityFindoutProductList = activityFindoutProductList;
		this.productListBeans= productListBeans;
		this.myCallback = myCallback;
	}

	@Override
	public int getCount() {
		return productListBeans==null?0:productListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;// 容器
		// Child views are looked up only when a row is inflated; recycled rows get their holder
		// back from the tag instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();// 得到ViewHolder。
			convertView = LayoutInflater.from(activityFindoutProductList).inflate(
					R.layout.item_product_list, null);
			viewHolder.item_product_img = (ImageView) convertView
					.findViewById(R.id.item_product_img);// 产品图片
			viewHolder.item_product_company = (TextView) convertView
					.findViewById(R.id.item_product_company);// 产品所属公司
			viewHolder.item_product_price = (TextView) convertView
					.findViewById(R.id.item_product_price);// 产品的价格
			viewHolder.item_product_star = (TextView) convertView
					.findViewById(R.id.item_product_star);// 公司星级
			viewHolder.item_product_brand = (TextView) convertView
					.findViewById(R.id.item_product_brand);// 品牌不一定固定
			viewHolder.item_product_name = (TextView) convertView
					.findViewById(R.id.item_product_name);// 产品名不一定固定
			viewHolder.item_product_address = (TextView) convertView
					.findViewById(R.id.item_product_address);// 地址位置
			viewHolder.item_product_collect=(LinearLayout) convertView.findViewById(R.id.item_product_collect);
			viewHolder.item_product_img_collect=(ImageView) convertView.findViewById(R.id.item_product_img_collect);
			convertView.setTag(viewHolder);// 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		/**给控件赋值*/
		if (productListBeans != null && productListBeans.get(position) != null) {
			final FragmentProductListBean	list = productListBeans.get(position);
			viewHolder.item_product_name.setText(list.getTitle());
			
			// Prices under 0.1, such as 0 or 0.05, show the negotiable label; a price of 12.5
			// shows "12.5元".
			if(list.getPrice()<0.1){
				viewHolder.item_product_price.setText("面议");
			}else{
				viewHolder.item_product_price.setText(String.valueOf(list.getPrice())+"元");
			}
			// This view may be recycled. Cancelling stops a slow load started for an earlier
			// position from landing here, and clearing removes the old picture when this item has
			// no thumb.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.item_product_img);
			viewHolder.item_product_img.setImageDrawable(null);
			viewHolder.item_product_img.setBackgroundResource(R.drawable.noimage);
			viewHolder.item_product_star.setText(String.valueOf(list.getStar())); // 星级评分
			viewHolder.item_product_brand.setText("品牌:"+list.getBrand());
			viewHolder.item_product_company.setText(list.getCompany());
			viewHolder.item_product_address.setText(list.getAddress());
			final	String  thumb = list.getThumb();//图片获取
			/**商品收藏*/
			viewHolder.item_product_collect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myCallback.myclick(position);
				}
			});
			/**商品收藏*/
			if(list.getCollect()==1){
				viewHolder.item_product_img_collect.setBackgroundResource(cn.velnorex.mengcheshang.R.drawable.pentagon_select);
			}else{
				viewHolder.item_product_img_collect.setBackgroundResource(cn.velnorex.mengcheshang.R.drawable.pentagon);
			}
			//进入公司店铺
			viewHolder.item_product_company.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activityFindoutProductList, ActivityCompanyStore.class);
					// The user id travels as a String extra under the key "userid".
					intent.putExtra("userid", String.valueOf(list.getUserid()));
					activityFindoutProductList.startActivity(intent);
				}
			});
			/**图片*/
			String img_url = thumb;
			// When the thumb is null or empty, the row shows only the noimage background, because
			// the foreground was already cleared above.
			if(img_url != null && !img_url.equals("")){
				ImageLoader.getInstance().displayImage(img_url, viewHolder.item_product_img); // 显示图片
			}
		}
		return convertView;
	}

	/**
	 * 容器类（为了优化显示。）
	 */
	private class ViewHolder {

		ImageView item_product_img;// 产品图片
		TextView item_product_company; // 公司
		TextView item_product_price; // 产品的价格
		TextView item_product_star; // 公司星级
		TextView item_product_name; // 产品名不一定固定
		TextView item_product_brand;// 品牌
		TextView item_product_address; // 地址位置
		LinearLayout item_product_collect;// 收藏
		ImageView item_product_img_collect;//收藏
	}

	/**
	 * Implemented by the host; the position it receives indexes the list this adapter displays.
	 */
	public interface MyCallback{
		/*接口回调，收藏方法*/
		public void myclick(int position);
	}
}
