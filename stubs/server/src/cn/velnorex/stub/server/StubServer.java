/*
 * Stand-in for the app's web APIs: the servers behind the .example hosts of the ConfigApp classes
 * and activities, and the fixed address in recreation ConfigApp, none of which can be reached here.
 * A plain HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy (http.proxyHost and
 * http.proxyPort): it answers http://HOST/PATH (HOST without port, PATH without query string) with
 * the file HOST/PATH of the first of its data folders that holds it, 404 when none does. It holds
 * no answers of its own. It prints each request's method, URL and form fields and keeps the
 * requests for tests. Test source only: it does not ship in the app.
 */
package cn.velnorex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** A request as received. */
	public static class Request {
		public final String method;
		public final String host;
		/** URL path, decoded, without query string. */
		public final String path;
		/** Raw query string, null when none. */
		public final String query;
		/** Query parameters and urlencoded or multipart form fields; a repeated name holds its values joined by ",". */
		public final Map<String, String> fields;
		/** Multipart file parts: part name to file name. */
		public final Map<String, String> files;
		public final byte[] body;

		Request(String method, String host, String path, String query, Map<String, String> fields,
				Map<String, String> files, byte[] body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.fields = Collections.unmodifiableMap(fields);
			this.files = Collections.unmodifiableMap(files);
			this.body = body;
		}

		public String url() {
			return "http://" + host + path + (query == null ? "" : "?" + query);
		}

		@Override
		public String toString() {
			return method + " " + url() + " " + fields + (files.isEmpty() ? "" : " files " + files);
		}
	}

	private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

	private final List<File> folders;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private HttpServer server;

	/** Answers from these folders, the first holding a file wins. */
	public StubServer(File... folders) {
		this.folders = Arrays.asList(folders);
	}

	/** Starts on 127.0.0.1:port; port 0 takes a free port. */
	public StubServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (RuntimeException | IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				ex.close();
			}
		});
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The requests received so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public void clear() {
		requests.clear();
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			String header = ex.getRequestHeaders().getFirst("Host");
			host = header == null ? "" : header.replaceFirst(":\\d+$", "");
		}
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		byte[] body = readAll(ex.getRequestBody());

		Map<String, String> fields = new LinkedHashMap<>();
		Map<String, String> files = new LinkedHashMap<>();
		parseUrlEncoded(uri.getRawQuery(), fields);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
		} else if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m.find()) {
				parseMultipart(body, m.group(1), fields, files);
			}
		}
		Request request = new Request(ex.getRequestMethod(), host, path, uri.getRawQuery(), fields, files, body);
		requests.add(request);

		File file = null;
		for (File folder : folders) {
			File f = new File(folder, host + path);
			if (f.isFile()) {
				file = f;
				break;
			}
		}
		int status = file == null ? 404 : 200;
		System.out.println("[server] " + request + " -> " + status);

		byte[] answer = file == null ? ("not found: " + request.url()).getBytes(StandardCharsets.UTF_8)
				: readAll(new FileInputStream(file));
		ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain; charset=utf-8" : contentType(file.getName(), answer));
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		OutputStream out = ex.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static String contentType(String name, byte[] content) {
		String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		switch (ext) {
		case "json": return "application/json; charset=utf-8";
		case "html": case "htm": return "text/html; charset=utf-8";
		case "txt": return "text/plain; charset=utf-8";
		case "xml": return "text/xml; charset=utf-8";
		case "png": return "image/png";
		case "jpg": case "jpeg": return "image/jpeg";
		case "gif": return "image/gif";
		case "mp3": return "audio/x-mpeg"; // as the media host sends it (recreation FileDownloader takes only this)
		case "apk": return "application/vnd.android.package-archive";
		default:
			for (byte b : content) {
				if (!Character.isWhitespace(b)) {
					return b == '{' || b == '[' ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
				}
			}
			return "text/html; charset=utf-8";
		}
	}

	private static void parseUrlEncoded(String s, Map<String, String> out) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			put(out, name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, String> files) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = utf8(part.substring(0, split));
			Matcher name = PART_NAME.matcher(head);
			if (!name.find()) {
				continue;
			}
			Matcher file = PART_FILE.matcher(head);
			if (file.find()) {
				put(files, name.group(1), file.group(1));
			} else {
				String value = part.substring(split + 4);
				put(fields, name.group(1), utf8(value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value));
			}
		}
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static void put(Map<String, String> map, String name, String value) {
		String old = map.get(name);
		map.put(name, old == null ? value : old + "," + value);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Serves a folder (default stubs/server/data) on a port (default a free one) until stopped. */
	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/server/data");
		StubServer server = new StubServer(folder).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("[server] serving " + folder + " on 127.0.0.1:" + server.port());
	}
}
