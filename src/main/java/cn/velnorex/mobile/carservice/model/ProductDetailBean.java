package cn.velnorex.mobile.carservice.model;

/**
 * Holds one product's detail record: shop and contact fields, a position, a price, three float
 * scores, a main thumbnail and four more image slots. All values are set at once through a single
 * 22-argument constructor, and every field also has a getter and setter. There is no validation,
 * so any value passed in, including null strings, is stored unchanged.
 */
public class ProductDetailBean {

	
	 private  String address;
	 /**
	  * astar, qstar and star are floats, so fractional scores are kept without rounding.
	  */
	 private  float astar;
	 private  int  body;
	 private  String  company;
	 private  String  content;
	 private  int  itemid;
	 private  int  collect;
	 /**
	  * Latitude and longitude are stored as text. Callers must parse them before any numeric use,
	  * and a null or non-numeric string only fails at that point.
	  */
	 private  String  latitude;
	 private  String  longitude;
	 /**
	  * The price is a double and is not rounded to cents here.
	  */
	 private  double  price;
	 private  float  qstar;
	 private  float  star;
	 private  String  subheading;
	 private  String  telephone;
	 /**
	  * The main thumbnail is kept apart from the four fixed extra slots thumb1 to thumb4. Any slot
	  * may be null when there are fewer images.
	  */
	 private  String   thumb;
	 
	private  String  thumb1;
	private  String  thumb2;
	private  String  thumb3;
	private  String  thumb4;
	 
	 private  String  title;
	 private  String  titleintact;
	 private  int  userid;
	 
	/**
	 * Includes content in full, so the output can be long when content holds a large body of text.
	 */
	@Override
	public String toString() {
		return "ProductDetailBean [address=" + address + ", astar=" + astar
				+ ", body=" + body + ", company=" + company + ", content="
				+ content + ", itemid=" + itemid + ", collect=" + collect
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", price=" + price + ", qstar=" + qstar + ", star=" + star
				+ ", subheading=" + subheading + ", telephone=" + telephone
				+ ", thumb=" + thumb + ", thumb1=" + thumb1 + ", thumb2="
				+ thumb2 + ", thumb3=" + thumb3 + ", thumb4=" + thumb4
				+ ", title=" + title + ", titleintact=" + titleintact
				+ ", userid=" + userid + "]";
	}

	
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public float getAstar() {
		return astar;
	}
	public void setAstar(float astar) {
		this.astar = astar;
	}
	public int getBody() {
		return body;
	}
	public void setBody(int body) {
		this.body = body;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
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
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public float getQstar() {
		return qstar;
	}
	public void setQstar(float qstar) {
		this.qstar = qstar;
	}
	public float getStar() {
		return star;
	}
	public void setStar(float star) {
		this.star = star;
	}
	public String getSubheading() {
		return subheading;
	}
	public void setSubheading(String subheading) {
		this.subheading = subheading;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
	
	
	
	public String getThumb1() {
		return thumb1;
	}
	public void setThumb1(String thumb1) {
		this.thumb1 = thumb1;
	}
	public String getThumb2() {
		return thumb2;
	}
	public void setThumb2(String thumb2) {
		this.thumb2 = thumb2;
	}
	public String getThumb3() {
		return thumb3;
	}
	public void setThumb3(String thumb3) {
		this.thumb3 = thumb3;
	}
	public String getThumb4() {
		return thumb4;
	}
	public void setThumb4(String thumb4) {
		this.thumb4 = thumb4;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitleintact() {
		return titleintact;
	}
	public void setTitleintact(String titleintact) {
		this.titleintact = titleintact;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}

	/**
	 * The constructor is the only one, so the object cannot be built empty. The arguments are
	 * positional and many adjacent ones share a type: qstar and star are floats, and thumb through
	 * thumb4, title and titleintact are strings. Exchanging any of them compiles and silently
	 * mislabels the data, so the order must match the parameter list exactly.
	 */
	public ProductDetailBean(String address, float astar, int body,
			String company, String content, int itemid, int collect,
			String latitude, String longitude, double price, float qstar,
			float star, String subheading, String telephone, String thumb,
			String thumb1, String thumb2, String thumb3, String thumb4,
			String title, String titleintact, int userid) {
		super();
		this.address = address;
		this.astar = astar;
		this.body = body;
		this.company = company;
		this.content = content;
		this.itemid = itemid;
		this.collect = collect;
		this.latitude = latitude;
		this.longitude = longitude;
		this.price = price;
		this.qstar = qstar;
		this.star = star;
		this.subheading = subheading;
		this.telephone = telephone;
		this.thumb = thumb;
		this.thumb1 = thumb1;
		this.thumb2 = thumb2;
		this.thumb3 = thumb3;
		this.thumb4 = thumb4;
		this.title = title;
		this.titleintact = titleintact;
		this.userid = userid;
	}
	
	 
}
