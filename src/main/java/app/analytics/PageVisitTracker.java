/*
 * Registers for activity lifecycle callbacks and keeps visit statistics in preferences through
 * PrefsUtil. It stores start and visit timestamps, an open count and visit counts. Each callback
 * creates a fresh VisitState, which loads all fields from preferences, changes them and writes
 * them back. Only activityCount lives in memory between callbacks. A resume counts as a new visit
 * when more than 30 s have passed since the last recorded pause. Destroying the task root
 * backdates that pause so the next resume qualifies. Results appear only as debug log lines and
 * persisted values.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.deviceutil.PrefsUtil;

public class PageVisitTracker implements Application.ActivityLifecycleCallbacks {

  private static String logTag = "PVManager2";
  /**
   * Number of started activities not yet stopped. A value of 0 at start means the app is coming to
   * the foreground.
   */
  private volatile int activityCount;

  private final String visitStartKey = "visitStartTimestamp";
  private final String visitEndKey = "visitEndTimestamp";
  private final String startupKey = "startupTimestamp";
  private final String openCountKey = "openCount";

  private final String startupVisitKey = "startupVisiCount";
  private final String sumVisitKey = "sumVisitCount";

  private AppEventConsumer eventSink;
  private Context context;

  public PageVisitTracker(
    Context context
    , AppEventConsumer eventSink
  ) {
    this.context = context;
    this.eventSink = eventSink;
    registerCallbacks(context);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    try {
      // App resume or startup
      if (activityCount == 0) {
        // "RESUME" is logged only when the gap since the last pause is 30 s or less, meaning the
        // return is not a new visit.
        if (!new PageVisitTracker.VisitState().shouldRecordResume(activity)) {
          Log.d(logTag, "RESUME");
        }
      }
    } finally {
      // Incremented in finally so the count stays balanced with onActivityStopped even if loading
      // state throws.
      ++activityCount;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    new PageVisitTracker.VisitState().onVisitResumed(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Recording the pause time lets the next resume measure the time spent away.
    new PageVisitTracker.VisitState().onVisitPaused(activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    --activityCount;
    // App suspend
    if (activityCount == 0) {
      Log.d(logTag, "SUSPEND");
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // 300 ms after the task root is destroyed, expireVisit moves the stored pause time back 30 s.
    // Example: a pause at T becomes T-30,000, so a resume at T+1,000 sees a gap of 31,000 ms and
    // starts a new visit. The Handler is bound to the calling thread's looper.
    if (activity.isTaskRoot()) {
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          new PageVisitTracker.VisitState().expireVisit();
        }
      }, 300);
    }
  }

  @Override
  public void onActivitySaveInstanceState(
    Activity activity, Bundle outState
  ) { }

  @Override
  public void onActivityCreated(
    Activity activity, Bundle savedInstanceState
  ) { }

  /***
   * register ActivityLifecycle callbacks to receive Activity lifecycle events
   */
  private void registerCallbacks(Context context) {
    if (context == null)
      return;

    // A null context means nothing is registered. Otherwise the application context must be an
    // Application for the cast to succeed.
    Application application = (Application) context.getApplicationContext();
    application.registerActivityLifecycleCallbacks(this);
  }

  public String getVisitInfo() {
    return new VisitState().loadState().toString();
  }

  public class VisitState {
    // App startup, App first opening by a user, this field won't change unless it
    // is app opening.
    private long startupTimestamp;
    private int openCount;
    private int startupVisitCount;
    private int sumVisitCount;
    // time when an Activity has been resumed
    private long visitStartTimestamp;
    // time when an Activity has been paused
    private long visitEndTimestamp;

    public VisitState() {
    }

    /**
     * Writes all six fields, including ones the caller did not touch. For that reason every method
     * that saves first calls loadState, or stale in-memory zeros would overwrite stored values.
     */
    private VisitState saveState() {
      PrefsUtil.putLong(context,
                        startupKey,
                        startupTimestamp);
      PrefsUtil.putLong(context,
                        visitStartKey,
                        visitStartTimestamp);
      PrefsUtil.putLong(context,
                        visitEndKey,
                        visitEndTimestamp);
      PrefsUtil.putInt(context,
                       openCountKey,
                       openCount);
      PrefsUtil.putInt(context,
                       startupVisitKey,
                       startupVisitCount);
      PrefsUtil.putInt(context,
                       sumVisitKey,
                       sumVisitCount);
      return this;
    }

    /**
     * Missing timestamps default to now, so with no saved data a resume sees a zero gap
     * and is not a new visit. Missing counts default to 0.
     */
    private VisitState loadState() {
      long cur = System.currentTimeMillis();
      this.startupTimestamp = PrefsUtil.getLong(context,
                                                startupKey,
                                                cur);
      this.visitStartTimestamp = PrefsUtil.getLong(context,
                                                   visitStartKey,
                                                   cur);
      this.visitEndTimestamp = PrefsUtil.getLong(context,
                                                 visitEndKey,
                                                 cur);
      this.openCount = PrefsUtil.getInt(context,
                                        openCountKey,
                                        0);
      this.startupVisitCount = PrefsUtil.getInt(context,
                                                startupVisitKey,
                                                0);
      this.sumVisitCount = PrefsUtil.getInt(context,
                                            sumVisitKey,
                                            0);
      return this;
    }

    /**
     * The activity argument is not used. While a visit is open, visitEndTimestamp is 0, so the gap
     * equals now and any resume before a pause counts as new.
     */
    private boolean isNewVisit(Activity activity) {
      long now = System.currentTimeMillis();
      // Any activity, root or not, starts a new visit only after more than 30 s in the background,
      // so moving between activities is no new visit.
      long backgroundTime = now - this.visitEndTimestamp;
      return backgroundTime > 30 * 1000;
    }

    public void onVisitResumed(Activity activity) {
      loadState();
      long now = System.currentTimeMillis();
      // A new visit adds one to openCount and sumVisitCount, moves startupTimestamp to now and
      // restarts startupVisitCount at 0. It is saved at once, and again below with the visit
      // timestamps.
      if (isNewVisit(activity)) {
        ++this.openCount;
        this.startupTimestamp = now;
        this.startupVisitCount = 0;
        ++this.sumVisitCount;
        saveState();
        Log.d(logTag, "STARTUP");
      }
      this.visitStartTimestamp = now;
      this.visitEndTimestamp = 0 /* assign zero to mean visit has not ended */;
      saveState();
    }

    public void onVisitPaused(Activity activity) {
      loadState();
      this.visitEndTimestamp = System.currentTimeMillis();
      saveState();
    }

    @Override
    public String toString() {
      return "";
    }

    public boolean shouldRecordResume(Activity activity) {
      loadState();
      return isNewVisit(activity);
    }

    /**
     * If no pause was stored since the last resume, the 0 end time becomes -30,000.
     */
    public void expireVisit() {
      loadState();
      this.visitEndTimestamp -= 30 * 1000;
      saveState();
    }

    /**
     * Measures from the visit start, not the pause, and uses fields as already loaded. Example: a
     * start of 1,000, now 5,000 and a gap of 3,000 give 4,000 > 3,000, so true.
     */
    public boolean exceedsVisitGap(long now, long gap) {
      return now - this.visitStartTimestamp > gap;
    }
  }
}
