package cn.velnorex.mobile.owner.request;

import java.util.LinkedHashMap;
import java.util.Map;

import com.loopj.android.http.RequestParams;

/**
 * The parameters of a request that RequestService sends.
 */
public class MbAction {

	/**
	 * A LinkedHashMap keeps parameters in the order added; adding a name again replaces its value
	 * but keeps its first place.
	 */
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	/** The parameters as the HTTP client takes them. */
	public RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			params.add(parameter.getKey(), parameter.getValue());
		}
		return params;
	}
}
