package smoke;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void t() {
    assertEquals("吉林省政府", RuntimeEnvironment.getApplication().getString(com.eltetor.omsg.chat.mobile_govClound_jl.R.string.app_name));
    androidx.appcompat.app.AppCompatActivity a = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    a.setTheme(com.eltetor.omsg.chat.mobile_govClound_jl.R.style.AppTheme);
    new com.google.android.material.tabs.TabLayout(a);
    new com.scwang.smart.refresh.layout.SmartRefreshLayout(a);
  }
}
