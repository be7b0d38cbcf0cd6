package rennodor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one search per Query call on a background timer thread and fills heading and result side by
 * side at the same index. isCompleted becomes true when the run ends, even after an exception, so
 * callers can poll it.
 */
public class Brittannica
{
    BufferedReader in;
    String inputline;
    public String[] heading;
    public String[] result;
    String query="";
    public boolean isCompleted=false;
    URL url1;
    Timer timer1;
    int index=0;

    public Brittannica()
    {

	// Both arrays hold 10 entries. Query clears them and index again, so each search starts at slot 0.
	heading=new String[10];
	result=new String[10];
	result[0]="";
	index=0;
    }

    public void Query(String squery)
      {
    	// Each call makes its own daemon Timer and runs the fetch once, 1000 ms later. The task reads
    	// query only when it runs, so a later Query call before then changes the search.
    	timer1 = new Timer(true);
    	query=squery;
    	heading=new String[10];
    	result=new String[10];
    	result[0]="";
    	index=0;
    	isCompleted=false;
    	timer1.schedule(new htmlParser(this), 1000);
    	System.out.println("Querying britannica is scheduled");
      }
    
    static class htmlParser extends TimerTask {


      private final Brittannica brittannica;

       htmlParser(Brittannica brittannica) {
        this.brittannica = brittannica;
      }    

      // fetches the search page and fills heading/result with the first entries found
      public void run() {
    	try {
            brittannica.url1= new URL("http://www.britannica.com/search?query="+URLEncoder.encode(brittannica.query)+"&ct=&fuzzy=N");
            brittannica.in=new BufferedReader(new InputStreamReader(brittannica.url1.openStream()));
            System.out.println(brittannica.url1.toString());
            
            brittannica.inputline=brittannica.in.readLine();
            // Stops at a line that trims to exactly "</body></html>". At end of stream readLine
            // returns null, trim throws, and the catch below still sets isCompleted.
            while(brittannica.inputline.trim().equals("</body></html>")!=true) {
            	brittannica.inputline=brittannica.in.readLine();
            	String temp2=brittannica.inputline.trim();
            	System.out.println(temp2);
            	// Lines shorter than 14 characters are skipped, which also keeps substring(0,14)
            	// in range.
            	if ((temp2.equals(""))||(temp2.length()<14)) 
            		continue; 
            	else if (temp2.substring(0,14).equalsIgnoreCase("<tr><td><table"))
            		{
                            String clearline=brittannica.parseLine(temp2);
                            
                            StringTokenizer tokens= new StringTokenizer(clearline);
                              if (!(clearline.equalsIgnoreCase(""))) {
                                // Three words or fewer means the whole line is the heading and the
                                // text comes from the next line read. Longer lines give the first
                                // two words as heading and the rest as result, e.g. "Newton Isaac
                                // English physicist" gives "Newton Isaac" and " English
                                // physicist".
                                if (tokens.countTokens()<=3)
                                {
                                    brittannica.heading[brittannica.index]=clearline;
                                    clearline=brittannica.parseLine();
                                    brittannica.result[brittannica.index]=clearline;
                                } else {
                                 
                                    brittannica.heading[brittannica.index]=tokens.nextToken();
                                    if (tokens.hasMoreTokens())  brittannica.heading[brittannica.index]+= " " + tokens.nextToken();
                                    System.out.println("--->" + brittannica.heading[brittannica.index]);
                                    brittannica.result[brittannica.index]= tokens.nextToken("");
                                }
                              }
                            // An empty line stores nothing, but index still advances.
                            System.out.println("heading "+ brittannica.heading[brittannica.index]); 
                            System.out.println("result "+ brittannica.result[brittannica.index]);
                            brittannica.index++;
                            brittannica.inputline=brittannica.in.readLine();
                            temp2=brittannica.inputline.trim();
                            // Each further line starting with "<!--" holds one more result, up to
                            // three entries in all. A line shorter than 4 characters throws and
                            // ends the run through the catch.
                            while ((temp2.substring(0,4)).equalsIgnoreCase("<!--"))
                                {
                                	if (brittannica.index==3) break;
                                	int headerloc= temp2.indexOf("copyboldlink\">");
                                	int location = temp2.lastIndexOf("-->");
                                    // headerloc+14 skips the 14 characters of the marker
                                    // copyboldlink"> so the heading runs up to the first "</a>".
                                    brittannica.heading[brittannica.index]= temp2.substring(headerloc+14,temp2.indexOf("</a>"));
                                    String tailline = temp2.substring(location,temp2.length());
                                    brittannica.result[brittannica.index]=brittannica.parseLine(temp2);
                                    brittannica.inputline=brittannica.in.readLine();
                                    temp2=brittannica.inputline.trim();
                                    System.out.println(brittannica.index + ". " + brittannica.result[brittannica.index]);
                                    brittannica.index++;
                                }
                            System.out.println(brittannica.result);
                            brittannica.isCompleted=true;
                            // Only the first results block is read.
                            break;
                      }
              }
            brittannica.in.close();
            brittannica.isCompleted=true;
            return;

          } catch(Exception e) {
            e.printStackTrace();
           brittannica.isCompleted=true;
          }
      }
    }


     // function to parse string from the html lines read and return line without any tags
     public String parseLine() {
      int y,z;
      String temp;
      String inputLine="";
      try
      {
          // read one more input line and remove spaces from start and end;
          inputLine=in.readLine();
      }
      catch (Exception e) {}
          // If readLine throws, the line is treated as empty.
          temp=inputLine.trim();
          System.out.println(temp);
          // One "&nbsp;&nbsp;" spacer line is skipped and the line after it is used.
          if (temp.equals("&nbsp;&nbsp;")) {
              // read one more line and remove spaces at start and end;
              try
              {
                  inputLine=in.readLine();
              } catch (Exception e) 
                  {
              }
              temp=inputLine.trim();
              System.out.println(temp);
          }  // done code for checking whether it read blank lines

          // code for removing tags from the string line
             while ((y=temp.indexOf("<"))!=-1)
             {
                       z=temp.indexOf(">", y);
                       if (z==-1) z=temp.length()-1; // a tag left open runs to the end of the line
                        // A tag elsewhere becomes a space so words stay apart, e.g. "<b>Paris</b>
                        // city" gives "Paris  city".
                        if (y==0) // special case for <> at the begining of string that need not be inserted with space
                            {
                               temp= temp.substring(z+1,temp.length());
                               continue;
                            }
                        temp=temp.substring(0,y) + " " + temp.substring(z + 1,temp.length());
              } 
             return temp;
    }
    
     
     // same as parseLine() but for a line that has already been read
     public String parseLine(String temp) {
      int y,z;
      String inputLine="";
          if (temp.equals("&nbsp;&nbsp;")) {
              // read one more line and remove spaces at start and end;
              try
              {
                  inputLine=in.readLine();
              } catch (Exception e) 
                  {
              }
              temp=inputLine.trim();
              System.out.println(temp);
          }  // done code for checking whether it read blank lines

          // code for removing tags from the string line
             while ((y=temp.indexOf("<"))!=-1)
             {
                       z=temp.indexOf(">", y);
                       if (z==-1) z=temp.length()-1;
                        if (y==0)  temp= temp.substring(z+1,temp.length());
                        else temp=temp.substring(0,y) + " " + temp.substring(z + 1,temp.length());
                         System.out.println(temp);
              } 
             return temp;
    }

     

}
