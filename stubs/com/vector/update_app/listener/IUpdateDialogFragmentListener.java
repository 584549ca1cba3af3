// Stand-in for the update-app library's dialog listener; the app shows its own dialog, so the
// stand-in keeps it only.
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
