/*
 * Order tab: a fragment that loads a fixed order page into a WebView with JavaScript on and keeps
 * links inside it.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvitra.kpxc.R;

/**
 * 服务-订单：显示订单网页
 */
@SuppressLint("NewApi")
public class WebViewForOrder extends Fragment {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_web_view, container, false);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		WebView webView = (WebView) view.findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The address is fixed in code, so every instance shows the same page.
		webView.loadUrl("http://app.example:9100/managesite/IMetro/Order.html");
		return view;
	}
}
