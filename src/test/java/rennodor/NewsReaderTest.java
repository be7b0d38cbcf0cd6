/*
 * Tests NewsReader.readNews against generated news pages, one for each category type in TYPES,
 * served through PageServer. The read helper serves a three-story page for each type, with one
 * type optionally replaced. It waits until the reader's timer1 is cancelled, which is the sign
 * that reading has finished, and then compares each category's seven slots with expected arrays. A
 * replacement page can have more or fewer stories, or can be missing.
 */
package rennodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.Test;

public class NewsReaderTest {

  /**
   * Values of the type parameter; the tests pair "default" with the topnews array.
   */
  static final String[] TYPES = {"default", "world", "business", "internet", "technology", "science",
      "sport", "entertainment", "human", "politics", "health", "wcsoccer"};

  // Stories alternate between the byline form and the first-paragraph form.
  static String page(String type, int stories) {
    StringBuilder page = new StringBuilder("<html>\n<body>\n");
    for (int i = 0; i < stories; i++) {
      // Even stories use a byline followed by a dateline, and odd stories use the first-paragraph
      // marker; the story text is the next line, so page("world", 3) holds "world story 0" to
      // "world story 2".
      page.append(i % 2 == 0 ? "By Jane Reporter\nLONDON (Reuters) - \n" : "<!--display only first paragraph -->\n");
      page.append(type).append(" story ").append(i).append("\n<p>more</p>\n");
    }
    return page.append("</body>\n</html>\n").toString();
  }

  // A cancelled Timer refuses new tasks.
  static boolean cancelled(Timer timer) {
    try {
      // The task is set 60 s ahead, so it cannot run before read cancels the timer in its finally
      // block.
      timer.schedule(new TimerTask() { public void run() {} }, 60000);
      return false;
    } catch (IllegalStateException e) {
      return true;
    }
  }

  // Every type gets a page of three stories, but type odd gets oddPage (null: not found).
  static NewsReader read(String odd, String oddPage) throws Exception {
    Map<String, String> pages = new HashMap<>();
    for (String type : TYPES)
      pages.put("http://www.reuters.com/news.jhtml?type=" + type, type.equals(odd) ? oddPage : page(type, 3));
    HttpServer server = PageServer.start(pages);
    NewsReader reader = new NewsReader();
    try {
      reader.readNews();
      // Polls for up to ten seconds, then the assertion reports a reader that never finished.
      for (int i = 0; i < 100 && !cancelled(reader.timer1); i++) Thread.sleep(100);
      assertTrue("the reader cancels its timer once done", cancelled(reader.timer1));
    } finally {
      // Stops the timer thread and drops the probe tasks even when the wait fails; cancelling an
      // already cancelled Timer has no effect.
      reader.timer1.cancel();
      server.stop(0);
    }
    return reader;
  }

  static String[] stories(String type, int count) {
    // Seven slots, the length of each category array; slots past count stay null.
    String[] stories = new String[7];
    for (int i = 0; i < count; i++) stories[i] = type + " story " + i;
    return stories;
  }

  @Test
  public void readNewsFillsEachReadCategoryAndLeavesSportEmpty() throws Exception {
    NewsReader r = read(null, null);
    String[][] read = {r.topnews, r.world, r.business, r.internet, r.technology, r.science,
        r.entertainment, r.human, r.politics};
    String[] types = {"default", "world", "business", "internet", "technology", "science",
        "entertainment", "human", "politics"};
    for (int i = 0; i < types.length; i++) assertArrayEquals(types[i], stories(types[i], 3), read[i]);
    // Sport is served three stories like the rest, yet its array stays all null, as do health and
    // worldcup.
    assertArrayEquals(new String[7], r.sport);
    assertArrayEquals(new String[7], r.health);
    assertArrayEquals(new String[7], r.worldcup);
  }

  @Test
  public void pageWithFourStoriesIsReadWholeAndTheNextCategoryFollows() throws Exception {
    NewsReader r = read("world", page("world", 4));
    assertArrayEquals(stories("world", 4), r.world);
    assertArrayEquals(stories("business", 3), r.business);
    // A filled third politics slot shows that reading continued to the later categories after the
    // long world page.
    assertEquals("politics story 2", r.politics[2]);
  }

  @Test
  public void pageEndingBeforeThreeStoriesOrFailingToOpenIsPassedOver() throws Exception {
    NewsReader r = read("world", page("world", 2));
    assertArrayEquals(stories("world", 2), r.world);
    assertArrayEquals(stories("business", 3), r.business);
    // A 404 for business leaves it empty, and the categories before it are still read.
    r = read("business", null);
    assertArrayEquals(stories("world", 3), r.world);
    assertArrayEquals(new String[7], r.business);
  }
}
