/*
 * Reads the news row passed in the Intent and fills one of two panes of the same layout. Both
 * panes are hidden first, so a blank dataStr, a missing new_type (read as -1) or any other kind
 * leaves only the header and the back button. Kind 0 parses the JSON as market news and shows its
 * HTML content in a WebView. Kind 1 parses it as a sale and fills the text fields before loading
 * its content the same way.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.NewMarketVO;
import cn.velnorex.mobile.chat.model.NewSaleVO;
import cn.velnorex.mobile.chat.utils.GsonUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;

/**
 * 资讯详情: a news row handed on as JSON in "dataStr" with its kind in "new_type": 0 market news
 * (NewMarketVO, its content shown), 1 a car on sale (NewSaleVO: brand, series, model, colour,
 * time and content). Any other kind shows nothing.
 */
public class ActivityNewDetail extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_new_detail);
		((TextView) findViewById(R.id.tv_header)).setText("资讯详情");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String dataStr = getIntent().getStringExtra("dataStr");
		int newType = getIntent().getIntExtra("new_type", -1);
		// Both panes are hidden before the checks, so every early return leaves an empty page
		// instead of the layout's default panes.
		findViewById(R.id.ll_new_market).setVisibility(View.GONE);
		findViewById(R.id.ll_new_sale).setVisibility(View.GONE);
		if (StringUtil.isBlank(dataStr)) {
			return;
		}
		if (newType == 0) {
			NewMarketVO vo = GsonUtil.getInstance().convertJsonStringToObject(dataStr, NewMarketVO.class);
			// The next call loads the content as UTF-8 HTML with no base URL and no history URL.
			findViewById(R.id.ll_new_market).setVisibility(View.VISIBLE);
			((WebView) findViewById(R.id.wv_new_market)).loadDataWithBaseURL(null, vo.getContent(), "text/html",
					"utf-8", null);
		} else if (newType == 1) {
			NewSaleVO vo = GsonUtil.getInstance().convertJsonStringToObject(dataStr, NewSaleVO.class);
			findViewById(R.id.ll_new_sale).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_title)).setText(vo.getTitle());
			((TextView) findViewById(R.id.tv_brand)).setText(vo.getBrand());
			((TextView) findViewById(R.id.tv_series)).setText(vo.getSeries());
			((TextView) findViewById(R.id.tv_model)).setText(vo.getModel());
			((TextView) findViewById(R.id.tv_color)).setText(vo.getColor());
			((TextView) findViewById(R.id.tv_time)).setText(vo.getTime());
			((WebView) findViewById(R.id.wv_new_sale)).loadDataWithBaseURL(null, vo.getContent(), "text/html",
					"utf-8", null);
		}
	}
}
