/*
 * Builds the discovery tab, whose parts are set up once when the view is ready. Eight kind icons
 * each open a product list for their kind, and 更多 opens the recommended list. A grid shows up to
 * four recommended products from a single request. Icons and kind ids pair by index across ICONS
 * and KINDS. The products field is shared by the fetch, the grid adapter and the grid's click
 * listener, so a tap at position n opens the details of the nth product shown.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityFindoutProductList;
import cn.velnorex.mobile.owner.activity.ActivityRecommendProduct;
import cn.velnorex.mobile.owner.activity.FindoutProductDetails;
import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.FragmentProductListBean;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab "servicehome" (发现): the product kinds, each opening its product list
 * (ActivityFindoutProductList, which titles these kinds), and the recommended products in the
 * findout grid, each opening its details, all of them in the recommended list (更多). As
 * carservice's product home (ActivityProductInformation) opens its product lists.
 */
public class FragmentFindOut extends AbstractFragment {

	/**
	 * Paired by index with KINDS: the icon at ICONS[i] opens the list for KINDS[i]. The loop runs
	 * to ICONS.length, so KINDS needs at least as many entries; both hold eight.
	 */
	private static final int[] ICONS = { R.id.product_information_icon1, R.id.product_information_icon2,
			R.id.product_information_icon3, R.id.product_information_icon4, R.id.product_information_icon5,
			R.id.product_information_icon6, R.id.product_information_icon7, R.id.product_information_icon8 };
	private static final int[] KINDS = { 45, 427, 10, 1, 8, 450, 39, 13 };

	private View view;
	private List<FragmentProductListBean> products = new ArrayList<FragmentProductListBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find_out, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		for (int i = 0; i < ICONS.length; i++) {
			// Copied into a final local so each listener keeps its own kind id rather than the
			// loop counter.
			final int kindId = KINDS[i];
			view.findViewById(ICONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext, ActivityFindoutProductList.class)
							.putExtra("kindId", kindId).putExtra("keyword", ""));
				}
			});
		}
		view.findViewById(R.id.findout_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// kindId 0 asks the recommended list for every kind, as loadProducts does with its
				// own kindId of 0.
				startActivity(new Intent(mContext, ActivityRecommendProduct.class).putExtra("kindId", 0));
			}
		});
		GridView grid = (GridView) view.findViewById(R.id.findout_gridview);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				startActivity(new Intent(mContext, FindoutProductDetails.class)
						.putExtra("itemid", products.get(position).getItemid()));
			}
		});
		loadProducts(grid);
	}

	/** The first recommended products of all kinds. */
	private void loadProducts(final GridView grid) {
		RequestParams params = new RequestParams();
		// kindId 0 with elite 1, page 1 and rows 4 asks for the first four recommended products
		// across every kind.
		params.add("kindId", "0");
		params.add("page", "1");
		params.add("rows", "4");
		params.add("elite", "1");
		params.add("username", UtilPreference.getStringValue(mContext, "username"));
		HttpUtil.get(ConfigApp.FINDOUT_LIST, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// A body of 0 leaves the grid without an adapter and shows no message.
					if (result.getInt("body") == 0) {
						return;
					}
					// The field is replaced, not filled, so the adapter is created only after this
					// assignment and reads the new list through the field.
					products = new Gson().fromJson(result.getString("rows"),
							new TypeToken<List<FragmentProductListBean>>() {
							}.getType());
					grid.setAdapter(new ProductAdapter());
				} catch (Exception e) {
					showErrorMsg("暂时没有数据，请稍后再试哦");
				}
			}

			// A network failure is silent, and the grid stays empty.
			@Override
			public void failed(Throwable error) {
			}
		});
	}

	/** The findout grid's rows, as the recommended list shows them. */
	private class ProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View row = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_gridview, parent, false);
			FragmentProductListBean product = products.get(position);
			((TextView) row.findViewById(R.id.findout_gridview_title)).setText(product.getTitle());
			double price = product.getPrice();
			((TextView) row.findViewById(R.id.findout_gridview_price)).setText(price < 0.1 ? "面议" : "￥" + price + "元");
			// With no thumbnail, the image keeps whatever the row layout sets.
			if (product.getThumb() != null && !product.getThumb().equals("")) {
				ImageLoader.getInstance().displayImage(product.getThumb(),
						(ImageView) row.findViewById(R.id.findout_gridview_img));
			}
			return row;
		}
	}
}
