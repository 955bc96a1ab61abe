// Stand-in for httpmime's ContentBody: the content of one part of a multipart/form-data body.
package internal.org.apache.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {
	/** The part's Content-Type header value. */
	String getContentType();

	/** The file name sent with the part, or null for a plain field. */
	String getFilename();

	long getContentLength();

	void writeTo(OutputStream out) throws IOException;
}
