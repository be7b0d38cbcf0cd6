/*
 * Does a caller's part with each of the back end's three jobs: searches the encyclopedia for its
 * arguments, reads the news, and lets a chat participant's state expire and refreshes it.
 *
 * Run on the built classes, with the stand-in as the HTTP proxy:
 * java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT -cp target/classes example/Example.java WORDS...
 */

import rennodor.Brittannica;
import rennodor.NewsReader;
import rennodor.peopleclass;

public class Example {

  public static void main(String[] args) throws Exception {
    String words = String.join(" ", args);
    Brittannica brittannica = new Brittannica();
    brittannica.Query(words);
    while (!brittannica.isCompleted) Thread.sleep(100);
    boolean found = false;
    for (int i = 0; i < brittannica.heading.length; i++)
      if (brittannica.heading[i] != null) {
        found = true;
        System.out.println("Found: " + brittannica.heading[i].trim() + " - " + brittannica.result[i].trim());
      }
    if (!found) System.out.println("Nothing was found for: " + words);

    NewsReader news = new NewsReader();
    news.readNews();
    for (int i = 0; i < 300 && news.politics[2] == null; i++) Thread.sleep(100);
    String[] names = {"topnews", "world", "business", "internet", "technology", "science", "sport",
        "entertainment", "human", "politics", "health", "worldcup"};
    String[][] categories = {news.topnews, news.world, news.business, news.internet, news.technology,
        news.science, news.sport, news.entertainment, news.human, news.politics, news.health, news.worldcup};
    for (int i = 0; i < names.length; i++) {
      System.out.println(names[i] + ":");
      for (String story : categories[i])
        if (story != null) System.out.println("  " + story);
    }

    peopleclass person = new peopleclass();
    System.out.println("expired: " + person.expired);
    Thread.sleep(6000);
    System.out.println("expired: " + person.expired + ", confcount: " + person.confcount);
    person.refresh();
    System.out.println("expired: " + person.expired);
    System.exit(0);
  }
}
