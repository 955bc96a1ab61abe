/*
 * Holds one demanded item, built either empty and filled through the setters or all at once
 * through the six-argument constructor; MyTaxationDetailsListBean extends it with a quoted price
 * and warranty.
 */
package cn.velnorex.mobile.owner.model;

/**
 * One item of a demand: what is wanted, quality, number, unit, brand and a note.
 */
public class MyCommitDemandBean {

	private String title;
	private String quality;
	/**
	 * The number is a String, so a quantity such as "3" is neither parsed nor checked here; blank
	 * or null text is kept as is.
	 */
	private String number;
	private String unit;
	private String brand;
	private String note;

	/**
	 * Leaves all six fields null until the setters run.
	 */
	public MyCommitDemandBean() {
	}

	/**
	 * Takes the six values in field order; no argument is checked, so nulls are stored as given.
	 */
	public MyCommitDemandBean(String title, String quality, String number, String unit, String brand, String note) {
		this.title = title;
		this.quality = quality;
		this.number = number;
		this.unit = unit;
		this.brand = brand;
		this.note = note;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
