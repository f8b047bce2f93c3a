// Stand-in: a small working replacement of the app's backend (the real server can't be had).
// Plain HTTP on the loopback interface; data is kept in memory; answers are computed from the
// requests. Run: see main(). Areas add their endpoints in backend/<Area>Api.java.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend replacement. Each request's params (query, form or multipart fields) are collected;
 * a "data" param is AES-decoded (the app's protocol: AES/CBC/PKCS5Padding, key = IV = the key's
 * UTF-8 bytes padded to 16, Base64) and its JSON fields join the params. Uploaded files are kept
 * and served under /upload/, their URLs joined by commas in the "files" param. The handler routed
 * at the request's path answers: a String is sent as is (HTML when it starts with '<'), anything
 * else as JSON.
 * <p>
 * Areas: every class backend.XxxApi (a name ending in "Api") with a {@code static void register()}
 * is found and registered by {@link #start(int)}; register() calls {@link #route} for its paths
 * and sets up its in-memory data afresh.
 */
public class Backend {

	/** One endpoint: takes the decoded params, returns the answer. */
	public interface Handler {
		Object handle(Map<String, String> params) throws Exception;
	}

	static final String AES_KEY = "AES_KEY_PLACEHOLDER";
	private static final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private static HttpServer server;
	private static File uploadDir;

	public static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Starts on the given loopback port (0 = any free one) with fresh data; returns the port. */
	public static synchronized int start(int port) {
		stop();
		routes.clear();
		try {
			uploadDir = Files.createTempDirectory("backend-upload").toFile();
			registerAreas();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", Backend::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** This server's base URL, for links in the pages it serves. */
	public static String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Usage: Backend [port] (default 8089). Prints the port, then serves until killed. */
	public static void main(String[] args) {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("backend listening on http://127.0.0.1:" + port);
	}

	private static void registerAreas() throws IOException {
		File dir;
		try {
			dir = new File(Backend.class.getResource("Backend.class").toURI()).getParentFile();
		} catch (Exception e) {
			throw new IOException("backend classes must be in a directory", e);
		}
		String[] names = dir.list();
		Arrays.sort(names);
		for (String name : names) {
			if (name.endsWith("Api.class")) {
				try {
					Class<?> area = Class.forName("backend." + name.substring(0, name.length() - 6), true,
							Backend.class.getClassLoader());
					area.getDeclaredMethod("register").invoke(null);
				} catch (ReflectiveOperationException e) {
					throw new IOException("cannot register " + name, e);
				}
			}
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/upload/")) {
				File file = new File(uploadDir, new File(path).getName());
				send(exchange, 200, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0], "application/octet-stream");
				return;
			}
			Handler handler = routes.get(path);
			if (handler == null) {
				System.out.println("[backend] no endpoint " + path);
				send(exchange, 404, new byte[0], "text/plain");
				return;
			}
			Map<String, String> params = params(exchange);
			Object answer = handler.handle(params);
			if (answer instanceof String) {
				String text = (String) answer;
				send(exchange, 200, text.getBytes(StandardCharsets.UTF_8),
						text.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
			} else {
				send(exchange, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0], "text/plain");
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> params(HttpExchange exchange) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), params);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String data = params.remove("data");
		if (data != null) {
			JSONObject json = JSON.parseObject(decode(data));
			for (Map.Entry<String, Object> entry : json.entrySet()) {
				params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
		}
		return params;
	}

	private static void parseForm(String form, Map<String, String> params) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Fields go into params; files are saved and listed, comma-joined, as "files". */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		StringBuilder files = new StringBuilder();
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String header = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
			String name = attribute(header, "name");
			String fileName = attribute(header, "filename");
			if (fileName != null) {
				File file = new File(uploadDir, System.nanoTime() + "_" + new File(fileName).getName());
				Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
				files.append(files.length() > 0 ? "," : "").append(baseUrl()).append("/upload/").append(file.getName());
			} else if (name != null) {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		if (files.length() > 0) {
			params.put("files", files.toString());
		}
	}

	private static String attribute(String header, String name) {
		int start = header.indexOf(" " + name + "=\"");
		if (start < 0) {
			return null;
		}
		start += name.length() + 3;
		return header.substring(start, header.indexOf('"', start));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/** The protocol's AES, as the app encodes: for pages that hand the app encoded data. */
	public static String encode(String text) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decode(String data) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return cipher;
	}

	/** {"responseCode":200,"result":result}: the shape every caller parses. */
	public static JSONObject result(int result) {
		JSONObject json = new JSONObject(true);
		json.put("responseCode", 200);
		json.put("result", result);
		return json;
	}
}
