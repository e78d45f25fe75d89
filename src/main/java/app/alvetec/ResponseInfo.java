/*
 * Serializable response status, MIME type, URL and headers; toString returns empty.
 */
package app.alvetec;

import java.io.Serializable;

public class ResponseInfo implements Serializable {
	public int status;
	public String mimeType;
	public String url;
	public String headers;
	
	@Override
	public String toString() {
		return "";
	}
}
