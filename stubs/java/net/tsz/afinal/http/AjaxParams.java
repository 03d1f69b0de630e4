// Stand-in for the afinal library's AjaxParams (not served by any registry): the form fields of a FinalHttp post.
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		fields.put(key, value);
	}

	public Map<String, String> getFields() {
		return fields;
	}
}
