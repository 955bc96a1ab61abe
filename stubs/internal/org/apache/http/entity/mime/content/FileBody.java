// Stand-in for httpmime's FileBody: a file sent in a multipart/form-data body under its own name.
package internal.org.apache.http.entity.mime.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBody implements ContentBody {
	private final File file;

	/**
	 * This stub has no null check, unlike httpmime's FileBody, which throws
	 * IllegalArgumentException for a null file.
	 */
	public FileBody(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getContentType() {
		return "application/octet-stream";
	}

	public String getFilename() {
		return file.getName();
	}

	public long getContentLength() {
		return file.length();
	}

	public void writeTo(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
