package cn.velnorex.mobile.owner.model;

/** A car model of a company's information: carservice's CompanyShopmodelssBean. */
public class CompanyShopmodelssBean extends cn.velnorex.mobile.carservice.model.CompanyShopmodelssBean {

	/**
	 * Passes both values on unchanged.
	 */
	public CompanyShopmodelssBean(String models, String models_itemid) {
		super(models, models_itemid);
	}
}
