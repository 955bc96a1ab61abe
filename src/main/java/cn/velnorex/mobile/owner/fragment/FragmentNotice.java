/*
 * Loads and edits the maintenance reminders of the stored car in two chained requests. loadData
 * asks for the current mileage first and then, whether that worked or not, calls loadNotices,
 * which fills the list with an AdapterNotice built from the reminders and that mileage and
 * switches between the list and the empty text. The adapter reports button presses through the
 * OnNoticeItemClick methods, each reading the reminder's values from TextViews of the pressed row.
 * Settings and done-commands go through send, which shows the server's message and starts loadData
 * again.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityBillList;
import cn.velnorex.mobile.owner.activity.ActivityNoticeService;
import cn.velnorex.mobile.owner.adapter.AdapterNotice;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.NoticeVO;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab "notice": the maintenance reminders of the car whose id is stored under "carId",
 * each with how far the car has run towards it (from the car's current mileage). A reminder's
 * row opens its bills, its service button opens its service (mId, index), its setting button sets
 * the value it is due at, and its command button (更换, 清洗, 年审, 购买) tells the server it was done.
 */
public class FragmentNotice extends AbstractFragment implements AdapterNotice.OnNoticeItemClick {

	/**
	 * Base of every request path this fragment builds.
	 */
	private static final String SERVER = "http://api.example";

	private View view;
	private ListView lv_notice;
	private TextView tv_not_data;
	private LinearLayout view_loading;
	/**
	 * Starts empty so the empty-text check works before any answer, and a failed or result-less
	 * load keeps the previous reminders.
	 */
	private List<NoticeVO> list = new ArrayList<NoticeVO>();
	/**
	 * Handed to the adapter; it is reset to 0 when the mileage answer cannot be read, but kept as
	 * it was when the request fails.
	 */
	private float mileage = 0f;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_notice, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lv_notice = (ListView) view.findViewById(R.id.lv_notice);
		tv_not_data = (TextView) view.findViewById(R.id.tv_notice_empty);
		view_loading = (LinearLayout) view.findViewById(R.id.notice_loading);
		lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The row's mId and the stored carId choose whose bills are listed.
				startActivity(new Intent(mContext, ActivityBillList.class).putExtra("mId", text(row, R.id.mId))
						.putExtra("carId", UtilPreference.getStringValue(mContext, "carId")));
			}
		});
		loadData();
	}

	/** The current mileage first, then the reminders measured against it. */
	private void loadData() {
		// viewSwitch is called with 1 before loading, 2 once the reminders answer and 3 when they
		// fail.
		viewSwitch(view_loading, lv_notice, 1);
		RequestParams params = new RequestParams();
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		HttpUtil.get(SERVER + "/appQCurentMile.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					mileage = StringUtil.getFloat(body.optString("mile"));
				} catch (Exception e) {
					mileage = 0f;
				}
				// The reminders are loaded only after the mileage is settled, so the adapter gets
				// this load's value.
				loadNotices();
			}

			@Override
			public void failed(Throwable error) {
				// A failed mileage request still loads the reminders, measured against the last
				// known mileage (0 on the first load).
				loadNotices();
			}
		});
	}

	private void loadNotices() {
		RequestParams params = new RequestParams();
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		HttpUtil.get(SERVER + "/appLoadNewMaintain.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				viewSwitch(view_loading, lv_notice, 2);
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					if (body.has("results")) {
						List<NoticeVO> notices = new Gson().fromJson(body.getString("results"),
								new TypeToken<List<NoticeVO>>() {
								}.getType());
						// Gson gives null for a JSON null, so the list falls back to empty.
						list = notices == null ? new ArrayList<NoticeVO>() : notices;
						lv_notice.setAdapter(new AdapterNotice(mContext, list, mileage, FragmentNotice.this));
					} else if (body.has("result")) {
						showErrorMsg(body.getString("result"));
					}
				} catch (Exception e) {
					showErrorMsg("保养提醒加载失败");
				}
				// Runs after every successful answer, also after a parse error, so the list and
				// the empty text always match list.
				boolean empty = list.isEmpty();
				tv_not_data.setVisibility(empty ? View.VISIBLE : View.GONE);
				lv_notice.setVisibility(empty ? View.GONE : View.VISIBLE);
			}

			@Override
			public void failed(Throwable error) {
				viewSwitch(view_loading, lv_notice, 3);
				// On failure the old list and the empty-text visibility stay.
				showErrorMsg(error.getMessage());
			}
		});
	}

	/**
	 * The row must hold a TextView with this id; otherwise findViewById gives null or the cast
	 * fails, and an exception is thrown.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Override
	public void onService(View row) {
		Intent intent = new Intent(mContext, ActivityNoticeService.class);
		intent.putExtra("mId", text(row, R.id.mId));
		intent.putExtra("index", text(row, R.id.index));
		startActivity(intent);
	}

	/** Sets the value the reminder is due at: kilometres or days, as its ntype says. */
	@Override
	public void onSetting(View row) {
		final String mId = text(row, R.id.mId);
		final String ntype = text(row, R.id.ntype);
		final EditText edit = new EditText(mContext);
		// A plain number input accepts digits only, so no sign or decimal point can be entered.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// ntype "1" asks for kilometres, and any other value, blank included, for days.
		String title = text(row, R.id.name) + ("1".equals(ntype) ? "提醒里程(公里)" : "提醒时间(天)");
		AlertUtils.editAlert(mContext, title, edit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String value = edit.getText().toString().trim();
				// A blank entry is refused with a message and nothing is sent.
				if (StringUtil.isBlank(value)) {
					showErrorMsg("请输入提醒值");
					return;
				}
				RequestParams params = new RequestParams();
				params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
				params.add("mId", mId);
				params.add("ntype", ntype);
				params.add("setValue", value);
				send(SERVER + "/appSetMaintain.do", params);
			}
		});
	}

	/** Tells the server the reminder's work (its command button's word) was done. */
	@Override
	public void onCommand(View row) {
		// The values are read when the button is pressed and kept for the dialog's listener.
		final String mId = text(row, R.id.mId);
		final String mtype = text(row, R.id.mtype);
		String command = text(row, R.id.change);
		// The button's own text builds the title and the question: 更换 gives "确定已更换" followed by
		// the reminder's name.
		AlertUtils.alert(command, "确定已" + command + text(row, R.id.name) + "？", mContext,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
						params.add("mId", mId);
						params.add("mtype", mtype);
						send(SERVER + "/appChange.do", params);
					}
				});
	}

	/** Sends a change, shows the server's answer and reloads the reminders. */
	private void send(String url, RequestParams params) {
		showProgress("正在提交，请稍候...");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					showErrorMsg(new JSONObject(response).getJSONObject("body").getString("result"));
				} catch (Exception e) {
					showErrorMsg("提交失败");
				}
				// Reloads after any answer, even an unreadable one, so the list shows the server's
				// state; a failed request does not reload.
				loadData();
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
}
