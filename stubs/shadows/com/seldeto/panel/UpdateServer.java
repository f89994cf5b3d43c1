package com.seldeto.panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's update server (com.android.UpdateManager): an HTTP server on 127.0.0.1 that answers
 * every GET with the newest version it knows, seeded from /update.xml (stubs/data).
 */
public class UpdateServer
{
	private static HttpServer s_server;
	private static int s_s32Code;
	private static String s_strName;
	private static String s_strUrl;

	/** Starts the server on a free port and returns the address of its update file. */
	public static synchronized String start() throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(UpdateServer.class.getResourceAsStream("/update.xml"));
		setNewest(Integer.parseInt(text(doc, "versionCode")), text(doc, "versionName"), text(doc, "url"));
		s_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s_server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException
			{
				byte[] reply = reply().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		s_server.start();
		return "http://127.0.0.1:" + s_server.getAddress().getPort() + "/update.xml";
	}

	/** A way for a run to publish another newest version. */
	public static synchronized void setNewest(int s32Code, String strName, String strUrl)
	{
		s_s32Code = s32Code;
		s_strName = strName;
		s_strUrl = strUrl;
	}

	public static synchronized void stop()
	{
		if (s_server != null)
		{
			s_server.stop(0);
			s_server = null;
		}
	}

	private static synchronized String reply()
	{
		return "<update><versionCode>" + s_s32Code + "</versionCode><versionName>" + s_strName
				+ "</versionName><url>" + s_strUrl + "</url></update>";
	}

	private static String text(Document doc, String strTag)
	{
		return doc.getElementsByTagName(strTag).item(0).getTextContent().trim();
	}
}
