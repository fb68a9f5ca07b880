/*
 * Shows a titled web page whose title and URL arrive in the launching Intent's extras under
 * "title" and "url". The WebView gets PageLoadClient for page events and ProgressClient for the
 * progress bar, and LocationHandler becomes the activity's handler. After a page finishes,
 * startLocationUpdates may start a PollingRunnable thread that keeps messaging that handler until
 * onDestroy clears isActive. The hardware back key walks WebView history before leaving.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.ui.ExActivity;

public class PublicWebActivity extends ExActivity {

	private ImageView backButton;
	private TextView titleView;
	/**
	 * Stays empty when no title extra is given; url stays null without a url extra, and then
	 * nothing is loaded.
	 */
	private String title = "";
	private String url = null;
	ProgressBar progressBar;
	Animation fadeOutAnimation;
	WebSettings webSettings;
	String latitude;
	String longitude;
	 /**
	  * Read by PollingRunnable's loop on its own thread; onDestroy sets it to false to end the
	  * polling.
	  */
	 boolean isActive = true;
	WebView webView;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.public_web_com_lanlador_framework_pay);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("title")) {
				title = bundle.getString("title");
			}
			if (bundle.containsKey("url")) {
				url = bundle.getString("url");
			}
		}
		this.backButton = ((ImageView) findViewById(R.id.img_back));
		this.webView = ((WebView) findViewById(R.id.public_web_webview));

		this.titleView = ((TextView) findViewById(R.id.tv_title));
		this.titleView.setText(this.title);
		this.progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
		this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.hide_fade_out_com_lanlador_framework);
		this.webSettings = this.webView.getSettings();
		this.webSettings.setJavaScriptEnabled(true);
		this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		this.webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked until PageLoadClient.onPageFinished unblocks them, so they
		// load only after the page itself has finished.
		this.webSettings.setBlockNetworkImage(true);
		this.webSettings.setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= 19) {
			this.webSettings.setLoadsImagesAutomatically(true);
		} else {
			this.webSettings.setLoadsImagesAutomatically(false);
		}
		this.webView.setWebViewClient(new PageLoadClient(this));
		this.webView.setWebChromeClient(new ProgressClient(this));
		this.backButton.setOnClickListener(new BackClickListener(this));

		this.handler = new LocationHandler(this);
		if (this.url != null) {
			this.webView.loadUrl(this.url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isActive = false;
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Key code 4 is KEYCODE_BACK; consuming it while history exists keeps the activity open
		// and steps the page back instead.
		if ((paramInt == 4) && (this.webView.canGoBack())) {
			this.webView.goBack();

			return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	// Only the nearby-points page gets the current location pushed into it.
	public final void startLocationUpdates() {
		// The check uses the URL from the extras, not the page currently shown. Each finished page
		// in such an activity starts one more polling thread.
		if ((this.url != null) && (this.url.equals(PageUrl.URL_NEARPOINT.getPageUrl()))) {

			new Thread(new PollingRunnable(this)).start();
		}
	}
}
