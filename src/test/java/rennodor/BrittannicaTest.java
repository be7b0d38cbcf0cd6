/*
 * Tests Brittannica's search against fixed pages from PageServer, which the JVM reaches as its
 * HTTP proxy, so the search URL is answered by a known page. Each test calls Query, polls
 * isCompleted, then checks heading and result index by index, with a null heading marking the end
 * of the entries. PageServer.start must run before Query because it sets http.proxyHost and
 * http.proxyPort; the last test points that port at a closed socket, and the next server start
 * sets it again.
 */
package rennodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class BrittannicaTest {

  /**
   * The URL the tests expect Query to fetch for the words "isaac newton", with the space written
   * as '+'.
   */
  static final String URL = "http://www.britannica.com/search?query=isaac+newton&ct=&fuzzy=N";

  /**
   * The first entry is a bold title, a line of non-breaking spaces and a summary line; a further
   * entry is a copyboldlink anchor followed by its text.
   */
  static final String NEWTON_PAGE = "<html><body>\n"
      + "<tr><td><table><tr><td><b>Isaac Newton</b>\n"
      + "&nbsp;&nbsp;\n"
      + "English physicist and mathematician\n"
      + "<!-- 2 --><a href=\"/eb/2\" class=\"copyboldlink\">Newton's laws</a> three laws of motion\n"
      + "</body></html>\n";

  static void await(Brittannica brittannica) throws InterruptedException {
    // Polls every 100 ms, at most 100 times, so a search that never completes fails after about
    // ten seconds instead of hanging the build.
    for (int i = 0; i < 100 && !brittannica.isCompleted; i++) Thread.sleep(100);
    assertTrue(brittannica.isCompleted);
  }

  static Brittannica search() throws InterruptedException {
    Brittannica brittannica = new Brittannica();
    brittannica.Query("isaac newton");
    await(brittannica);
    return brittannica;
  }

  static Brittannica search(String page) throws Exception {
    HttpServer server = PageServer.start(Map.of(URL, page));
    try {
      return search();
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void queryFillsHeadingAndResultSideBySide() throws Exception {
    Brittannica b = search(NEWTON_PAGE);
    assertEquals("Isaac Newton", b.heading[0].trim());
    assertEquals("English physicist and mathematician", b.result[0]);
    assertEquals("Newton's laws", b.heading[1]);
    // The link text and the text after the anchor are joined with two spaces.
    assertEquals("Newton's laws  three laws of motion", b.result[1]);
    assertNull(b.heading[2]);
  }

  @Test
  public void longFirstLineSplitsAfterTwoWordsAndOnlyThreeEntriesAreKept() throws Exception {
    // Without bold or nbsp markup, the first line "Newton Isaac English physicist" is split after
    // its second word.
    Brittannica b = search("<html><body>\n"
        + "<tr><td><table><tr><td>Newton Isaac English physicist\n"
        + "<!-- 2 --><a href=\"/eb/2\" class=\"copyboldlink\">Newton</a> unit of force\n"
        + "<!-- 3 --><a href=\"/eb/3\" class=\"copyboldlink\">Cambridge</a> university town\n"
        + "<!-- 4 --><a href=\"/eb/4\" class=\"copyboldlink\">Gravity</a> attraction of masses\n"
        + "</body></html>\n");
    assertEquals("Newton Isaac", b.heading[0]);
    assertEquals(" English physicist", b.result[0]);
    // The fourth entry, Gravity, is dropped: only indexes 0 to 2 are filled.
    assertEquals("Cambridge", b.heading[2]);
    assertNull(b.heading[3]);
  }

  @Test
  public void tagLeftOpenOrTextWithAnAngleBracketIsStrippedWithoutHanging() throws Exception {
    // An anchor left unclosed at the end of a line and a bare '>' in the text; await's time limit
    // turns an endless strip loop into a failure.
    Brittannica b = search("<html><body>\n"
        + "<tr><td><table><tr><td><b>Isaac Newton</b>\n"
        + "English physicist, F > 0 <i>N</i> <a href=\"/eb/1\"\n"
        + "<!-- 2 --><a href=\"/eb/2\" class=\"copyboldlink\">Newton's laws</a> F > 0 <i>N</i> <a href=\"/eb/2\"\n"
        + "</body></html>\n");
    assertEquals("English physicist, F > 0  N", b.result[0].trim());
    assertEquals("Newton's laws  F > 0  N", b.result[1].trim());
  }

  @Test
  public void secondQueryOnTheSameObjectStartsAfresh() throws Exception {
    HttpServer server = PageServer.start(Map.of(URL, NEWTON_PAGE,
        "http://www.britannica.com/search?query=gravity&ct=&fuzzy=N", "<html><body>\n"
        + "<tr><td><table><tr><td><b>Gravitation</b>\n"
        + "universal force of attraction\n"
        + "</body></html>\n"));
    try {
      Brittannica b = search();
      // Threads that exist before the second Query are left out, so any thread checked next was
      // started by that Query.
      Set<Thread> before = Thread.getAllStackTraces().keySet();
      b.Query("gravity");
      // A new Query sets isCompleted back to false at once, so await waits for the new result and
      // not the old one.
      assertFalse(b.isCompleted);
      // The search's timer thread must not keep the program from ending.
      for (Thread thread : Thread.getAllStackTraces().keySet())
        if (!before.contains(thread)) assertTrue(thread.getName(), thread.isDaemon());
      await(b);
      assertEquals("Gravitation", b.heading[0].trim());
      assertEquals("universal force of attraction", b.result[0]);
      // A null second heading shows that the first search's second entry did not carry over.
      assertNull(b.heading[1]);
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void pageWithoutResultOrNoAnswerStillCompletes() throws Exception {
    assertNull(search("<html><body>\n<p>No results</p>\n</body></html>\n").heading[0]);
    // The port is bound and then closed, so a connection to it is refused.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }
    // With no answer, the search still completes, with no heading and an empty first result.
    Brittannica b = search();
    assertNull(b.heading[0]);
    assertEquals("", b.result[0]);
  }
}
