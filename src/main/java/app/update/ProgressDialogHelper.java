/*
 * Keeps one static horizontal progress dialog for update downloads. show creates it and the update
 * methods move the bar. Any update that reaches the maximum dismisses the dialog and clears the
 * field, just as dismiss does. After that, every update call returns early because the field is
 * null. Values passed in bytes are shown in whole megabytes.
 */
package app.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

public  class ProgressDialogHelper {

    /**
     * Static-only holder; the public constructor always throws.
     */
    public ProgressDialogHelper(){ throw new UnsupportedOperationException("cannot be instantiated"); }
    public static ProgressDialog progressDialog;
    @SuppressLint("NewApi")
    public static void show(Activity activity, String message, boolean mb){
        // Dismissing first clears the field, so the null check below always holds and every call
        // builds a new dialog for the given activity.
        dismiss();
        if(progressDialog == null){
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            // The number format is set only when the dialog is created, so mb applies only to this
            // call's dialog.
            if(mb){
                progressDialog.setProgressNumberFormat("%2dMB/%1dMB");
            }
        }
        if(!TextUtils.isEmpty(message)){
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }
    public static void dismiss(){
        if(progressDialog!=null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void setProgress(int pro) {
        if (progressDialog == null)
            return;
        progressDialog.setProgress(pro);
        // Reaching or passing the maximum closes the dialog; with ProgressDialog's default maximum
        // of 100, pro acts as a percentage.
        if(progressDialog.getProgress() >= progressDialog.getMax()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void updateProgressAndMax(long totalSize,long pro){
        if(progressDialog == null)
            return;
        // The maximum is set only on the first report, when pro is 0; later calls keep it. For
        // example, a total of 52428800 bytes gives a maximum of 50.
        if(pro == 0){
            progressDialog.setMax((int) totalSize/1024/1024);
        }
        progressDialog.setProgress((int)pro/1024/1024);
        if(progressDialog.getProgress() >= progressDialog.getMax()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void updateProgressMb(long pro) {
        if (progressDialog == null)
            return;
        // The maximum must be set first, through setMaxMb or updateProgressAndMax; otherwise
        // progress is compared against the default maximum.
        progressDialog.setProgress((int)pro/1024/1024);
        if(progressDialog.getProgress() >= progressDialog.getMax()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    public static void setMaxMb(long max) {
        if (progressDialog != null) {
            progressDialog.setMax((int) max/1024/1024);
        }

    }
}
