package cn.velnorex.mobile.install.model;

/** A car brand, series or model: owner's CarModelSeriesVO. */
public class CarModelSeriesVO extends cn.velnorex.mobile.owner.model.CarModelSeriesVO {

	/**
	 * Kept at 1 so saved instances still read as this class.
	 */
	private static final long serialVersionUID = 1L;
}
