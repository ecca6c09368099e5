// Stand-in for the app's web service (AppService.asmx, "HTTP POST" binding), for tests and the start:
// it serves every method the app calls on a port of this machine, keeps its data in memory and loads
// its starting data from a JSON file. Every answer is computed from that data and the request.
package com.lorvitra.kpxc.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each POST to /AppService.asmx/<method> has its form body decoded into a parameter map. The map
 * is answered by call under a lock on data, and the reply is XML-escaped inside a single string
 * element. An unknown method gets status 500 with an empty string. JSON replies carry Result 0 for
 * success, and lists come back as JSON arrays or as XML Root elements of Items. Verification codes
 * are printed to standard output instead of being sent, and a successful ResetPassword consumes
 * them.
 */
public class AppService implements HttpHandler {

	/** The data: users (LoginUserInfo objects with UserInfo.Password), buildings, companies (with Staff
	 *  phone numbers), reservations (GuestReserve fields), messages (with their News items), friendRequests. */
	public final JsonObject data;
	/** Verification codes sent by SendVerCode, by phone number. */
	public final Map<String, String> verCodes = new HashMap<String, String>();
	private final HttpServer server;
	private final Random random = new Random();

	private AppService(int port, JsonObject data) throws IOException {
		this.data = data;
		if (!data.has("friendRequests")) {
			data.add("friendRequests", new JsonArray());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/AppService.asmx/", this);
		server.start();
	}

	/** Starts the service on 127.0.0.1:port with the data of the JSON file dataFile. */
	public static AppService start(int port, String dataFile) throws IOException {
		Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8);
		try {
			return new AppService(port, JsonParser.parseReader(reader).getAsJsonObject());
		} finally {
			reader.close();
		}
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> p = new HashMap<String, String>();
		InputStream in = exchange.getRequestBody();
		for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String reply;
		synchronized (data) {
			reply = call(method, p);
		}
		int status = 200;
		if (reply == null) {
			status = 500;
			reply = "";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + escape(reply)
				+ "</string>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String call(String method, Map<String, String> p) {
		switch (method) {
		case "PhoneLogin": {
			JsonObject user = user("PhoneNo", p.get("phoneNo"));
			if (user == null || !info(user).get("Password").getAsString().equals(p.get("password"))) {
				return result("1", "手机号或密码错误");
			}
			return result("0", user.toString());
		}
		case "RegisterChange":
			return user("PhoneNo", p.get("phoneNo")) == null ? "true" : "该手机号已注册";
		case "BasicRegisterUserInfo": {
			if (user("PhoneNo", p.get("phoneNo")) != null) {
				return "该手机号已注册";
			}
			String id;
			do {
				// Ids run from 1000000000 to 1899999999 because nextInt(900000000) gives 0 to
				// 899999999, and the loop draws again until no user has the id.
				id = String.valueOf(1000000000L + random.nextInt(900000000));
			} while (user("ID", id) != null);
			JsonObject info = new JsonObject();
			info.addProperty("ID", id);
			info.addProperty("PhoneNo", p.get("phoneNo"));
			info.addProperty("NickName", "");
			info.addProperty("Password", p.get("password"));
			info.addProperty("Name", p.get("name"));
			info.addProperty("IDCardNo", p.get("idCardNo"));
			info.addProperty("Sex", p.get("sex"));
			info.addProperty("Birthday", p.get("birthday"));
			info.addProperty("IsLocal", p.get("isLocal"));
			info.addProperty("Address", p.get("address"));
			info.addProperty("CreateTime", now());
			JsonObject user = new JsonObject();
			user.add("UserInfo", info);
			for (String place : new String[] { "Province", "City", "Area" }) {
				JsonObject unknown = new JsonObject();
				unknown.addProperty("ID", 0);
				unknown.addProperty("Name", "");
				user.add(place, unknown);
			}
			data.getAsJsonArray("users").add(user);
			return "注册成功";
		}
		case "SendVerCode": {
			if (user("PhoneNo", p.get("phoneNo")) == null) {
				return "该手机号未注册";
			}
			String code = String.format("%06d", random.nextInt(1000000));
			verCodes.put(p.get("phoneNo"), code);
			System.out.println("SMS " + p.get("phoneNo") + " " + code);
			return "true";
		}
		case "ResetPassword": {
			JsonObject user = user("PhoneNo", p.get("phoneNo"));
			String code = verCodes.get(p.get("phoneNo"));
			if (user == null || code == null || !code.equals(p.get("verCode"))) {
				return "验证码错误";
			}
			verCodes.remove(p.get("phoneNo"));
			info(user).addProperty("Password", p.get("password"));
			return "true";
		}
		case "UpdateUserInfo": {
			JsonObject user = user("ID", p.get("userID"));
			String field = p.get("filedName");
			// Only fields already present in UserInfo can change, and ID never can, so Password or
			// NickName can be updated but an unknown field name fails.
			if (user == null || field == null || field.equals("ID") || !info(user).has(field)) {
				return "修改失败";
			}
			info(user).addProperty(field, p.get("value"));
			return "true";
		}
		case "GetCustomersAndBuildingsByPhoneNo":
			return buildings(p.get("phoneNo"));
		case "GetReserveList":
			return reservations("fromUserID", p.get("userID"));
		case "GetApproveList":
			return reservations("toUserID", p.get("userID"));
		case "GuestApprove": {
			for (JsonElement e : data.getAsJsonArray("reservations")) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("id").getAsString().equals(p.get("guestID"))) {
					if (!"0".equals(r.get("approvalState").getAsString())) {
						return result("1", "该预约已审批");
					}
					r.addProperty("approvalState", p.get("approvalState"));
					r.addProperty("refuseReason", p.get("refuseReason"));
					r.addProperty("approvalTime", now());
					return result("0", "审批成功");
				}
			}
			return result("1", "预约不存在");
		}
		case "FriendRequest": {
			if (user("ID", p.get("toUserID")) == null) {
				return result("1", "用户不存在");
			}
			data.getAsJsonArray("friendRequests").add(new Gson().toJsonTree(p));
			return result("0", "发送成功");
		}
		case "SearchUserList": {
			List<String> ids = new ArrayList<String>();
			String keyword = p.get("keyword");
			for (JsonElement e : data.getAsJsonArray("users")) {
				JsonObject info = info(e.getAsJsonObject());
				for (String field : new String[] { "PhoneNo", "Name", "NickName" }) {
					if (info.get(field).getAsString().contains(keyword)) {
						ids.add(info.get("ID").getAsString());
						break;
					}
				}
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("UserList", String.join(",", ids));
			return reply.toString();
		}
		case "GetInitMessage":
			return messages("9999-12-31 23:59:59", p.get("messageType"));
		case "GetMessageByTime":
			return messages(p.get("time"), p.get("messageType"));
		default:
			return null;
		}
	}

