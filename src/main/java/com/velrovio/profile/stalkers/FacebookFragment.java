/*
 * Shows the mobile Facebook site inside a WebView with a modal spinner dialog over it.
 * onCreateView must run first because it creates the WebView. loadFacebook then starts the page
 * load and shows the dialog, and the nested client closes that dialog when a page finishes. The
 * dialog field is shared between loadFacebook and the client, so loadFacebook must run before any
 * page can finish.
 */
package com.velrovio.profile.stalkers;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.natasa.progressviews.CircleSegmentBar;
import com.natasa.progressviews.utils.ProgressStartPoint;

public class FacebookFragment extends android.support.v4.app.Fragment {
	WebView webView;
	View rootView;
	Dialog progressDialog;
	public class FacebookWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView itself load every link, so navigation stays inside
			// this view instead of going to another app.
			return false;
		};
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Fires for each finished page; Dialog.dismiss on a dialog that is already closed has
			// no further effect.
			progressDialog.dismiss();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);			
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_facebook, null);
		webView = (WebView) rootView.findViewById(R.id.webview_facebook);
		webView.setWebViewClient(new FacebookWebViewClient());
		// JavaScript is turned on so that the mobile site's scripts run.
		webView.getSettings().setJavaScriptEnabled(true);
		return rootView;
	}
	public void loadFacebook() {		
		webView.loadUrl("https://m.facebook.com");
		// loadUrl only starts the load, and onPageFinished arrives later on the UI thread, so
		// show() still runs before the dismiss.
		progressDialog = createProgressDialog();
		progressDialog.show();
	}
	public Dialog createProgressDialog() {
    	Dialog progress = new Dialog(getActivity());
    	progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE); 	
		progress.setContentView(R.layout.progress_facebook);
		// Neither the back key nor a touch outside closes it, so onPageFinished is the only path
		// that removes it.
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		CircleSegmentBar circleSegmentBar = (CircleSegmentBar) progress.findViewById(R.id.segment_bar);
		circleSegmentBar.setCircleViewPadding(2);
        circleSegmentBar.setWidth(250);
        circleSegmentBar.setWidthProgressBackground(25);
        circleSegmentBar.setWidthProgressBarLine(25);
        circleSegmentBar.setStartPositionInDegrees(ProgressStartPoint.BOTTOM);
        circleSegmentBar.setProgressIndeterminateAnimation(2000);
        return progress;
    }	
	@Override
	public void onPause() {	
		super.onPause();
	}
}
