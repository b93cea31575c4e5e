// Stand-in for a Google Mobile Ads internal consent holder that app.webview.DependencyContainer fills; nothing reads it.
package billing;

public class ConsentState {
    public Object callback, request, listener, response;
    public boolean granted;
}
