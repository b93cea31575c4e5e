/*
 * A WebViewClient that overrides nothing, so every callback keeps WebViewClient's default
 * behaviour.
 */
package app.ui;

import android.webkit.WebViewClient;

public final class EmptyWebViewClient extends WebViewClient {

	}
