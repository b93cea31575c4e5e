// Stand-in for Google Mobile Ads' search-ad query parameters (query, publisher id, app version, extras).
package request;

import java.util.Map;

public class QueryParams {
    public String query;
    public String publisherId;
    public String appVersion;
    public Map<String, String> extras;
}
