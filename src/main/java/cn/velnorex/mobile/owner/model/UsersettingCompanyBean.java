/*
 * Holds one record of mostly text values, the ints areaid, body, now_days and total_days, and a
 * nested list of UserSettingCatidBean items beside a separate catid string. Each getter and setter
 * stores and returns its value unchanged, with no validation. Instances exist only through the
 * all-arguments constructor, since no other is declared. toString prints every field in
 * declaration order.
 */
package cn.velnorex.mobile.owner.model;

import java.util.List;

public class UsersettingCompanyBean {
	private String address;//详细地址
	/**
	 * areaid and areaname are set separately; nothing here keeps the name in step with the id.
	 */
	private int areaid;
	private String areaname;
	private String avatar;
	private int body;
	private String business;
	/**
	 * catid is a single string and cate_list is a list. The two are stored independently, so
	 * setting one does not update the other.
	 */
	private String catid;
	/**
	 * The list passed in is stored by reference, so later changes by its owner show up here. It
	 * may also be null.
	 */
	private List<UserSettingCatidBean> cate_list;
	private String company;
	private String gender;
	private String groupid;
	private String hotline;//客服电话
	/**
	 * Coordinates are kept as text, so any numeric use must parse them first. A blank or
	 * non-numeric value only fails at that point.
	 */
	private String latitude;
	private String longitude;
	private String mobile;
	/**
	 * now_days and total_days are independent ints. Nothing here checks that one does not exceed
	 * the other or that either is non-negative.
	 */
	private int now_days;
	private String passport;
	private String qq;
	private String regyear;
	private String telephone;
	private int total_days;
	private String thumb;
	private String truename;
	private String userid;
	private String username;
	/**
	 * validity and vip are plain text with no parsing, so their format is whatever the caller
	 * supplies.
	 */
	private String validity;
	private String vip;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getAreaid() {
		return areaid;
	}
	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getBody() {
		return body;
	}
	public void setBody(int body) {
		this.body = body;
	}
	public String getBusiness() {
		return business;
	}
	public void setBusiness(String business) {
		this.business = business;
	}
	public String getCatid() {
		return catid;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	/**
	 * Returns the live list, not a copy, so changes made through it alter this bean.
	 */
	public List<UserSettingCatidBean> getCate_list() {
		return cate_list;
	}
	public void setCate_list(List<UserSettingCatidBean> cate_list) {
		this.cate_list = cate_list;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getHotline() {
		return hotline;
	}
	public void setHotline(String hotline) {
		this.hotline = hotline;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getNow_days() {
		return now_days;
	}
	public void setNow_days(int now_days) {
		this.now_days = now_days;
	}
	public String getPassport() {
		return passport;
	}
	public void setPassport(String passport) {
		this.passport = passport;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getRegyear() {
		return regyear;
	}
	public void setRegyear(String regyear) {
		this.regyear = regyear;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public int getTotal_days() {
		return total_days;
	}
	public void setTotal_days(int total_days) {
		this.total_days = total_days;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	/**
	 * Concatenates all fields, including the nested list through its own toString. Null values
	 * appear as the word null.
	 */
	@Override
	public String toString() {
		return "UsersettingCompanyBean [address=" + address + ", areaid="
				+ areaid + ", areaname=" + areaname + ", avatar=" + avatar
				+ ", body=" + body + ", business=" + business + ", catid="
				+ catid + ", cate_list=" + cate_list + ", company=" + company
				+ ", gender=" + gender + ", groupid=" + groupid + ", hotline="
				+ hotline + ", latitude=" + latitude + ", longitude="
				+ longitude + ", mobile=" + mobile + ", now_days=" + now_days
				+ ", passport=" + passport + ", qq=" + qq + ", regyear="
				+ regyear + ", telephone=" + telephone + ", total_days="
				+ total_days + ", thumb=" + thumb + ", truename=" + truename
				+ ", userid=" + userid + ", username=" + username
				+ ", validity=" + validity + ", vip=" + vip + "]";
	}
	/**
	 * Takes all twenty-seven values in field declaration order. The ints areaid, body, now_days
	 * and total_days sit between Strings, so keep every argument in position, since swapped
	 * Strings still compile.
	 */
	public UsersettingCompanyBean(String address, int areaid, String areaname,
			String avatar, int body, String business, String catid,
			List<UserSettingCatidBean> cate_list, String company, String gender,
			String groupid, String hotline, String latitude, String longitude,
			String mobile, int now_days, String passport, String qq,
			String regyear, String telephone, int total_days, String thumb,
			String truename, String userid, String username, String validity,
			String vip) {
		this.address = address;
		this.areaid = areaid;
		this.areaname = areaname;
		this.avatar = avatar;
		this.body = body;
		this.business = business;
		this.catid = catid;
		this.cate_list = cate_list;
		this.company = company;
		this.gender = gender;
		this.groupid = groupid;
		this.hotline = hotline;
		this.latitude = latitude;
		this.longitude = longitude;
		this.mobile = mobile;
		this.now_days = now_days;
		this.passport = passport;
		this.qq = qq;
		this.regyear = regyear;
		this.telephone = telephone;
		this.total_days = total_days;
		this.thumb = thumb;
		this.truename = truename;
		this.userid = userid;
		this.username = username;
		this.validity = validity;
		this.vip = vip;
	}
	
	
}
