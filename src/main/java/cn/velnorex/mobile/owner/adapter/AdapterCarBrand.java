package cn.velnorex.mobile.owner.adapter;

import android.content.Context;

import cn.velnorex.mobile.owner.model.CarModelSeriesVO;
import cn.velnorex.mobile.owner.widget.LetterSidebar;

import java.util.List;

/** The car brands under their first letters, indexed by the letter side bar: install's AdapterCarBrand. */
public class AdapterCarBrand extends cn.velnorex.mobile.install.adapter.AdapterCarBrand<CarModelSeriesVO> {

	/**
	 * Only passes its arguments to install's AdapterCarBrand, fixing the row type to
	 * CarModelSeriesVO.
	 */
	public AdapterCarBrand(Context context, int resource, List<CarModelSeriesVO> list, LetterSidebar sidebar) {
		super(context, resource, list, sidebar);
	}
}
