package cn.velnorex.mobile.chat.model;

import java.util.ArrayList;
import java.util.List;

/** A mood a friend posted: text, place, time, pictures (comma list) and comments. */
public class MoodListVO {

	private String msg_id;
	private String owner_id;
	private String friend_nickname;
	private String head_path;
	private String content;
	private String send_loaction;
	private String send_time;
	/** The number of pictures. */
	private String total;
	/**
	 * A single comma-separated string that has to be split to get each picture's address.
	 */
	private String imgs_path;
	private List<MoodCommentsVO> fcEvalueate;

	public String getMsg_id() {
		return msg_id;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public String getFriend_nickname() {
		return friend_nickname;
	}

	public String getHead_path() {
		return head_path;
	}

	public String getContent() {
		return content;
	}

	public String getSend_loaction() {
		return send_loaction;
	}

	public String getSend_time() {
		return send_time;
	}

	public String getTotal() {
		return total;
	}

	public String getImgs_path() {
		return imgs_path;
	}

	/** Never null: a mood without comments has an empty list. */
	public List<MoodCommentsVO> getFcEvalueate() {
		// Created on first read, so callers can iterate or add without a null check; the same list
		// is kept afterwards.
		if (fcEvalueate == null) {
			fcEvalueate = new ArrayList<MoodCommentsVO>();
		}
		return fcEvalueate;
	}
}
