/*
 * Tests peopleclass expiry: three seconds after creation, refresh restarts the countdown. The
 * object is still active four seconds later, but expired at 6.5 s after the refresh, with
 * confcount reset to 0 and exptimer stopped.
 */
package rennodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class peopleclassTest {

  @Test
  public void expiresAfterItsLastRefreshAndRefreshMakesItActiveAgain() throws Exception {
    peopleclass person = new peopleclass();
    person.confcount = 2;
    assertFalse(person.expired);
    Thread.sleep(3000);
    person.refresh();
    Thread.sleep(4000);
    assertFalse(person.expired);
    assertEquals(2, person.confcount);
    Thread.sleep(2500);
    assertTrue(person.expired);
    assertEquals(0, person.confcount);
    assertFalse("an expired person's timer stops", person.exptimer.isRunning());
    // Refreshing an expired object makes it active and starts exptimer again.
    person.refresh();
    assertFalse(person.expired);
    assertTrue(person.exptimer.isRunning());
  }
}
