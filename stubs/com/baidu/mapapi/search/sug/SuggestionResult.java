// Stand-in for the Baidu search SDK's SuggestionResult: the suggested places for a typed keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	private final List<SuggestionInfo> suggestions;

	/** "Not found": no suggestions. */
	public SuggestionResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
		suggestions = null;
	}

	public SuggestionResult(List<SuggestionInfo> suggestions) {
		super(ERRORNO.NO_ERROR);
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
