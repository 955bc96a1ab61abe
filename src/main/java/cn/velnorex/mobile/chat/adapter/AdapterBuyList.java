package cn.velnorex.mobile.chat.adapter;

/**
 * The buy list's rows. A row's buttons answer through OnBuyListItemClick with the purchase
 * request's id and the status to set.
 */
public class AdapterBuyList {

	public interface OnBuyListItemClick {
		/**
		 * purId is the purchase request's id. status is the value the tapped button asks to set.
		 */
		void onCancel(String purId, String status);

		void onAgree(String purId, String status);
	}
}