	private static JsonObject info(JsonObject user) {
		return user.getAsJsonObject("UserInfo");
	}

	private JsonObject user(String field, String value) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (info(e.getAsJsonObject()).get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String result(String result, String info) {
		JsonObject reply = new JsonObject();
		reply.addProperty("Result", result);
		reply.addProperty("ResultInfo", info);
		return reply.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String buildings(String phoneNo) {
		StringBuilder buildings = new StringBuilder();
		StringBuilder customers = new StringBuilder();
		List<String> buildingIds = new ArrayList<String>();
		for (JsonElement e : data.getAsJsonArray("companies")) {
			JsonObject company = e.getAsJsonObject();
			if (!company.getAsJsonArray("Staff").contains(new Gson().toJsonTree(phoneNo))) {
				continue;
			}
			String buildingId = company.get("BuildingID").getAsString();
			customers.append(item(company, "ID", "Name", "BuildingID"));
			if (!buildingIds.contains(buildingId)) {
				buildingIds.add(buildingId);
				for (JsonElement b : data.getAsJsonArray("buildings")) {
					if (b.getAsJsonObject().get("ID").getAsString().equals(buildingId)) {
						buildings.append(item(b.getAsJsonObject(), "ID", "Name"));
					}
				}
			}
		}
		return "<Root><List Name=\"Building\">" + buildings + "</List><List Name=\"Customer\">" + customers + "</List></Root>";
	}

	private String reservations(String field, String userID) {
		JsonArray list = new JsonArray();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("reservations")) {
			if (e.getAsJsonObject().get(field).getAsString().equals(userID)) {
				found.add(e.getAsJsonObject());
			}
		}
		found.sort(Comparator.comparing((JsonObject r) -> r.get("applyForTime").getAsString()).reversed());
		for (JsonObject r : found) {
			list.add(r);
		}
		return list.toString();
	}

	/** The 3 newest messages of the listed types older than time, with their news items. */
	private String messages(String time, String types) {
		List<String> typeList = Arrays.asList(types.split(","));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			// Times are compared as strings, which orders correctly only for the zero-padded
			// yyyy-MM-dd HH:mm:ss form; the 9999-12-31 bound used by GetInitMessage lets every
			// message through.
			if (typeList.contains(m.get("MessageType").getAsString()) && m.get("CreateTime").getAsString().compareTo(time) < 0) {
				found.add(m);
			}
		}
		found.sort(Comparator.comparing((JsonObject m) -> m.get("CreateTime").getAsString()).reversed());
		StringBuilder messages = new StringBuilder();
		StringBuilder news = new StringBuilder();
		for (JsonObject m : found.subList(0, Math.min(3, found.size()))) {
			messages.append(item(m, "ID", "Title", "MessageType", "CreateTime", "Deleted"));
			for (JsonElement n : m.getAsJsonArray("News")) {
				JsonObject item = n.getAsJsonObject().deepCopy();
				item.add("MessageID", m.get("ID"));
				news.append(item(item, "ID", "MessageID", "NewsID", "NewsImageUrl", "NewsTitle", "NewsPhoneUrl", "NewsCreateTime", "No"));
			}
		}
		return "<Root><List Name=\"MessageList\">" + messages + "</List><List Name=\"NewsMessage\">" + news + "</List></Root>";
	}

	private static String item(JsonObject o, String... names) {
		StringBuilder item = new StringBuilder("<Item");
		for (String name : names) {
			item.append(' ').append(name).append("=\"").append(escape(o.get(name).getAsString())).append('"');
		}
		return item.append("/>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
