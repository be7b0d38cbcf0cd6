package rennodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class NewsReaderTest {

  static final String[] TYPES = {"default", "world", "business", "internet", "technology", "science",
      "sport", "entertainment", "human", "politics", "health", "wcsoccer"};

  // Stories alternate between the byline form and the first-paragraph form.
  static String page(String type, int stories) {
    StringBuilder page = new StringBuilder("<html>\n<body>\n");
    for (int i = 0; i < stories; i++) {
      page.append(i % 2 == 0 ? "By Jane Reporter\nLONDON (Reuters) - \n" : "<!--display only first paragraph -->\n");
      page.append(type).append(" story ").append(i).append("\n<p>more</p>\n");
    }
    return page.append("</body>\n</html>\n").toString();
  }

  static NewsReader read(String fourStoryType) throws Exception {
    Map<String, String> pages = new HashMap<>();
    for (String type : TYPES)
      pages.put("http://www.reuters.com/news.jhtml?type=" + type, page(type, type.equals(fourStoryType) ? 4 : 3));
    HttpServer server = PageServer.start(pages);
    NewsReader reader = new NewsReader();
    try {
      reader.readNews();
      for (int i = 0; i < 100 && reader.politics[2] == null; i++) Thread.sleep(100);
      Thread.sleep(200);
    } finally {
      reader.timer1.cancel();
      server.stop(0);
    }
    return reader;
  }

  static String[] stories(String type, int count) {
    String[] stories = new String[7];
    for (int i = 0; i < count; i++) stories[i] = type + " story " + i;
    return stories;
  }

  @Test
  public void readNewsFillsEachReadCategoryAndLeavesSportEmpty() throws Exception {
    NewsReader r = read(null);
    String[][] read = {r.topnews, r.world, r.business, r.internet, r.technology, r.science,
        r.entertainment, r.human, r.politics};
    String[] types = {"default", "world", "business", "internet", "technology", "science",
        "entertainment", "human", "politics"};
    for (int i = 0; i < types.length; i++) assertArrayEquals(types[i], stories(types[i], 3), read[i]);
    assertArrayEquals(new String[7], r.sport);
    assertArrayEquals(new String[7], r.health);
    assertArrayEquals(new String[7], r.worldcup);
  }

  @Test
  public void pageWithFourStoriesIsReadWholeAndTheNextCategoryFollows() throws Exception {
    NewsReader r = read("world");
    assertArrayEquals(stories("world", 4), r.world);
    assertArrayEquals(stories("business", 3), r.business);
    assertEquals("politics story 2", r.politics[2]);
  }
}
