/*
 * Shows help content by loading the address held in the mysourcepath string resource into a
 * WebView with JavaScript enabled; the layout is set before findViews and openMyRes so the WebView
 * exists when it is loaded.
 */
package com.dalsabex.iVMS.Help;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dalsabex.iVMS.R;

public class HelpActivity extends Activity {

	private WebView m_oWebView = null;    
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getString(R.string.help_title).toString());
		setContentView(R.layout.helpactivity);
		
		findViews();
		openMyRes();
	}
	private void findViews()
	{
		m_oWebView =(WebView)findViewById(R.id.web_webView);
	}
	private void openMyRes()
	{

		 m_oWebView.getSettings().setJavaScriptEnabled(true);
		 
		 String mysorpath = getString(R.string.mysourcepath).toString();

		 m_oWebView.loadUrl(mysorpath);  
	}
}
