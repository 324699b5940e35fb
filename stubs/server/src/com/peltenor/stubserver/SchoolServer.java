/*
 * Stand-in for the school server the app talks to (the real one can't be had here).
 * A small working replacement on this machine: POST /<Service>/<Method> with the JSON text of the
 * request as the body; the answer is the JSON text that the app's callers parse. Data lives in
 * memory (Store), seeded from the JSON files in stubs/server/data/. Each service class registers
 * its handlers, which do the real work on that data from the request.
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class SchoolServer {

	/** One server call: the request's JSON object in, the answer's text out. */
	public interface Handler {
		String handle(JsonObject request) throws Exception;
	}

	public final Store store;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private HttpServer http;

	public SchoolServer(File dataDir) throws IOException {
		store = new Store(dataDir);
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
		int status = 200;
		String answer;
		if (h == null) {
			status = 404;
			answer = "no such call: " + path;
		} else {
			try {
				String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
				JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				answer = h.handle(req);
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				answer = String.valueOf(e);
			}
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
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
