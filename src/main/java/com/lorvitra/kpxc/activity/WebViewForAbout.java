/*
 * Page viewer that loads the "url" extra, or "Url" when that extra is missing, into a WebView with
 * JavaScript on, and shows the "title" extra as the header.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvitra.kpxc.R;

/**
 * 网页显示：标题取"title"，地址取"url"（新闻卡片传"Url"）
 */
public class WebViewForAbout extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_web_view);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra("url");
		// Only a missing "url" extra falls back; an empty string is loaded as given.
		if (url == null) {
			url = getIntent().getStringExtra("Url");
		}
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
