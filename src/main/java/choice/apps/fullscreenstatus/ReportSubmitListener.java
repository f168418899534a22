/*
 * Validates and sends the report form. A report type must be checked in reportRadioGroup and the
 * trimmed message must be non-empty. The message then gets a diagnostic footer, the keyboard is
 * closed, and the report goes to sendFeedbackToServer with the checked radio button's id as its
 * type. Finally the report sheet is hidden.
 */
package choice.apps.fullscreenstatus;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ReportSubmitListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    ReportSubmitListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onClick(View view) {
        int checkedRadioButtonId = this.activity.reportRadioGroup.getCheckedRadioButtonId();
        String message = this.activity.reportEditText.getText().toString().trim();
        String videoId = this.activity.videoModel.getStatusId();
        // getCheckedRadioButtonId returns -1 when no option is checked.
        if (checkedRadioButtonId != -1) {
            // Whitespace-only text trims to empty and is rejected here; ErrorClearCallback removes
            // the error mark when the sheet hides.
            if (message.equals("")) {
                this.activity.reportEditText.requestFocus();
                this.activity.reportEditText.setError("Required");
                return;
            }
            // The footer comes after three line breaks and holds version 1.1, the OS release, the
            // device name, a portrait or landscape tag and a fixed developer tag.
            message = message + "\n\n\n(Ver : " + "1.1" + "\nOS : " + Build.VERSION.RELEASE + "\nDEVICE : " + StatusUtils.getDeviceName() + ")" + (this.activity.orientation.equals("portrait") ? "\nREPORT_FROM_PORTRAIT_VIDEO" : "\nREPORT_FROM_LANDSCAPE_VIDEO") + "\nAPP_DEVELOPER";
            Log.d("myReportMsg", message);
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            VideoDetailsActivity.sendFeedbackToServer(this.activity, checkedRadioButtonId, videoId, message);
            // The send has already been started, so a failure to hide the sheet is only logged.
            try {
                this.activity.reportSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StatusUtils.showSnackbar(view, "Please select any report type");
        }
    }
}
