package cn.velnorex.mobile.chat.widget;

import android.content.Context;

import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the chat keeps while the app runs: the user's groups and the contact list. The contact
 * list always holds the entry "item_new_friends", which counts the unread friend applications.
 */
public class MainConstant {

	private static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	private static MainConstant instance;

	private final List<GroupsVO> groups = new ArrayList<GroupsVO>();
	private final Map<String, User> contactList = new HashMap<String, User>();

	private MainConstant() {
		// Put in once here and never removed by this class; getContactList hands out this map
		// itself, so a caller that clears it drops this entry too.
		contactList.put(NEW_FRIENDS_USERNAME, new User(NEW_FRIENDS_USERNAME));
	}

	/**
	 * The context is not used. Synchronized keeps two threads from each making an instance.
	 */
	public static synchronized MainConstant getInstance(Context context) {
		if (instance == null) {
			instance = new MainConstant();
		}
		return instance;
	}

	public List<GroupsVO> getGroups() {
		return groups;
	}

	/**
	 * Copies into the kept list, so lists got from getGroups earlier see the new groups. Passing
	 * that same list in empties it, as it is cleared before the copy.
	 */
	public void setGroups(List<GroupsVO> list) {
		groups.clear();
		groups.addAll(list);
	}

	public Map<String, User> getContactList() {
		return contactList;
	}
}
