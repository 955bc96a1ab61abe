// Stand-in for the Baidu search SDK's SearchResult: the error state common to all search results.
package com.baidu.mapapi.search.core;

public class SearchResult {

	/**
	 * Only two codes here; the SDK's ERRORNO has more, such as network errors.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
