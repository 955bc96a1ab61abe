/*
 * Holds an int catid and two text values, and implements Serializable so instances can pass
 * through Java serialization.
 */
package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

public class TypeList implements Serializable {
	/**
	 * Fixed at 1 so serialized forms keep matching this class across recompiles. Change it only
	 * when old serialized data should be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private int catid;
	private String checked;
	private String text;

	
	public int getCatid() {
		return catid;
	}


	public void setCatid(int catid) {
		this.catid = catid;
	}


	public String getChecked() {
		return checked;
	}


	public void setChecked(String checked) {
		this.checked = checked;
	}


	public String getText() {
		return text;
	}


	public void setText(String text) {
		this.text = text;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public TypeList(int catid, String checked, String text) {
		this.catid = catid;
		this.checked = checked;
		this.text = text;
	}

	
	@Override
	public String toString() {
		return "TypeList [catid=" + catid + ", checked=" + checked + ", text="
				+ text + "]";
	}


}
