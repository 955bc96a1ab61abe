/*
 * Shows a product's after-sales text as HTML in a non-scrolling web view, using the aftermarket
 * string from the fragment arguments. The host activity shows or hides the section through
 * ShowService.
 */
package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.widget.MyWebViewNoScroll;

public class FragmentProductService extends AbstractFragment implements
		ActivityNewProductDetails.OnShowServiceListener {

	private View company_service_ll;
	private MyWebViewNoScroll fragment_service_webview;
	private View view;
	private String aftermarket;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_product_service, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			aftermarket = bundle.getString("aftermarket");
		}

		company_service_ll = view.findViewById(R.id.company_service_ll);
		fragment_service_webview = (MyWebViewNoScroll) view
				.findViewById(R.id.fragment_service_webview);

		// A blank or missing aftermarket string skips all web view setup, so nothing is loaded.
		if (!StringUtil.isBlank(aftermarket)) {
			// 普通网页显示
			WebSettings settings = fragment_service_webview.getSettings();
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			fragment_service_webview.setVerticalScrollBarEnabled(false);// 去滚动条
			fragment_service_webview.setVerticalScrollbarOverlay(false);
			fragment_service_webview.setHorizontalScrollBarEnabled(false);// 去滚动条
			fragment_service_webview.setHorizontalScrollbarOverlay(false);
			// No base URL is given, so relative links in the HTML have nothing to resolve against.
			fragment_service_webview.loadDataWithBaseURL(null, aftermarket,
					"text/html", "utf-8", null);
		}
	}

	@Override
	public void ShowService(Boolean isShowService) {
		// company_service_ll is found in onActivityCreated, so this must not run before that; a
		// null argument throws on unboxing.
		if (isShowService) {
			company_service_ll.setVisibility(View.VISIBLE);
		} else {
			company_service_ll.setVisibility(View.GONE);
		}
	}

}
