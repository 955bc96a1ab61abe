package cn.velnorex.mobile.owner.adapter;

import android.content.Context;

import cn.velnorex.mobile.owner.model.CarModelSeriesVO;

import java.util.List;

/** The series of a brand or the models of a series: install's AdapterCarSeriesModel. */
public class AdapterCarSeriesModel extends cn.velnorex.mobile.install.adapter.AdapterCarSeriesModel<CarModelSeriesVO> {

	/**
	 * Only passes its arguments to the parent, fixing the row type to CarModelSeriesVO.
	 */
	public AdapterCarSeriesModel(Context context, int resource, List<CarModelSeriesVO> list) {
		super(context, resource, list);
	}
}
