/*
 * A serializable pair of a vehicle model string and its item id, both kept as strings.
 */
package cn.velnorex.mobile.carservice.model;

import java.io.Serializable;

/**
 *  公司信息中车型对象实体
 */
public class CompanyShopmodelssBean implements Serializable {
	
	private String models;
	private String models_itemid;
	

	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
	}

	public String getModels_itemid() {
		return models_itemid;
	}

	public void setModels_itemid(String models_itemid) {
		this.models_itemid = models_itemid;
	}
	
	
	@Override
	public String toString() {
		return "CompanyShopmodelssBean [models=" + models + ", models_itemid="
				+ models_itemid + "]";
	}

	/**
	 * No no-argument constructor is declared, so both values must be supplied when the object is
	 * created.
	 */
	public CompanyShopmodelssBean(String models, String models_itemid) {
		super();
		this.models = models;
		this.models_itemid = models_itemid;
	}
	
	

}
