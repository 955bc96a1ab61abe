/*
 * Quote form for a demand. loadData fetches the demand, refills lines and calls showDemand, which
 * inflates one editable row per line into lineViews at the same index. commit copies the row
 * fields back into lines, builds one "list" string and sends it with the freight and invoice
 * switches, and isCommit blocks a second send while one is pending. title, loadData, commitUrl,
 * commitParams and onCommitted are hooks that ActivityMySaveTaxation overrides to edit a saved
 * quote instead.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyTaxationCommitBean;
import cn.velnorex.mobile.owner.model.MyTaxationListsBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Quoting on a published demand (int extra "itemid", opened from the demand's details through the
 * VIP check): the demand and its items, and for each item the seller's brand, warranty, price and
 * note, with whether the price includes freight and an invoice. The quote is saved as a draft or
 * sent (after a confirm); the demand's details then read the result from the prefs
 * "taxationpuotedprice" (the demand's order_no) and "taxationpuotedstats" ("1" sent, "2" draft).
 */
public class ActivityMyTaxationPuotedPrice extends Container {

	/** apply_status of a draft and of a sent quote. */
	protected static final String STATUS_DRAFT = "1";
	protected static final String STATUS_SEND = "2";

	/**
	 * Stays 0 when the intent has no extras.
	 */
	protected int itemid;
	protected String username;
	protected String order_no;
	/**
	 * Entry i of lines belongs to row view i of lineViews; showDemand builds both in one loop, and
	 * commit relies on that match.
	 */
	protected final List<QuoteLine> lines = new ArrayList<QuoteLine>();
	private final List<View> lineViews = new ArrayList<View>();
	/**
	 * Set while a commit request is pending, so repeated taps send only once.
	 */
	private boolean isCommit = false;

