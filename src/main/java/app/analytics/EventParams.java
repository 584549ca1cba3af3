package app.analytics;

import app.deviceutil.MiscUtil;
import sdk.model.AppEvent;

import java.util.Map;

/**
 * TA schema 定义
 * <pre>
 *  ── pv              会话识别id
 *  ── vt              时间戳（毫秒）
 *  ── e_key           事件标记
 *  ── e_type          事件类型        默认为bas_sdk_event
 *  ── se_ost          启动模式
 *  ── e_dur           停留/持续时间（毫秒）
 *  ── vc              访问数量
 * </pre>
 */
public class EventParams extends ParamMap {

  public EventParams(AppEvent details) {
    putEntry("pv", details.getSession());
    // timestamp in base 36
    putEntry(
      "vt",
      MiscUtil.toBase36(details.getTime()));
    putEntry("e_key", details.getEventKey());
    putEntry("e_type", "bas_sdk_event");
    if (details.getLaunchMode() != null) {
      // Stores the ordinal, so reordering LaunchMode constants changes the reported values. The
      // entry is omitted when the mode is null.
      putEntry("se_ost", details.getLaunchMode().ordinal());
    }
    // e_dur and vc are always written, even for events that carry no duration.
    putEntry("e_dur", details.getDuration());
    putEntry("vc", details.getVisitCount());
  }

  public Object putEntry(String k, Object v) {
    return super.put(k, v);
  }

  @Override
  public Object put(String key, Object value) {
    return putEntry(key, value);
  }

  @Override
  public void putAll(Map<? extends String, ? extends Object> m) {
    super.putAll(m);
  }
}
