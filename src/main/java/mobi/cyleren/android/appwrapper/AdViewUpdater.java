/*
 * Applies one UI change to the controller's activity, chosen by the controller's uiAction code.
 * The controller must set uiAction, and any fields the matching branch reads, before running this.
 * Code 0 builds a loading screen, 1 hides the spinner, 6 clears the ad, and 4 builds and loads the
 * ad panel. Codes 5, 2 and 3 toggle menu buttons, and 7 shows a retry dialog. The menu branches
 * only change controller flags and call invalidateOptionsMenu, so the activity's menu code must
 * read those flags. Any exception is swallowed, which can leave the screen partly updated.
 */
package mobi.cyleren.android.appwrapper;

import android.app.AlertDialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import org.ormma.view.OrmmaView;

class AdViewUpdater implements Runnable {
 final CylerenAdController controller;
 
 
 
 AdViewUpdater (CylerenAdController controller) {
  this.controller=controller;
 }
 
 public void run () {
  try {
   // Code 0 builds a centered spinner screen. It replaces the content only when the app activity
   // hasn't started, the app view isn't shown, or runExitInstance is set. It then records which of
   // static ad, app view and ad request must be resumed later.
   if (controller.uiAction == 0) {
    LinearLayout.LayoutParams lp;
    LinearLayout linearLayoutReady = new LinearLayout(controller.context);
    linearLayoutReady.setOrientation(LinearLayout.VERTICAL);
    linearLayoutReady.setGravity(Gravity.CENTER_HORIZONTAL
      | Gravity.CENTER_VERTICAL);
    controller.progressBar = new ProgressBar(controller.context, null,
      android.R.attr.progressBarStyle);
    controller.progressBar.setVisibility(View.VISIBLE);
    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT);
    controller.progressBar.setLayoutParams(lp);
    linearLayoutReady.addView(controller.progressBar);
    if (!controller.activity.appActivityStarted || !controller.appViewShown
      || controller.activity.runExitInstance) {
     controller.activity.setContentView(linearLayoutReady);
    }
    if (controller.staticAdShown) {
     controller.resumeStaticAd = true;
    }
    if (controller.appViewShown) {
     controller.resumeAppView = true;
    }
    if (controller.adRequested) {
     controller.resumeAdRequest = true;
    }

   } else if (controller.uiAction == 1) {
    // Code 1 relies on progressBar having been created by an earlier code 0.
    controller.progressBar.setVisibility(View.INVISIBLE);
   } else if (controller.uiAction == 6) {
    // Code 6 refreshes the menu, then empties the ad view, the spinner and the panel, each only if
    // it exists.
    controller.activity.invalidateOptionsMenu();
    if (controller.adComponentView != null) {
     controller.adComponentView.clearView();
    }
    if (controller.progressBar != null
      && (controller.progressBar.getVisibility() == ProgressBar.VISIBLE)) {
     controller.progressBar.setVisibility(ProgressBar.INVISIBLE);
    }
    if (controller.adPanel != null) {
     controller.adPanel.removeAllViews();
    }
   } else if (controller.uiAction == 4) {
    // Code 4 clears the old panel before the adPanel reference is replaced by a new one.
    controller.clearAdPanel();
    LinearLayout.LayoutParams lp;
    controller.adPanel = new LinearLayout(controller.context);
    lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
      LayoutParams.WRAP_CONTENT);
    controller.adPanel.setLayoutParams(lp);
    controller.adPanel.setOrientation(LinearLayout.VERTICAL);
    // showAt here is the controller's static field. Both "start" and "mid" write startAd.html, and
    // "end" writes endAd.html. Any other value, or a static ad already shown, keeps the previous
    // adHtmlFile.
    if (CylerenAdController.showAt.equals("start") || CylerenAdController.showAt.equals("mid")) {
     if (!controller.staticAdShown)
      controller.adHtmlFile = controller.saveToFile(controller.adResponse,
        "startAd.html");
    } else if (CylerenAdController.showAt.equals("end")) {
     if (!controller.staticAdShown)
      controller.adHtmlFile = controller.saveToFile(controller.adResponse, "endAd.html");
    }
    ScrollView svAdLayout = new ScrollView(controller.context);
    controller.adComponentView = new OrmmaView(controller.context,
      controller, controller.activity);
    LinearLayout.LayoutParams llAd = new LinearLayout.LayoutParams(
      LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    llAd.setMargins(0, 10, 0, 0);
    svAdLayout.setLayoutParams(llAd);
    controller.adComponentView.requestFocus();
    controller.adComponentView.getSettings().setPluginsEnabled(false);
    controller.adComponentView.getSettings().setJavaScriptEnabled(true);
    // Before API 17 the ad's script could reach any Java object through this interface by reflection.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
     controller.adComponentView.addJavascriptInterface(controller.jsInterface,
       "CylerenAdControllerInterface");
    }
    // The view loads the saved file together with the text of the asset cyleren_ormmaReady.txt.
    controller.adComponentView.loadFile(controller.adHtmlFile,
      controller.readAssetFile("cyleren_ormmaReady.txt"));
    svAdLayout.addView(controller.adComponentView);
    if (controller.progressBar != null
      && (controller.progressBar.getVisibility() == ProgressBar.VISIBLE)) {
     controller.progressBar.setVisibility(ProgressBar.INVISIBLE);
    }
    controller.adPanel.addView(svAdLayout);
    // The content is swapped only after the scroll view and panel are fully built.
    controller.activity.setContentView(controller.adPanel);

   } else if (controller.uiAction == 5) {
    // Code 5 reads showAt from the config bundle rather than the static field, ignoring case.
    // "end" enables the exit button and anything else enables skip.
    if (controller.cylerenConfigBundle.getString("showAt")
      .equalsIgnoreCase("end")) {
     controller.showExitButton = true;
    } else {
     controller.showSkipButton = true;
    }
    controller.activity.invalidateOptionsMenu();
   } else if (controller.uiAction == 2) {
    // Codes 2 and 3 show and hide the cancel button.
    controller.showCancelButton = true;
    controller.activity.invalidateOptionsMenu();
   } else if (controller.uiAction == 3) {
    controller.showCancelButton = false;
    controller.activity.invalidateOptionsMenu();
   }else if (controller.uiAction == 7) {

	   // Code 7 shows a non-cancelable dialog, so the user must choose retry or cancel. Both
	   // listeners receive this updater so they can reach the controller.
	   AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity);
	  builder.setMessage(controller.retryMessage)
	        .setCancelable(false)
	        .setPositiveButton(controller.retryLabel, new RetryClickListener(this))
	        .setNegativeButton(controller.cancelLabel, new CancelClickListener(this));
	  builder.show();
   // -1 matches no branch, so running this again does nothing until the controller sets a new
   // code.
   controller.uiAction = -1;
}

   
  } catch (Exception exp) {
  }
 }

}
