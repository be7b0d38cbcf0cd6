/*
 * Collects short story texts from twelve news pages into per-category string arrays, filling them
 * in the background. readNews builds a ReadNewsTask, whose constructor opens every page stream at
 * once, and schedules it on a Timer. On each tick, run picks the current category and calls
 * retrieve, which reads up to 100 lines from that category's stream. The task keeps index and
 * topicindex between ticks, so one category may span many ticks and the arrays fill gradually
 * while other code may already be reading them. The task cancels the shared timer1 itself once it
 * runs past the last category it reads.
 */
package rennodor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds twelve news categories with 7 slots each, filled in the background by ReadNewsTask.
 */
public class NewsReader {

  /**
   * Each readNews call replaces this timer, and the task cancels whichever timer this field holds
   * when topicindex reaches 13.
   */
  public Timer timer1;
  public String[] topnews,world,business,internet,technology,science,sport,entertainment,human,politics,health,worldcup;

  /**
   * Every slot starts as null and stays null until a story lands in it, so readers of these arrays
   * must expect null entries.
   */
  public NewsReader() {
    topnews = new String[7];
    world = new String[7];
    business = new String[7];
    internet = new String[7];
    technology = new String[7];
    science = new String[7];
    sport = new String[7];
    entertainment = new String[7];
    human = new String[7];
    politics = new String[7];
    health = new String[7];
    worldcup=new String[7];

  }

  /**
   * The task is built here on the calling thread, so all twelve connections are opened before this
   * method returns. The first tick comes 30 ms later and ticks repeat every 50 ms. With
   * scheduleAtFixedRate, a tick that runs long is followed by catch-up ticks back to back, though
   * one Timer never runs two ticks at once.
   */
  public void readNews() {
    timer1 = new Timer();
    timer1.scheduleAtFixedRate(new ReadNewsTask(this), 30, 50);
    System.out.println("nr.readnews is CALLED");
  }

  /**
   * Reads one category at a time. It moves on once three stories are stored or its page ends or
   * fails, skips category 7, and cancels the timer when it reaches category 11 or above.
   */
  static class ReadNewsTask extends TimerTask {

    int count, index, topicindex; // topicindex stands for the category ( eg 1 for topnews, 2 for world etc)
    String inputLine, acctext;
    /**
     * If any openStream call throws, the catch leaves that reader and every later one null.
     */
    BufferedReader[] in;
    private final NewsReader newsReader;

    public ReadNewsTask(NewsReader newsReader) {
      this.newsReader = newsReader;
      count = 0;
      index = 0;
      topicindex = 1;
      inputLine = "";
      acctext = "";
      in = new BufferedReader[14]; // readers are stored at indexes 1 to 12
      try {
        URL url1, url2, url3, url4, url5, url6, url7, url8, url9, url10, url11,url12;
        url1 = new URL("http://www.reuters.com/news.jhtml?type=default");
        url2 = new URL("http://www.reuters.com/news.jhtml?type=world");
        url3 = new URL("http://www.reuters.com/news.jhtml?type=business");
        url4 = new URL("http://www.reuters.com/news.jhtml?type=internet");
        url5 = new URL("http://www.reuters.com/news.jhtml?type=technology");
        url6 = new URL("http://www.reuters.com/news.jhtml?type=science");
        url7 = new URL("http://www.reuters.com/news.jhtml?type=sport");
        url8 = new URL("http://www.reuters.com/news.jhtml?type=entertainment");
        url9 = new URL("http://www.reuters.com/news.jhtml?type=human");
        url10 = new URL("http://www.reuters.com/news.jhtml?type=politics");
        url11 = new URL("http://www.reuters.com/news.jhtml?type=health");
        url12 = new URL("http://www.reuters.com/news.jhtml?type=wcsoccer");

        in[1] = new BufferedReader(new InputStreamReader(url1.openStream()));
        in[2] = new BufferedReader(new InputStreamReader(url2.openStream()));
        in[3] = new BufferedReader(new InputStreamReader(url3.openStream()));
        in[4] = new BufferedReader(new InputStreamReader(url4.openStream()));
        in[5] = new BufferedReader(new InputStreamReader(url5.openStream()));
        in[6] = new BufferedReader(new InputStreamReader(url6.openStream()));
        in[7] = new BufferedReader(new InputStreamReader(url7.openStream()));
        in[8] = new BufferedReader(new InputStreamReader(url8.openStream()));
        in[9] = new BufferedReader(new InputStreamReader(url9.openStream()));
        in[10] = new BufferedReader(new InputStreamReader(url10.openStream()));
        in[11] = new BufferedReader(new InputStreamReader(url11.openStream()));
         in[12] = new BufferedReader(new InputStreamReader(url12.openStream()));

      } catch (Exception e) {
        e.printStackTrace();
      }
    }


