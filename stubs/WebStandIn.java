/*
 * Stand-in for the two web sites that the back end reads and that cannot be reached here: the
 * encyclopedia search (www.britannica.com/search) and the news category pages
 * (www.reuters.com/news.jhtml). It is an HTTP server on 127.0.0.1:PORT that a JVM reaches as its
 * HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so the URLs in the code stay as
 * written. Every page is computed from plain-text data files, one record a line, fields split by
 * tabs: articles (title, summary) and stories (type, byline, text; the byline may be empty).
 *
 * Run: java stubs/WebStandIn.java PORT [ARTICLES [STORIES]]
 * (defaults stubs/articles.txt and stubs/news.txt)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebStandIn {

  static List<String[]> articles, stories;

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    articles = records(args.length > 1 ? args[1] : "stubs/articles.txt");
    stories = records(args.length > 2 ? args[2] : "stubs/news.txt");
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/search", exchange -> answer(exchange, search(parameters(exchange).getOrDefault("query", ""))));
    server.createContext("/news.jhtml", exchange -> answer(exchange, news(parameters(exchange).getOrDefault("type", ""))));
    server.start();
    System.out.println("Web stand-in listening on 127.0.0.1:" + port);
  }

  static List<String[]> records(String file) throws IOException {
    List<String[]> records = new ArrayList<>();
    for (String line : Files.readAllLines(Path.of(file), StandardCharsets.UTF_8))
      if (!line.isBlank()) records.add(line.split("\t", -1));
    return records;
  }

  static Map<String, String> parameters(HttpExchange exchange) {
    Map<String, String> parameters = new HashMap<>();
    String query = exchange.getRequestURI().getRawQuery();
    if (query != null)
      for (String pair : query.split("&")) {
        String[] nameValue = pair.split("=", 2);
        parameters.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
      }
    return parameters;
  }

  static void answer(HttpExchange exchange, String page) throws IOException {
    byte[] body = page.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
    exchange.sendResponseHeaders(200, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  // The hits are the articles whose title and summary together hold every word of the query,
  // ignoring case, in file order. The first hit spans three lines, each further hit one line.
  static String search(String query) {
    String[] words = query.toLowerCase().trim().split("\\s+");
    StringBuilder page = new StringBuilder("<html><head><title>Search results</title></head><body>\n");
    int hits = 0;
    for (String[] article : articles) {
      String text = (article[0] + " " + article[1]).toLowerCase();
      boolean hit = !words[0].isEmpty();
      for (String word : words) hit &= text.contains(word);
      if (!hit) continue;
      hits++;
      if (hits == 1)
        page.append("<tr><td><table border=\"0\"><tr><td class=\"title\">").append(article[0])
            .append("\n&nbsp;&nbsp;\n").append(article[1]).append('\n');
      else
        page.append("<!-- ").append(hits).append(" --><a href=\"/eb/article-").append(hits)
            .append("\" class=\"copyboldlink\">").append(article[0]).append("</a> ").append(article[1]).append('\n');
    }
    return page.append("</body></html>\n").toString();
  }

  static String news(String type) {
    StringBuilder page = new StringBuilder("<html><head><title>News: ").append(type).append("</title></head>\n");
    for (String[] story : stories) {
      if (!story[0].equals(type)) continue;
      if (story[1].isEmpty()) page.append("<!--display only first paragraph -->\n");
      else page.append("By ").append(story[1]).append('\n').append(LocalDate.now()).append(" (Reuters)\n");
      page.append(story[2]).append('\n');
    }
    return page.append("</html>\n").toString();
  }
}
