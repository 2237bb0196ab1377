// Stands in for the app server at http://www.host.example/AppServer/user/*.action: a small in-memory
// replacement (JDK HttpServer on 127.0.0.1), reached through the JVM's http proxy by tests and the start example.
package com.quasavo.llcz.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class AppServer {
	private static final String TEL = "^1(3\\d|5[0-35-9]|8\\d)\\d{8}$";
	// prefix, code, packtype, gui, qg packages, bd packages (MB:yuan)
	private static final String[][] PREFIXES = {
			{ "13", "2", "1", "北京", "100:10,500:30", "200:5,1024:15" },
			{ "15", "1", "1", "上海", "300:20,1024:50", "" },
			{ "18", "3", "2", "广东", "", "" } };
	private static final String[] PRIZES = { "10MB流量", "30MB流量", "100MB流量", "1元话费", "谢谢参与" };
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String FAIL = "{\"code\":-1}";

	private static class User {
		String tel, password, id, yzm;
		BigDecimal balance = BigDecimal.ZERO;
		// {type, name, money, time}, newest first
		final List<String[]> orders = new ArrayList<String[]>();
	}

	private HttpServer server;
	private final Map<String, User> byTel = new HashMap<String, User>();
	private final Map<String, User> byId = new HashMap<String, User>();
	private final Random random = new Random();
	private int nextId = 10001;
	private long nextOrder = 1;

	public static AppServer start() throws IOException {
		AppServer app = new AppServer();
		app.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		app.server.createContext("/AppServer/", app::handle);
		app.server.start();
		return app;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String addUser(String tel, String password) {
		User u = new User();
		u.tel = tel;
		u.password = password;
		u.id = String.valueOf(nextId++);
		byTel.put(tel, u);
		byId.put(u.id, u);
		return u.id;
	}

	public synchronized void setBalance(String userId, double balance) {
		byId.get(userId).balance = BigDecimal.valueOf(balance);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String reply = reply(path.substring(path.lastIndexOf('/') + 1), body);
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	private synchronized String reply(String name, String body) {
		if (name.equals("buyflow.action")) {
			return buyflow(body);
		}
		Map<String, String> f = form(body);
		User u = byId.get(f.get("userid"));
		User t = byTel.get(f.get("usertel"));
		switch (name) {
		case "reg.action":
			if (t != null) {
				return FAIL;
			}
			addUser(f.get("usertel"), f.get("password"));
			return "{\"code\":1}";
		case "login.action":
			User l = byTel.get(f.get("userName"));
			boolean ok = l != null && Objects.equals(l.password, f.get("userPassword"));
			return ok ? "{\"code\":\"0\",\"userId\":" + q(l.id) + "}" : "{\"code\":\"-2\"}";
		case "getyzm.action":
			if (f.containsKey("password")) {
				if (t == null) {
					return "{\"code\":-2}";
				}
				// the reset must carry the code last sent to this number; it is used up
				if (t.yzm == null || !t.yzm.equals(f.get("yzm"))) {
					return FAIL;
				}
				t.yzm = null;
				t.password = f.get("password");
				return "{\"code\":4}";
			}
			if (t == null) {
				return FAIL;
			}
			t.yzm = String.format("%06d", random.nextInt(1000000));
			return "{\"code\":1,\"yzm\":" + q(t.yzm) + "}";
		case "uppwd.action":
			if (u == null || !Objects.equals(u.password, f.get("oldpwd"))) {
				return FAIL;
			}
			u.password = f.get("newpwd");
			return "{\"code\":1}";
		case "checkBalance.action":
			return u == null ? FAIL : "{\"code\":1,\"balance\":" + q(money(u.balance)) + "}";
		case "checkUserTel.action":
			return checkTel(f.get("usertel"));
		case "getOrder.action":
			return orders(u, f.get("xz"));
		case "zfbOrder.action":
			if (u == null) {
				return FAIL;
			}
			// pending recharge: recorded, balance unchanged
			String m = f.get("money");
			addOrder(u, "zc", "支付宝充值 (待支付)", m);
			return "{\"code\":1,\"orderInfo\":" + q("out_trade_no=" + nextOrder++ + "&total_fee=" + m + "&subject=流量充值") + "}";
		case "lottery.action":
			return u == null ? FAIL : "{\"code\":1,\"prize\":" + q(PRIZES[random.nextInt(PRIZES.length)]) + "}";
		default:
			return null;
		}
	}

	private static String checkTel(String tel) {
		for (String[] p : PREFIXES) {
			if (tel != null && tel.matches(TEL) && tel.startsWith(p[0])) {
				return "{\"code\":" + p[1] + ",\"packtype\":" + q(p[2]) + ",\"gui\":" + q(p[3])
						+ packs("qg", p[4]) + packs("bd", p[5]) + "}";
			}
		}
		return "{\"code\":0,\"packtype\":\"\",\"gui\":\"\"}";
	}

	private static String packs(String key, String spec) {
		if (spec.isEmpty()) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		for (String pack : spec.split(",")) {
			String[] fp = pack.split(":");
			b.append(b.length() == 0 ? "" : ",").append("{\"flow\":" + q(fp[0]) + ",\"price\":" + q(fp[1]) + "}");
		}
		return ",\"" + key + "\":[" + b + "]";
	}

	private String buyflow(String body) {
		try {
			Map<String, String> j = json(body);
			User u = byId.get(j.get("userid"));
			BigDecimal m = new BigDecimal(j.get("paymentMoney"));
			if (u == null || m.signum() < 0) {
				return "{\"code\":500}";
			}
			if (u.balance.compareTo(m) < 0) {
				return FAIL;
			}
			u.balance = u.balance.subtract(m);
			addOrder(u, "xf", j.get("liuliang") + "MB流量 " + j.get("usertel"), money(m));
			return "{\"code\":1}";
		} catch (RuntimeException e) {
			return "{\"code\":500}";
		}
	}

	private static String orders(User u, String xz) {
		StringBuilder b = new StringBuilder();
		for (String[] o : u == null ? new ArrayList<String[]>() : u.orders) {
			if ("0".equals(xz) || ("1".equals(xz) && o[0].equals("zc")) || ("2".equals(xz) && o[0].equals("xf"))) {
				b.append(b.length() == 0 ? "" : ",").append("{\"type\":" + q(o[0]) + ",\"name\":" + q(o[1])
						+ ",\"money\":" + q(o[2]) + ",\"time\":" + q(o[3]) + "}");
			}
		}
		return b.length() == 0 ? "{\"code\":0}" : "{\"code\":1,\"orders\":[" + b + "]}";
	}

	private static void addOrder(User u, String type, String name, String money) {
		u.orders.add(0, new String[] { type, name, money, LocalDateTime.now().format(TIME) });
	}

	private static String money(BigDecimal m) {
		return m.stripTrailingZeros().toPlainString();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	// Reads a flat JSON object of strings, {"k":"v",...}; anything else throws.
	private static Map<String, String> json(String s) {
		Map<String, String> m = new HashMap<String, String>();
		int[] i = { 0 };
		if (next(s, i) != '{') {
			throw new IllegalArgumentException(s);
		}
		for (char c = next(s, i); c != '}'; c = next(s, i)) {
			c = c == ',' && !m.isEmpty() ? next(s, i) : c;
			if (c != '"') {
				throw new IllegalArgumentException(s);
			}
			String k = str(s, i);
			if (next(s, i) != ':' || next(s, i) != '"') {
				throw new IllegalArgumentException(s);
			}
			m.put(k, str(s, i));
		}
		return m;
	}

	private static char next(String s, int[] i) {
		while (Character.isWhitespace(s.charAt(i[0]))) {
			i[0]++;
		}
		return s.charAt(i[0]++);
	}

	private static String str(String s, int[] i) {
		StringBuilder b = new StringBuilder();
		for (char c; (c = s.charAt(i[0]++)) != '"'; b.append(c)) {
			if (c == '\\') {
				int e = "ntrbfu".indexOf(c = s.charAt(i[0]++));
				c = e == 5 ? (char) Integer.parseInt(s.substring(i[0], i[0] += 4), 16) : e >= 0 ? "\n\t\r\b\f".charAt(e) : c;
			}
		}
		return b.toString();
	}

	private static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else {
				b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
		}
		return b.append('"').toString();
	}
}
