/*
 * Stand-in for the ORMMA ad renderer's OrmmaView (an ad renderer is not rebuilt): a WebView that
 * loads the saved ad file with the ready script added to it.
 */
package org.ormma.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import mobi.cyleren.android.appwrapper.CylerenAdController;

public class OrmmaView extends WebView {
	public OrmmaView(Context context, CylerenAdController controller, Activity activity) {
		super(context);
	}

	public void loadFile(String path, String script) throws IOException {
		String ad = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		loadDataWithBaseURL("file://" + path, ad + script, "text/html", "UTF-8", null);
	}
}