	/** One demanded item with the seller's quote for it. */
	protected static class QuoteLine {
		String title, quality, number, unit, brand, warranty, price, note;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_mytaxation_quoted_price);
		MyActivityManager.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getInt("itemid");
		}
		username = UtilPreference.getStringValue(mContext, "username");

		textView(R.id.header_title).setText(title());
		button(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		button(R.id.quote_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit(STATUS_DRAFT);
			}
		});
		button(R.id.quote_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsDialog.ShowSimpleDialog("是否确定报价", mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						commit(STATUS_SEND);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		});
		loadData();
	}

	protected String title() {
		return "报价";
	}

	/** The demand: demand/demandContent.php. */
	protected void loadData() {
		showProgress("正在加载，请稍候...");
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		params.add("username", username);
		HttpUtil.get("http://www.autoparts.example/api/app/demand/demandContent.php", params,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						disShowProgress();
						try {
							// A body other than 1 ends the load silently, with no message and the
							// form left as it was.
							if (new JSONObject(response).getInt("body") != 1) {
								return;
							}
							MyTaxationCommitBean bean = new Gson().fromJson(response, MyTaxationCommitBean.class);
							order_no = bean.getOrder_no();
							lines.clear();
							if (bean.getLists() != null) {
								for (MyTaxationListsBean item : bean.getLists()) {
									QuoteLine line = new QuoteLine();
									line.title = StringUtil.valueOf(item.getTitle());
									line.quality = StringUtil.valueOf(item.getQuality());
									line.number = StringUtil.valueOf(item.getNumber());
									line.unit = StringUtil.valueOf(item.getUnit());
									// A new quote starts with an empty note, while brand, warranty
									// and price stay null, and setText shows null as an empty
									// field.
									line.note = "";
									lines.add(line);
								}
							}
							showDemand(bean.getOrder_no(), bean.getModels(), bean.getTotime(),
									bean.getArrivaldate(), false, false);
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

	/** Shows the demand and one quote form per item of lines. */
	protected void showDemand(String orderNo, String models, String totime, String arrivaldate,
			boolean fee, boolean express) {
		textView(R.id.quote_order_no).setText("订单编号：" + StringUtil.valueOf(orderNo));
		// A blank car model is shown as "通用", a generic fit.
		textView(R.id.quote_models).setText("适用车型：" + (StringUtil.isBlank(models) ? "通用" : models));
		textView(R.id.quote_totime).setText("挂单期限：" + StringUtil.valueOf(totime));
		textView(R.id.quote_arrivaldate).setText("期望到货：" + StringUtil.valueOf(arrivaldate));
		((ToggleButton) findViewById(R.id.item_mytaxation_fee)).setChecked(fee);
		((ToggleButton) findViewById(R.id.item_mytaxation_express)).setChecked(express);

		LinearLayout container = (LinearLayout) findViewById(R.id.quote_lines);
		// The old rows and views are removed first, so reloading never doubles the form.
		container.removeAllViews();
		lineViews.clear();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int i = 0; i < lines.size(); i++) {
			QuoteLine line = lines.get(i);
			View view = inflater.inflate(R.layout.item_taxation_quote, container, false);
			((TextView) view.findViewById(R.id.quote_line_title)).setText((i + 1) + ". " + line.title
					+ "  " + line.number + line.unit);
			((EditText) view.findViewById(R.id.quote_line_brand)).setText(line.brand);
			((EditText) view.findViewById(R.id.quote_line_warranty)).setText(line.warranty);
			((EditText) view.findViewById(R.id.quote_line_price)).setText(line.price);
			((EditText) view.findViewById(R.id.quote_line_note)).setText(line.note);
			container.addView(view);
			lineViews.add(view);
		}
	}

	private void commit(final String status) {
		// Drops taps while a request is pending.
		if (isCommit) {
			return;
		}
		if (lines.isEmpty()) {
			ToastUtil.showS(mContext, "没有可报价的需求");
			return;
		}
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			QuoteLine line = lines.get(i);
			View view = lineViews.get(i);
			line.brand = text(view, R.id.quote_line_brand);
			line.warranty = text(view, R.id.quote_line_warranty);
			line.price = text(view, R.id.quote_line_price);
			line.note = text(view, R.id.quote_line_note);
			// The first line with a blank price stops the commit with a toast naming it, such as
			// "您需求2的价格不能为空" for the second line; fields already read into earlier lines stay
			// there.
			if (StringUtil.isBlank(line.price)) {
				ToastUtil.showS(mContext, "您需求" + (i + 1) + "的价格不能为空");
				return;
			}
			if (list.length() > 0) {
				list.append("|||");
			}
			// Fields are joined by "," and lines by "|||": title Filter, quality OEM, number 2,
			// unit pcs, brand X, warranty 1y, price 30 and an empty note give
			// "Filter,OEM,2,pcs,X,1y,30,". Commas or "|||" typed into a field are sent unchanged
			// inside this string.
			list.append(line.title).append(",").append(line.quality).append(",").append(line.number)
					.append(",").append(line.unit).append(",").append(line.brand).append(",")
					.append(line.warranty).append(",").append(line.price).append(",").append(line.note);
		}
		// Set only after every line passes the price check, so a rejected form can be sent again.
		isCommit = true;
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("apply_status", status);
		params.add("fee", ((ToggleButton) findViewById(R.id.item_mytaxation_fee)).isChecked() ? "1" : "0");
		params.add("express", ((ToggleButton) findViewById(R.id.item_mytaxation_express)).isChecked() ? "1" : "0");
		params.add("list", list.toString());
		// The subclass hooks pick the URL and add the key of the quote, which is order_no here and
		// itemid when editing.
		HttpUtil.get(commitUrl(), commitParams(params), new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					ToastUtil.showL(mContext, result.getString("msg"));
					// The server's msg is shown either way; only body 1 records the result and
					// closes the screen, so isCommit is not reset then.
					if (result.getInt("body") == 1) {
						onCommitted(status);
						onBackPressed();
						return;
					}
				} catch (Exception e) {
					showErrorMsg("提交失败");
				}
				// Reached when the body is not 1 or parsing failed, which allows another try.
				isCommit = false;
			}

			@Override
			public void failed(Throwable error) {
				isCommit = false;
				showErrorMsg(error.getMessage());
			}
		});
	}

	/** Where the quote goes: demand/saveApply.php, on the demand's order_no. */
	protected String commitUrl() {
		return "http://www.autoparts.example/api/app/demand/saveApply.php";
	}

	protected RequestParams commitParams(RequestParams params) {
		// order_no comes from the last successful load and is still null if none succeeded.
		params.add("order_no", order_no);
		return params;
	}

	/** Tells the demand's details what became of the quote. */
	protected void onCommitted(String status) {
		UtilPreference.saveString(mContext, "taxationpuotedprice", order_no);
		// The pref values are the reverse of the status codes: sending (STATUS_SEND "2") stores
		// "1", and a draft stores "2".
		UtilPreference.saveString(mContext, "taxationpuotedstats", STATUS_SEND.equals(status) ? "1" : "2");
	}

	private static String text(View row, int id) {
		// Trimmed, so a field of spaces counts as blank in the price check.
		return ((EditText) row.findViewById(id)).getText().toString().trim();
	}
}
