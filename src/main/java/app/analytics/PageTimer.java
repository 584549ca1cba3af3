/*
 * Remembers when each named page started and returns that record when the page ends. The last
 * ended page name is kept and becomes the referrer of the next page started. All public methods
 * are synchronized.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageTimer {

  private Map<String, PageStart> pageStarts = Collections.synchronizedMap(
    new HashMap<String, PageStart>());
  // name of the page that ended last
  private String currentPage = "";

  private boolean hasStartedPage(String page) {
    return !TextUtils.isEmpty(page) && pageStarts.containsKey(page);
  }

  /**
   * call this method when page start
   */
  public synchronized void startPage(String page) {
    if (TextUtils.isEmpty(page)) {
      return;
    }
    // A second start for the same name before its end overwrites the first, so the earlier start
    // time is lost.
    pageStarts.put(page, new PageStart(System.currentTimeMillis(), currentPage));
  }

  /***
   * call this method when page end.
   * @return PageEnd info
   */
  public synchronized PageStart endPage(String page) {
    // Only a page that was started becomes the current page. An unmatched or empty name returns
    // null and leaves currentPage unchanged.
    if (hasStartedPage(page)) {
      currentPage = page;
      return pageStarts.remove(page);
    } else {
      return null;
    }
  }

  public synchronized String getCurrentPage() {
    return currentPage;
  }

  public static class PageStart {
    public long startTime;
    public String referrer;

    public PageStart(long startTime, String referrer) {
      this.startTime = startTime;
      this.referrer = referrer;
    }
  }
}
