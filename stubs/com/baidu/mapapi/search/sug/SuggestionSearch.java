// Stand-in for the Baidu search SDK's SuggestionSearch, in place of the maker's search servers:
// every request reports to the listener, later on the main looper, the result a run or test has
// handed over with setResult, or "not found" when none was handed.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchDelivery;

public class SuggestionSearch {
	private static SuggestionResult result;

	private OnGetSuggestionResultListener listener;
	private boolean destroyed;

	private SuggestionSearch() {
	}

	/** What every suggestion request answers from now on; null for "not found". */
	public static void setResult(SuggestionResult answer) {
		result = answer;
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (destroyed) {
			return false;
		}
		final SuggestionResult answer = result != null ? result : new SuggestionResult();
		SearchDelivery.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetSuggestionResult(answer);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
