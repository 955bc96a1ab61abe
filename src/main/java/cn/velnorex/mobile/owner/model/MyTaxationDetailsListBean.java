package cn.velnorex.mobile.owner.model;

/**
 * One item of a quote: the demanded item with the quoted price and warranty.
 */
public class MyTaxationDetailsListBean extends MyCommitDemandBean {

	/**
	 * Added to the inherited demand fields; both strings and without setters.
	 */
	private String price;
	private String warranty;

	public String getPrice() {
		return price;
	}

	public String getWarranty() {
		return warranty;
	}
}
