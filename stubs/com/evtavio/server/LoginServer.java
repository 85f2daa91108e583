package com.evtavio.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the shop's login server: a token for a known account and password. */
public class LoginServer {

	public static HttpServer start(int port, Map<String, String> accounts) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			// account=…&password=…
			String[] form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("[=&]", -1);
			String password = accounts.get(URLDecoder.decode(form[1], "UTF-8"));
			byte[] answer = (URLDecoder.decode(form[3], "UTF-8").equals(password) ? "{\"SessionToken\":\"" + UUID.randomUUID() + "\"}"
					: "{\"Message\":\"账号或密码错误\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}
}
