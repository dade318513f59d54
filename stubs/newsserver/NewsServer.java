/*
 * Stand-in for the paper's news server, which is not to be had here. It answers the two calls of
 * the app (api_login, api_post) in the XML that LoginParserHandler and PostParserHandler read,
 * and serves the category and article pages that its module data names. JDK only.
 *
 * Run by hand: java stubs/newsserver/NewsServer.java [port [modules.xml [accounts.txt [folder]]]]
 * Defaults: 18631, stubs/newsserver/modules.xml, stubs/newsserver/accounts.txt and
 * stubs/newsserver/received (where each tip-off is kept with its pictures).
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsServer
{
	public static final int DEFAULT_PORT = 18631;

	private final HttpServer m_Server;
	private final String m_Tabs;
	private final Map<String, String> m_PageNames = new HashMap<String, String>();
	private final Map<String, String> m_Accounts = new HashMap<String, String>();
	private final File m_Store;
	private int m_PostCount;

	public NewsServer(int p_Port, File p_Modules, File p_Accounts, File p_Store) throws Exception
	{
		Document oData = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p_Modules);
		Transformer oTransformer = TransformerFactory.newInstance().newTransformer();
		oTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter oTabs = new StringWriter();
		oTransformer.transform(new DOMSource(oData.getDocumentElement()), new StreamResult(oTabs));
		m_Tabs = oTabs.toString();

		// every page that the data names, by its path, with the name of its category or module
		NodeList oCategories = oData.getElementsByTagName("category");
		for (int i = 0; i < oCategories.getLength(); i++)
		{
			Element oCategory = (Element) oCategories.item(i);
			m_PageNames.put(path(text(oCategory, "categoryurl")), text(oCategory, "name"));
		}
		NodeList oTabList = oData.getElementsByTagName("tab");
		for (int i = 0; i < oTabList.getLength(); i++)
		{
			Element oTab = (Element) oTabList.item(i);
			m_PageNames.putIfAbsent(path(text(oTab, "targeturl")), text(oTab, "name"));
		}

		for (String line : Files.readAllLines(p_Accounts.toPath(), StandardCharsets.UTF_8))
		{
			int colon = line.indexOf(':');
			if (!line.startsWith("#") && colon > 0)
			{
				m_Accounts.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}

		m_Store = p_Store;
		m_Server = HttpServer.create(new InetSocketAddress("localhost", p_Port), 0);
		m_Server.createContext("/login", this::login);
		m_Server.createContext("/post", this::post);
		m_Server.createContext("/category/", this::category);
		m_Server.createContext("/article/", this::article);
	}

	public static void main(String[] p_Args) throws Exception
	{
		String base = "stubs/newsserver/";
		int port = p_Args.length > 0 ? Integer.parseInt(p_Args[0]) : DEFAULT_PORT;
		File oModules = new File(p_Args.length > 1 ? p_Args[1] : base + "modules.xml");
		File oAccounts = new File(p_Args.length > 2 ? p_Args[2] : base + "accounts.txt");
		File oStore = new File(p_Args.length > 3 ? p_Args[3] : base + "received");
		new NewsServer(port, oModules, oAccounts, oStore).start();
		System.out.println("news server stub on http://localhost:" + port);
	}

	public void start()
	{
		m_Server.start();
	}

	public void stop()
	{
		m_Server.stop(0);
	}

	private void login(HttpExchange p_Exchange) throws IOException
	{
		Map<String, String> oQuery = query(p_Exchange.getRequestURI());
		String userName = oQuery.getOrDefault("username", "");
		String password = m_Accounts.get(userName);

		String state = "success";
		String message = "登录成功";
		if (password == null)
		{
			state = "fail";
			message = "用户不存在";
		}
		else if (!password.equals(oQuery.get("password")))
		{
			state = "fail";
			message = "密码错误";
		}

		// the module list goes with every answer, because the app needs it before anyone logs in
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><login>"
				+ "<username>" + escape(userName) + "</username><state>" + state + "</state>"
				+ "<message>" + message + "</message></login>\n" + m_Tabs + "\n</response>\n";
		send(p_Exchange, "text/xml", xml);
	}

	private void post(HttpExchange p_Exchange) throws IOException
	{
		String contentType = p_Exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] oBody = p_Exchange.getRequestBody().readAllBytes();
		Map<String, String> oFields = new LinkedHashMap<String, String>();
		Map<String, byte[]> oPictures = new LinkedHashMap<String, byte[]>();
		if (contentType != null && contentType.contains("boundary="))
		{
			String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			readMultipart(oBody, boundary, oFields, oPictures);
		}

		String message = oFields.getOrDefault("message", "").trim();
		String state;
		String answer;
		if (message.isEmpty())
		{
			state = "fail";
			answer = "报料内容不能为空";
		}
		else
		{
			int number;
			synchronized (this)
			{
				number = ++m_PostCount;
			}
			File oFolder = new File(m_Store, String.format("%d-%d", System.currentTimeMillis(), number));
			oFolder.mkdirs();
			String text = String.format("user: %s%nto: %s%nmessage: %s%n",
					oFields.get("user"), oFields.get("to"), message);
			Files.write(new File(oFolder, "tipoff.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
			for (Map.Entry<String, byte[]> oPicture : oPictures.entrySet())
			{
				Files.write(new File(oFolder, oPicture.getKey()).toPath(), oPicture.getValue());
			}
			state = "success";
			answer = String.format("已收到报料%d, 图片%d张", number, oPictures.size());
		}

		// PostParserHandler reads the message from an element named massage
		send(p_Exchange, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><state>"
				+ state + "</state><massage>" + answer + "</massage></response>\n");
	}

	/**
	 * Splits a multipart/form-data body: text fields into p_Fields, file parts (picture[]) into
	 * p_Pictures under a numbered file name.
	 */
	static void readMultipart(byte[] p_Body, String p_Boundary, Map<String, String> p_Fields,
			Map<String, byte[]> p_Pictures)
	{
		byte[] oDelimiter = ("--" + p_Boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(p_Body, oDelimiter, 0);
		while (start >= 0)
		{
			int headerStart = start + oDelimiter.length + 2;
			int next = indexOf(p_Body, oDelimiter, headerStart);
			if (next < 0)
			{
				break;
			}
			int headerEnd = indexOf(p_Body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			String headers = new String(p_Body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			// the part's content ends with the CRLF that comes before the next delimiter
			int contentStart = headerEnd + 4;
			byte[] oContent = java.util.Arrays.copyOfRange(p_Body, contentStart, next - 2);

			String name = attribute(headers, "name");
			if (attribute(headers, "filename") != null)
			{
				p_Pictures.put(String.format("picture-%d.jpg", p_Pictures.size() + 1), oContent);
			}
			else if (name != null)
			{
				p_Fields.put(name, new String(oContent, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private void category(HttpExchange p_Exchange) throws IOException
	{
		String path = p_Exchange.getRequestURI().getPath();
		String name = m_PageNames.get(path);
		if (name == null)
		{
			send(p_Exchange, 404, "text/html", "<html><body>没有这个栏目</body></html>");
			return;
		}
		String id = path.substring("/category/".length());
		StringBuilder oPage = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + name
				+ "</title></head><body><h1>" + name + "</h1><ul>");
		for (int i = 1; i <= 3; i++)
		{
			oPage.append(String.format("<li><a href=\"/article/%s/%d\">%s新闻%d</a></li>", id, i, name, i));
		}
		send(p_Exchange, "text/html", oPage.append("</ul></body></html>").toString());
	}

	private void article(HttpExchange p_Exchange) throws IOException
	{
		String[] oParts = p_Exchange.getRequestURI().getPath().split("/");
		String name = oParts.length == 4 ? m_PageNames.get("/category/" + oParts[2]) : null;
		if (name == null)
		{
			send(p_Exchange, 404, "text/html", "<html><body>没有这篇文章</body></html>");
			return;
		}
		send(p_Exchange, "text/html", String.format("<html><head><meta charset=\"utf-8\"></head><body>"
				+ "<h1>%s新闻%s</h1><p>这是%s栏目的第%s篇文章。</p></body></html>", name, oParts[3], name, oParts[3]));
	}

	private static void send(HttpExchange p_Exchange, String p_Type, String p_Body) throws IOException
	{
		send(p_Exchange, 200, p_Type, p_Body);
	}

	private static void send(HttpExchange p_Exchange, int p_Code, String p_Type, String p_Body) throws IOException
	{
		byte[] oBytes = p_Body.getBytes(StandardCharsets.UTF_8);
		p_Exchange.getResponseHeaders().set("Content-Type", p_Type + "; charset=utf-8");
		p_Exchange.sendResponseHeaders(p_Code, oBytes.length);
		try (OutputStream oOut = p_Exchange.getResponseBody())
		{
			oOut.write(oBytes);
		}
	}

	private static Map<String, String> query(URI p_Uri)
	{
		Map<String, String> oQuery = new HashMap<String, String>();
		String raw = p_Uri.getRawQuery();
		if (raw != null)
		{
			for (String pair : raw.split("&"))
			{
				int equals = pair.indexOf('=');
				if (equals > 0)
				{
					oQuery.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return oQuery;
	}

	private static String attribute(String p_Headers, String p_Name)
	{
		String key = " " + p_Name + "=\"";
		int start = p_Headers.indexOf(key);
		if (start < 0)
		{
			key = ";" + p_Name + "=\"";
			start = p_Headers.indexOf(key);
		}
		return start < 0 ? null : p_Headers.substring(start + key.length(), p_Headers.indexOf('"', start + key.length()));
	}

	private static int indexOf(byte[] p_Data, byte[] p_Pattern, int p_From)
	{
		for (int i = Math.max(p_From, 0); i <= p_Data.length - p_Pattern.length; i++)
		{
			int k = 0;
			while (k < p_Pattern.length && p_Data[i + k] == p_Pattern[k])
			{
				k++;
			}
			if (k == p_Pattern.length)
			{
				return i;
			}
		}
		return -1;
	}

	private static String text(Element p_Element, String p_Tag)
	{
		NodeList oNodes = p_Element.getElementsByTagName(p_Tag);
		return oNodes.getLength() > 0 ? oNodes.item(0).getTextContent() : "";
	}

	private static String path(String p_Url)
	{
		return URI.create(p_Url).getPath();
	}

	private static String escape(String p_Text)
	{
		return p_Text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
