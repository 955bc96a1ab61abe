package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * A car brand, series or model of the server's list (carBSMList.do), with the letter it is
 * listed under.
 */
public class CarModelSeriesVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or passed copies readable while the fields keep their
	 * names and types.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String header;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
