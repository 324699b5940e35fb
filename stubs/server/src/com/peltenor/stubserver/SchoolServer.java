/*
 * Stand-in for the school server the app talks to (the real one can't be had here).
 * A small working replacement on this machine: POST /<Service>/<Method> with the JSON text of the
 * request as the body; the answer is the JSON text that the app's callers parse. Data lives in
 * memory (Store), seeded from the JSON files in stubs/server/data/. Each service class registers
 * its handlers, which do the real work on that data from the request.
 *
 * Two more routes serve the mini course sub-app: a call can have handlers for requests carrying a
 * given field (onWhen: the mini course's UserService/Login sends loginName, the school's sends
 * UserID), and /files/<name> (when no handler has that path) answers files (videos, pictures,
 * voices) from the data folder's files/ or put there at run time (putFile), for any method, with
 * Range (206 + Content-Range) for downloads; a pseudo-streaming seek (?start=<seconds>) is
 * accepted and the file sent whole. /Upload/<name> answers the stored bytes of the upload
 * (table uploads, UploadService/UploadAttachment) whose FilePath it is, in the same way, and
 * /Files/<name> those of the mail attachment (table mail_files) whose Path it is.
 *
 * Run alone: java ... com.peltenor.stubserver.SchoolServer [port] [dataDir]  (default 7002, stubs/server/data)
 */
package com.peltenor.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {

	/** One server call: the request's JSON object in, the answer's text out. */
	public interface Handler {
		String handle(JsonObject request) throws Exception;
	}

	public final Store store;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** Per path: request field -> handler, tried before the plain handler when the field is sent. */
	private final Map<String, Map<String, Handler>> fieldHandlers = new HashMap<String, Map<String, Handler>>();
	/** The paths registered by onPage. */
	private final Map<String, Handler> pages = new HashMap<String, Handler>();
	/** Files put at run time (e.g. uploaded voices), by name under /files/. */
	private final Map<String, byte[]> runtimeFiles = new ConcurrentHashMap<String, byte[]>();
	final File filesDir;
	private HttpServer http;

	public SchoolServer(File dataDir) throws IOException {
		store = new Store(dataDir);
		filesDir = new File(dataDir, "files");
		registerServices();
	}

	/** Every class of this package with a static register(SchoolServer) adds its handlers. */
	private void registerServices() throws IOException {
		try {
			File dir = new File(SchoolServer.class.getResource("SchoolServer.class").toURI()).getParentFile();
			for (String name : dir.list()) {
				if (name.endsWith(".class") && !name.contains("$")) {
					Class<?> c = Class.forName(SchoolServer.class.getPackage().getName() + "." + name.replace(".class", ""));
					try {
						c.getDeclaredMethod("register", SchoolServer.class).invoke(null, this);
					} catch (NoSuchMethodException e) {
						// not a service
					}
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public void on(String service, String method, Handler handler) {
		handlers.put("/" + service + "/" + method, handler);
	}

	/** A handler for the requests of this call that carry the field (tried before on()'s). */
	public void onWhen(String service, String method, String field, Handler handler) {
		String path = "/" + service + "/" + method;
		Map<String, Handler> byField = fieldHandlers.get(path);
		if (byField == null) {
			byField = new LinkedHashMap<String, Handler>();
			fieldHandlers.put(path, byField);
		}
		byField.put(field, handler);
	}

	/** A page the app opens in a WebView (GET path?query): the query's fields are the request, HTML the answer. */
	public void onPage(String path, Handler handler) {
		handlers.put(path, handler);
		pages.put(path, handler);
	}

	/** Serves the content at /files/<name> from now on (before a file of that name on disk). */
	public void putFile(String name, byte[] content) {
		runtimeFiles.put(name, content);
	}

	/** The address of /files/<name> on this server ("" for no name). */
	public String fileUrl(String name) {
		return name.isEmpty() ? "" : url("/files/" + name);
	}

	/** The address of a path on this server. */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	/** Starts on 127.0.0.1:port; port 0 takes a free one. */
	public SchoolServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Handler h = handlers.get(path);
		Map<String, Handler> byField = fieldHandlers.get(path);
		if (h == null && byField == null && (path.startsWith("/files/") || path.startsWith("/Upload/") || path.startsWith("/Files/"))) {
			serveFile(ex, path.startsWith("/files/") ? path.substring("/files/".length()) : path);
			return;
		}
		int status = 200;
		String answer;
		if (h == null && byField == null) {
			status = 404;
			answer = "no such call: " + path;
		} else {
			try {
				String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
				JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				String query = ex.getRequestURI().getRawQuery();
				for (String field : pages.containsKey(path) && query != null ? query.split("&") : new String[0]) {
					String[] kv = field.split("=", 2);
					req.addProperty(java.net.URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				if (byField != null) {
					for (Map.Entry<String, Handler> e : byField.entrySet()) {
						if (req.has(e.getKey())) {
							h = e.getValue();
							break;
						}
					}
				}
				if (h == null) {
					status = 404;
					answer = "no such call: " + path;
				} else {
					answer = h.handle(req);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				answer = String.valueOf(e);
			}
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (pages.containsKey(path) ? "text/html" : "application/json") + "; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	/** /files/<name>, an upload's or a mail file's path: the whole file (200) or the asked range (206); 404 when there is none. */
	private void serveFile(HttpExchange ex, String name) throws IOException {
		readAll(ex.getRequestBody());
		JsonObject upload = name.startsWith("/Upload/") ? store.first("uploads", "FilePath", name)
				: name.startsWith("/Files/") ? store.first("mail_files", "Path", name) : null;
		byte[] content = upload != null ? Base64.getDecoder().decode(Store.text(upload, "Content")) : runtimeFiles.get(name);
		File file = new File(filesDir, name);
		if (content == null && !name.contains("..") && file.isFile()) {
			content = Files.readAllBytes(file.toPath());
		}
		OutputStream os;
		if (content == null) {
			byte[] out = ("no such file: " + name).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(404, out.length);
			os = ex.getResponseBody();
			os.write(out);
			os.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", contentType(name));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int from = 0;
		int to = content.length - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, content.length - Integer.parseInt(m.group(2)));
			} else {
				from = Integer.parseInt(m.group(1));
				if (!m.group(2).isEmpty()) {
					to = Math.min(to, Integer.parseInt(m.group(2)));
				}
			}
			if (from >= content.length || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
				ex.sendResponseHeaders(416, -1);
				ex.close();
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
		}
		int length = to - from + 1;
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(status, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(status, length);
		os = ex.getResponseBody();
		os.write(content, from, length);
		os.close();
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".mp4")) {
			return "video/mp4";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".amr")) {
			return "audio/amr";
		} else if (n.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7002;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		new SchoolServer(data).start(port);
		System.out.println("school server stand-in on 127.0.0.1:" + port + ", data from " + data);
	}
}
