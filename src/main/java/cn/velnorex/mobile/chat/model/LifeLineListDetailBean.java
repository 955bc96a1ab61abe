package cn.velnorex.mobile.chat.model;

import java.util.List;

/**
 * A driving route's detail as line/content.php answers it: the pictures, the "about" facts
 * (designer, best travel time, mileage, days, summary), the reasons to go (HTML) and the road
 * book, one entry a stage.
 */
public class LifeLineListDetailBean {

	private int itemid;
	private String title;
	/**
	 * thumb and thumb1 to thumb4 are separate fields, not a list, and any one that is missing
	 * stays null.
	 */
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;
	private String design;
	private String traveltime;
	/**
	 * mileage and days are strings and are shown as they come, not as numbers.
	 */
	private String mileage;
	private String days;
	private String summary;
	private String reason;
	/**
	 * Null, not empty, when the answer has no roadbook, because unlike MoodListVO this getter has
	 * no fallback.
	 */
	private List<RoadBook> roadbook;

	public int getItemid() {
		return itemid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getThumb1() {
		return thumb1;
	}

	public String getThumb2() {
		return thumb2;
	}

	public String getThumb3() {
		return thumb3;
	}

	public String getThumb4() {
		return thumb4;
	}

	public String getDesign() {
		return design;
	}

	public String getTraveltime() {
		return traveltime;
	}

	public String getMileage() {
		return mileage;
	}

	public String getDays() {
		return days;
	}

	public String getSummary() {
		return summary;
	}

	public String getReason() {
		return reason;
	}

	public List<RoadBook> getRoadbook() {
		return roadbook;
	}

	/** One stage of the road book: its title, its route and its HTML description. */
	public static class RoadBook {

		private String title;
		private String route;
		private String content;

		public String getTitle() {
			return title;
		}

		public String getRoute() {
			return route;
		}

		public String getContent() {
			return content;
		}
	}
}
