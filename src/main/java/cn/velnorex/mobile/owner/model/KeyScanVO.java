package cn.velnorex.mobile.owner.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one-tap scan's answer (appKeyScan.do "body"): plate, score and service phone, plus the
 * checked items. The items come as two arrays of the body: "driver", groups of the form
 * {"name", "items": [{"name", "value", "mId"}]}, and "chekuan", the items of the car's own
 * state, shown as the last group. getGroup builds the groups and the list of all item names
 * that the scan runs through.
 */
public class KeyScanVO {

	/** Title of the last group, the car's state. */
	public static final String CHEKUAN_GROUP = "车况检测";

	private String chepai;
	private String tele;
	private int score;

	/**
	 * Java serialization and Gson by default skip transient fields; only getGroup sets these
	 * three.
	 */
	private transient List<String> allItems = new ArrayList<String>();
	private transient int groupSize;
	private transient int chekuanItem;

	public String getChepai() {
		return chepai;
	}

	public String getTele() {
		return tele;
	}

	public int getScore() {
		return score;
	}

	/**
	 * The groups of the result list: one per "driver" group, then the "chekuan" items as the
	 * last group.
	 */
	public List<Group> getGroup(JSONArray driver, JSONArray chekuan) throws JSONException {
		List<Group> groups = new ArrayList<Group>();
		// A fresh list on each call, so a second getGroup does not append to an earlier answer's
		// names.
		allItems = new ArrayList<String>();
		// A null driver array adds no groups, but the chekuan group below is still added.
		for (int i = 0; driver != null && i < driver.length(); i++) {
			JSONObject obj = driver.getJSONObject(i);
			groups.add(group(obj.optString("name"), obj.optJSONArray("items")));
		}
		// Always added last, even for a null chekuan, so there is at least one group, maybe empty.
		groups.add(group(CHEKUAN_GROUP, chekuan));
		chekuanItem = chekuan == null ? 0 : chekuan.length();
		// The driver groups plus one, e.g. three driver groups give 4.
		groupSize = groups.size();
		return groups;
	}

	private Group group(String name, JSONArray items) throws JSONException {
		Group group = new Group(name);
		// A missing "items" array gives null from optJSONArray, which leaves the group empty.
		for (int i = 0; items != null && i < items.length(); i++) {
			// Throws JSONException if an element is not an object, which ends the whole getGroup
			// call.
			JSONObject obj = items.getJSONObject(i);
			Item item = new Item(obj.optString("name"), obj.optString("value"),
					obj.optString("mId"));
			group.items.add(item);
			// Names go in group order, so the chekuan items always come last in allItems.
			allItems.add(item.name);
		}
		return group;
	}

	/** The names of all items, in the order of the groups. */
	public List<String> getAllItems() {
		return allItems;
	}

	public int getItemLen() {
		// 0 until getGroup has run.
		return allItems.size();
	}

	public int getGroupSize() {
		return groupSize;
	}

	/** Number of items in the last group. */
	public int getChekuanItem() {
		return chekuanItem;
	}

	/** How long each item shows when the scan runs through all of them in the given time. */
	public long getSleep(long allTimeLength) {
		// Integer division, e.g. 10000 ms over 8 items gives 1250 ms each; with no items the whole
		// time is returned.
		return getItemLen() > 0 ? allTimeLength / getItemLen() : allTimeLength;
	}

	/** A group of checked items. */
	public static class Group {
		private String name;
		private List<Item> items = new ArrayList<Item>();

		public Group(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public List<Item> getItems() {
			return items;
		}
	}

	/** A checked item: name, value and, for maintenance items, the maintenance id. */
	public static class Item {
		private String name;
		private String value;
		private String mId;

		public Item(String name, String value, String mId) {
			this.name = name;
			this.value = value;
			this.mId = mId;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public String getmId() {
			return mId;
		}
	}
}
