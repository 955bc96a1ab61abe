/*
 * Plain data holder for one channel item: ten String fields plus a playing flag, each with a
 * getter and setter. All String fields start null and are stored and returned without checks,
 * while the flag starts false and is the only field that is not text.
 */
package cn.velnorex.mobile.recreation.model;

public class ChannelVO {
	private String ID;
	private String NAME;
	private String DES;
	private String IMG_URL;
	private String FILE_URL;
	private String FILE_SIZE;
	private String MODULES_ID;
	private String HAPPEN_TIME;
	private String CITY_NAME;
	private String COLLECTION_FLAG;
	/**
	 * The only field with a non-null default; a new instance reports not playing until
	 * setPlaying(true) is called.
	 */
	private boolean isPlaying = false;
	
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String NAME) {
		this.NAME = NAME;
	}
	public String getDES() {
		return DES;
	}
	public void setDES(String DES) {
		this.DES = DES;
	}
	public String getIMG_URL() {
		return IMG_URL;
	}
	public void setIMG_URL(String IMG_URL) {
		this.IMG_URL = IMG_URL;
	}
	public String getFILE_URL() {
		return FILE_URL;
	}
	public void setFILE_URL(String FILE_URL) {
		this.FILE_URL = FILE_URL;
	}
	public String getFILE_SIZE() {
		return FILE_SIZE;
	}
	public void setFILE_SIZE(String FILE_SIZE) {
		this.FILE_SIZE = FILE_SIZE;
	}
	public String getMODULES_ID() {
		return MODULES_ID;
	}
	public void setMODULES_ID(String MODULES_ID) {
		this.MODULES_ID = MODULES_ID;
	}
	public String getHAPPEN_TIME() {
		return HAPPEN_TIME;
	}
	public void setHAPPEN_TIME(String HAPPEN_TIME) {
		this.HAPPEN_TIME = HAPPEN_TIME;
	}
	public String getCITY_NAME() {
		return CITY_NAME;
	}
	public void setCITY_NAME(String CITY_NAME) {
		this.CITY_NAME = CITY_NAME;
	}
	public String getCOLLECTION_FLAG() {
		return COLLECTION_FLAG;
	}
	public void setCOLLECTION_FLAG(String COLLECTION_FLAG) {
		this.COLLECTION_FLAG = COLLECTION_FLAG;
	}
	/**
	 * Boolean bean naming gives isPlaying and setPlaying here, while the String fields use get and
	 * set with their exact upper-case names, such as getIMG_URL.
	 */
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	
}
