package rennodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Timer;

public class peopleclass implements ActionListener {

  public boolean joined = false;
  public int timecount, confcount, acctalk, recenttalk, lamercount;
  public HashMap boboanswer;
  public String[] sentences;
  public boolean expired;
  protected Timer exptimer;

  public peopleclass() {
    joined = false;
    timecount = 0;
    confcount = 0;
    acctalk = 0;
    recenttalk = 0;
    lamercount = 0;
    boboanswer = new HashMap();
    sentences = new String[100];
    expired = true;
    // Fires once, 5500 ms after the last start or restart, so an expired object holds no running
    // timer. actionPerformed runs on the Swing event thread.
    exptimer = new Timer(1000 * 5 + 500, this);
    exptimer.setRepeats(false);
    exptimer.start();
    // The object starts as not expired, and the countdown starts here.
    refresh();
  }

  /**
   * Restarts the 5.5 s countdown and marks the object active again.
   */
  public void refresh() {
    exptimer.restart();
    expired = false;
  }

  /*
   * Called when the timer fires: clears the confusion count and sets expired = true.
   */
  public void actionPerformed(ActionEvent e) {
    expired = true;
    confcount = 0;
  }
}
