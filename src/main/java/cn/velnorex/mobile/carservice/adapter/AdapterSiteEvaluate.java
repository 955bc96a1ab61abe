/*
 * Fills the review list of an outlet's service, one row per FindBranchEvaluateVO from the list
 * given at construction. Rows the list recycles are reused, and all seven fields are rewritten
 * each time. Every field passes through StringUtil.valueOf, and the two scores get a label in
 * front.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.model.FindBranchEvaluateVO;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.service.R;

import java.util.List;

/**
 * The reviews of an outlet's service: who and when, the two scores, and what was said about the
 * service and the work.
 */
public class AdapterSiteEvaluate extends BaseAdapter {

	private Context mContext;
	private List<FindBranchEvaluateVO> evaluates;

	public AdapterSiteEvaluate(Context context, List<FindBranchEvaluateVO> evaluates) {
		mContext = context;
		this.evaluates = evaluates;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return evaluates == null ? 0 : evaluates.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated. A recycled row keeps its views, and all seven fields below
		// overwrite them, so no text from an earlier review stays behind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.view_findbranchevaluate, null);
		}
		FindBranchEvaluateVO vo = evaluates.get(position);
		text(convertView, R.id.EVA_NAME, vo.getEVA_NAME());
		text(convertView, R.id.HANDLE_TIME, vo.getHANDLE_TIME());
		text(convertView, R.id.SERVICE_NAME, vo.getSERVICE_NAME());
		// The label is joined in front of the converted score, so the label appears even when a
		// review has no score.
		text(convertView, R.id.SERVICE_SCORE, "服务评分:" + StringUtil.valueOf(vo.getSERVICE_SCORE()));
		text(convertView, R.id.INSTALL_SCORE, "施工评分:" + StringUtil.valueOf(vo.getINSTALL_SCORE()));
		text(convertView, R.id.SERVICE_ATTITUDE, vo.getSERVICE_ATTITUDE());
		text(convertView, R.id.INSTALL_EVA, vo.getINSTALL_EVA());
		return convertView;
	}

	/**
	 * Finds the text view by id within this row and sets the converted text. The row layout must
	 * hold a TextView for each id used above.
	 */
	private void text(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(StringUtil.valueOf(text));
	}
}
