package cn.velnorex.mobile.chat.model;

/**
 * A car on sale (new_type 1), as appQBusiness.do answers its rows: brand, series, model and
 * colour besides the title, time and HTML content.
 */
public class NewSaleVO extends NewVO {

	/**
	 * The car's facts are added here; title, time and content come from NewVO.
	 */
	private String brand;
	private String series;
	private String model;
	private String color;

	public String getBrand() {
		return brand;
	}

	public String getSeries() {
		return series;
	}

	public String getModel() {
		return model;
	}

	public String getColor() {
		return color;
	}
}
