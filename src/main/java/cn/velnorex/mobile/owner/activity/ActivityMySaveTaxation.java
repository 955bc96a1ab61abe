package cn.velnorex.mobile.owner.activity;

import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyTaxationDeatilsBean;
import cn.velnorex.mobile.owner.model.MyTaxationDetailsListBean;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Editing a saved quote (int extra "itemid", from my quotes): the quote form of
 * ActivityMyTaxationPuotedPrice filled from the quote, saved again as a draft or sent. My quotes
 * then show the drafts or the sent ones, as the pref "mysavetaxationback" (1 or 2) tells them.
 */
public class ActivityMySaveTaxation extends ActivityMyTaxationPuotedPrice {

	@Override
	protected String title() {
		return "编辑报价";
	}

	/** The quote: demand/applyContent.php. */
	@Override
	protected void loadData() {
		showProgress("正在加载，请稍候...");
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		HttpUtil.get("http://www.autoparts.example/api/app/demand/applyContent.php", params,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						disShowProgress();
						try {
							// A body other than 1 leaves the form empty and shows no message.
							if (new JSONObject(response).getInt("body") != 1) {
								return;
							}
							// Unlike the base load, a saved quote brings back brand, warranty,
							// price, note, fee and express. The form therefore reopens showing
							// what was saved.
							MyTaxationDeatilsBean bean = new Gson().fromJson(response, MyTaxationDeatilsBean.class);
							order_no = bean.getOrder_no();
							lines.clear();
							if (bean.getLists() != null) {
								for (MyTaxationDetailsListBean item : bean.getLists()) {
									QuoteLine line = new QuoteLine();
									line.title = StringUtil.valueOf(item.getTitle());
									line.quality = StringUtil.valueOf(item.getQuality());
									line.number = StringUtil.valueOf(item.getNumber());
									line.unit = StringUtil.valueOf(item.getUnit());
									line.brand = StringUtil.valueOf(item.getBrand());
									line.warranty = StringUtil.valueOf(item.getWarranty());
									line.price = StringUtil.valueOf(item.getPrice());
									line.note = StringUtil.valueOf(item.getNote());
									lines.add(line);
								}
							}
							showDemand(bean.getOrder_no(), bean.getModels(), bean.getTotime(),
									bean.getArrivaldate(), "1".equals(bean.getFee()), "1".equals(bean.getExpress()));
						} catch (Exception e) {
							showErrorMsg("加载失败");
						}
					}

					@Override
					public void failed(Throwable error) {
						disShowProgress();
						showErrorMsg(error.getMessage());
					}
				});
	}

	/** Where the edited quote goes: demand/saveeditApply.php, on the quote's itemid. */
	@Override
	protected String commitUrl() {
		return "http://www.autoparts.example/api/app/demand/saveeditApply.php";
	}

	@Override
	protected RequestParams commitParams(RequestParams params) {
		// This replaces the base's order_no parameter rather than adding to it, so only itemid
		// identifies the quote here.
		params.add("itemid", String.valueOf(itemid));
		return params;
	}

	@Override
	protected void onCommitted(String status) {
		// Here 2 means sent and 1 means draft. This overrides the base, so the taxationpuotedprice
		// and taxationpuotedstats prefs are not written when an edit is committed.
		UtilPreference.saveInt(mContext, "mysavetaxationback", STATUS_SEND.equals(status) ? 2 : 1);
	}
}
