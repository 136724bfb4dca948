/*
 * Shows a web page from the url intent extra in a WebView, with JavaScript and DOM storage on and
 * a custom user agent. Its WebViewClient routes taps: mvid links open a card pager, .dec links go
 * to StartActivity as a new deck, links on the same host open another NewsActivity and other links
 * go to an outside viewer. A progress bar follows page loads, and the menu's refresh item reloads
 * the page.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prilaren.prilaren.ui.DbNavActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class NewsActivity extends DbNavActivity {
	WebView mWebView;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_news, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitem_refresh:
			mWebView.reload();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mWebView = (WebView) findViewById(R.id.webView);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setUserAgentString("DeckedWebView");
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading (WebView view, String url) {
				if (url.startsWith("mvid:")) {
					// The card id is the text after the five-character mvid: prefix, so mvid:123
					// opens the pager with the single id 123.
					int mvid = Integer.parseInt(url.substring(5));
					int mvids[] = new int[] { mvid };
					Intent i = new Intent(NewsActivity.this, CardPagerActivity_News.class);
					i.putExtra("mvids", mvids);
					startActivity(i);
					return true;
				} else if (url.endsWith(".dec")) {
					Intent intent = new Intent(getActivity(), StartActivity.class);
                    // REORDER_TO_FRONT brings an existing StartActivity forward instead of
                    // stacking a new one. The deck url and the newdeck extra go with it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setData(Uri.parse(url));
                    intent.putExtra("newdeck", true);
					startActivity(intent);
					return true;
				} else {
					try {
						URL currentUrl = new URL(getArgUrl());
						URL targetUrl = new URL(url);
						// Hosts are compared against the url this activity was started with, not
						// the page now shown. Each same-host link gets its own activity on the
						// back stack.
						if (currentUrl.getHost().equals(targetUrl.getHost())) {
							Intent i = new Intent(NewsActivity.this, NewsActivity.class);
							i.putExtra("url", url);
							startActivity(i);
						} else {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							getActivity().startActivity(i);
						}
						return true;
					} catch (MalformedURLException e) {
					}
	
					// This is reached only when either url fails to parse, so such links still go
					// to an outside viewer.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getActivity().startActivity(i);
					return true;
				}
			}
			
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
		    }
		    
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
				findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		    }

		    @Override
		    public void onPageFinished(WebView view, String url) {
				findViewById(R.id.progressBar).setVisibility(View.GONE);				
		    }
		});
		mWebView.loadUrl(getArgUrl());
	}
	
    private String getArgUrl() {
    	return getIntent().getStringExtra("url");
    }
    
    @Override
    protected void onDestroy() {
    	// Detaching the client stops its callbacks from reaching this activity after it is
    	// destroyed.
    	mWebView.setWebViewClient(null);
    	super.onDestroy();
    }

    Activity getActivity() {
    	return this;
    }

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_webview;
	}
}