    /**
     * Types 1 to 11 read from in[type] and any other value reads from in[12]. Stories are written
     * at the current index of the matching category array, and index grows by one per story found.
     */
    public void retrieve(int type) {
      System.out.println("Retrieve is called , type = " + type);
      try {
        // Caps the work per tick at 100 lines. Index and the stream position persist, so the next
        // tick resumes on the same page until run sees index reach 3.
        for (int i = 0; i < 100; i++) {
          count++;
          BufferedReader temp;
          switch (type) {
            case 1:
              temp = in[1];
              break;
            case 2:
              temp = in[2];
              break;
            case 3:
              temp = in[3];
              break;
            case 4:
              temp = in[4];
              break;
            case 5:
              temp = in[5];
              break;
            case 6:
              temp = in[6];
              break;
            case 7:
              temp = in[7];
              break;
            case 8:
              temp = in[8];
              break;
            case 9:
              temp = in[9];
              break;
            case 10:
              temp = in[10];
              break;
            case 11:
              temp = in[11];
              break;
            default:
              temp = in[12];
              break;
          }
          // This is checked after a reader is chosen, so the stop happens before any line is read.
          if (topicindex == 13) {
            newsReader.timer1.cancel();
            // Slots 0 and 13 never get readers, and failed opens leave nulls, hence the null
            // check.
            for (BufferedReader reader : in) if (reader != null) reader.close();
            break;
          }
          // At the end of a stream readLine returns null, the trim below throws, and the catch
          // moves on to the next category even when no "</html>" line was seen.
          inputLine = temp.readLine();


          // The end of the page moves on to the next category, as three stories do.
          if (inputLine.trim().equals("</html>")) { index = 3; break; }

          acctext += "\n" + inputLine.trim();
          String temp2 = inputLine.trim();
          // The length check also keeps substring(0, 2) on the next line in range.
          if (temp2.equals("")||(temp2.length()<2)) continue;  // skip empty lines
          else if (temp2.substring(0, 2).equalsIgnoreCase("by")) {
            // run never passes 11 or 12, so only a direct call with type 12 reaches this branch.
            if (type == 12) {
              newsReader.worldcup[2] = "";
              newsReader.worldcup[index] = temp2;
              System.out.println("INDEX=" + index + " :" + newsReader.worldcup[index]);
              if (index == 1) {
                index = 2;
              }
            }
            // line starts with "by": the story text follows after one more line
            temp.readLine();  // skip the line in between
            
            // Types 7 and 12 have no case here, so for them the story line is left unread while
            // index still advances.
            switch (type) {
              case 1:
                newsReader.topnews[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.topnews[index]);
                break;
              case 2:
                newsReader.world[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.world[index]);
                break;
              case 3:
                newsReader.business[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.business[index]);
                break;
              case 4:
                newsReader.internet[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.internet[index]);
                break;
              case 5:
                newsReader.technology[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.technology[index]);
                break;
              case 6:
                newsReader.science[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.science[index]);
                break;
              case 8:
                newsReader.entertainment[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.entertainment[index]);
                break;
              case 9:
                newsReader.human[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.human[index]);
                break;
              case 10:
                newsReader.politics[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.politics[index]);
                break;
              case 11:
                newsReader.health[index] = temp.readLine().trim();
                System.out.println("INDEX=" + index + " :" + newsReader.health[index]);
                break;
              // case 12 is not being used
            }
            // run resets index to 0 at 3 or more, so a page's further stories fill slots 3 to 6 of 7.
            index++;
          } else if (temp2.equals("<!--display only first paragraph -->")) {

            System.out.println(temp2);

            // A marker line means the very next line is the paragraph itself, with no line skipped
            // as in the "by" case.
            switch (type) {
              case 1:
                newsReader.topnews[index] = temp.readLine().trim();
                break;
              case 2:
                newsReader.world[index] = temp.readLine().trim();
                break;
              case 3:
                newsReader.business[index] = temp.readLine().trim();
                break;
              case 4:
                newsReader.internet[index] = temp.readLine().trim();
                break;
              case 5:
                newsReader.technology[index] = temp.readLine().trim();
                break;
              case 6:
                newsReader.science[index] = temp.readLine().trim();
                break;
              case 8:
                newsReader.entertainment[index] = temp.readLine().trim();
                break;
              case 9:
                newsReader.human[index] = temp.readLine().trim();
                break;
              case 10:
                newsReader.politics[index] = temp.readLine().trim();
                break;
              case 11:
                newsReader.health[index] = temp.readLine().trim();
                break;
            }
            index++;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        index = 3; // a page that can't be read, or has no reader, is passed over
      }
    }


    public void run() {
      System.out.println("RUN is called ; index=" + index);
      // Example: after stories at slots 0, 1 and 2, index is 3, so this tick starts the next
      // category at slot 0. From topicindex 6 it becomes 7, and the check below turns that into 8.
      if (index >= 3) {
        
        index = 0;
        topicindex++;
      }
      if ((topicindex == 13)||(topicindex==12)||(topicindex==11)) topicindex = 13;  // categories from 11 on are skipped and stop the reader
      if (topicindex == 7) topicindex = 8;
      // With topicindex 13, retrieve cancels the timer and closes the streams on its first loop
      // pass.
      retrieve(topicindex);
    }
  }
}
