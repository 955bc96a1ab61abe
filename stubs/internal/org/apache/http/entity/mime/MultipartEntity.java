// Stand-in for httpmime's MultipartEntity: a multipart/form-data request body made of named parts
// (text fields and files), usable as an HTTP entity of the android-async-http client.
package internal.org.apache.http.entity.mime;

import cz.msebera.android.httpclient.entity.AbstractHttpEntity;

import internal.org.apache.http.entity.mime.content.ContentBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity extends AbstractHttpEntity {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final byte[] CRLF = { '\r', '\n' };

	private final String boundary;
	private final List<String> names = new ArrayList<String>();
	private final List<ContentBody> bodies = new ArrayList<ContentBody>();

	public MultipartEntity() {
		boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String name, ContentBody body) {
		names.add(name);
		bodies.add(body);
	}

	private byte[] partHead(int i) {
		ContentBody body = bodies.get(i);
		StringBuilder head = new StringBuilder();
		head.append("--").append(boundary).append("\r\n");
		head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
		if (body.getFilename() != null) {
			head.append("; filename=\"").append(body.getFilename()).append('"');
		}
		head.append("\r\n");
		head.append("Content-Type: ").append(body.getContentType()).append("\r\n");
		head.append("\r\n");
		return head.toString().getBytes(UTF8);
	}

	private byte[] closing() {
		return ("--" + boundary + "--\r\n").getBytes(UTF8);
	}

	/**
	 * Always true in this stub, whereas httpmime's MultipartEntity answers false when any part's
	 * length is unknown (negative).
	 */
	public boolean isRepeatable() {
		return true;
	}

	public boolean isStreaming() {
		return false;
	}

	public long getContentLength() {
		long length = 0;
		for (int i = 0; i < bodies.size(); i++) {
			long bodyLength = bodies.get(i).getContentLength();
			if (bodyLength < 0) {
				return -1;
			}
			length += partHead(i).length + bodyLength + CRLF.length;
		}
		return length + closing().length;
	}

	/**
	 * This stub builds the whole body in memory and returns it, whereas httpmime's MultipartEntity
	 * throws UnsupportedOperationException from getContent.
	 */
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < bodies.size(); i++) {
			out.write(partHead(i));
			bodies.get(i).writeTo(out);
			out.write(CRLF);
		}
		out.write(closing());
		out.flush();
	}
}
