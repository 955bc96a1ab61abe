package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;

/**
 * The 产品 tab of the product details: its block, which the details activity shows while this
 * tab is chosen and hides on the other tabs.
 */
public class FragmentProductProduct extends AbstractFragment implements
		ActivityNewProductDetails.OnShowProductListener {

	private View view;
	private View company_product_ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout_* attributes of the layout's root are ignored.
		view = inflater.inflate(R.layout.fragment_product_product, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		company_product_ll = view.findViewById(R.id.company_product_ll);
	}

	@Override
	public void ShowProduct(Boolean show) {
		// A call that comes before onActivityCreated has found the block is dropped, and the block
		// keeps the visibility its layout gives it.
		if (company_product_ll != null) {
			company_product_ll.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
