// Stand-in for httpmime's StringBody: a text field of a multipart/form-data body (UTF-8 unless
// another charset is given).
package internal.org.apache.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StringBody implements ContentBody {
	private final byte[] content;
	private final Charset charset;

	public StringBody(String text) {
		this(text, Charset.forName("UTF-8"));
	}

	public StringBody(String text, Charset charset) {
		this.charset = charset != null ? charset : Charset.forName("UTF-8");
		// Null text gives an empty body here, where httpmime throws; httpmime also defaults to
		// US-ASCII, not UTF-8.
		this.content = (text != null ? text : "").getBytes(this.charset);
	}

	public String getContentType() {
		return "text/plain; charset=" + charset.name();
	}

	public String getFilename() {
		return null;
	}

	public long getContentLength() {
		return content.length;
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(content);
	}
}
