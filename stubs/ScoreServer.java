/*
 * Stand-in for the game's score server, which is not to be had here: a small HTTP server on this
 * machine that the game reaches through the JVM's proxy setting (-Dhttp.proxyHost and
 * -Dhttp.proxyPort). It keeps in memory what scoresubmission.asp receives and answers
 * globalhighscore.asp with the best "top" of them, best first, as "name~~score~~name~~score".
 * Run: java -cp target/classes ScoreServer PORT
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler
{
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> scores = new ArrayList<Integer>();

	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/backend/", new ScoreServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
	}

	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		for(String pair : exchange.getRequestURI().getRawQuery().split("&"))
			query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));

		StringBuilder body = new StringBuilder();
		if(path.endsWith("/scoresubmission.asp"))
		{
			// Kept best first; an equal score goes after those already there.
			int score = Integer.parseInt(query.get("score"));
			int i = 0;
			while(i < scores.size() && scores.get(i) >= score)
				i++;
			names.add(i, query.get("name"));
			scores.add(i, score);
		}
		else if(path.endsWith("/globalhighscore.asp"))
		{
			int top = Math.min(Integer.parseInt(query.get("top")), scores.size());
			for(int i = 0; i < top; i++)
				body.append(i == 0 ? "" : "~~").append(names.get(i)).append("~~").append(scores.get(i));
		}
		else
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.toString().getBytes("ISO-8859-1");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
