package cn.velnorex.mobile.chat.model;

/**
 * A row of the news lists: a title and its time. NewMarketVO (market news) and NewSaleVO (a car
 * on sale) are its kinds; content is the HTML their detail shows.
 */
public class NewVO {

	private String title;
	private String time;
	/**
	 * HTML markup: set as plain text, its tags would show.
	 */
	private String content;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
