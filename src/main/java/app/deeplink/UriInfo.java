/*
 * Splits a URL string into scheme, host, path, query and a combined path-and-query string, all
 * computed once in the constructor and kept in final fields. Parsing is a plain index search for
 * "://", "?" and "/", with no decoding. parseAction then takes an action string from the
 * path-and-query text. Equality, hashing and toString use only the original url, so two UriInfo
 * objects are equal exactly when their input strings are equal.
 */
package app.deeplink;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class UriInfo {
	private final String url;
	private final String scheme;
	private final String host;
	private final String path;
	private final String query;
	private final String pathAndQuery;
	private final String action;

	public UriInfo(String url){
		this.url = url;
		String scheme = null;
		String host = null;
		String path = null;
		String query = null;
		String pathAndQuery = null;
		String action = null;
		int start =  StringsKt.indexOf(url,"://",0,false);
		if(start == -1){
			// without a scheme separator every part stays null
		} else {
			scheme = url.substring(0,start);

			String str = url.substring( start + 3);
			// Only the first '?' splits; everything after it is the query. A trailing '?' gives an
			// empty query rather than null.
			int idx = StringsKt.indexOf(str,'?',0,false);
			String tmpStr = str;
			if(idx != -1){
				tmpStr = str.substring(0,idx);
			}
			if(idx != -1){
				query = str.substring(idx + 1);
			}

			// host runs up to the first '/', and path keeps that slash. In the example, host is
			// "host" and path is "/a"; with no slash, path stays null.
			int idx2 = StringsKt.indexOf(tmpStr,'/',0,false);
			host = tmpStr;
			if(idx2 != -1){
				host = tmpStr.substring(0,idx2);
			}

			if(idx2 != -1){
				path = tmpStr.substring(idx2);
			}
			// path without its leading slash, followed by the query if there is one
			if(path != null && path.length() > 1){
				if(query != null && query.length() != 0){
					pathAndQuery = path.substring(1) + "?" + query;
				} else {
					pathAndQuery = path.substring(1);
				}
			}
			// In the example, pathAndQuery is "a?b=1", which has no action key, so action is also
			// "a?b=1".
			action = parseAction(pathAndQuery);
		}
		this.scheme = scheme;
		this.host = host;
		this.path = path;
		this.query = query;
		this.pathAndQuery = pathAndQuery;
		this.action = action;
	}

	// Returns the quoted value after "action":, or the whole text when that key is absent.
	private String parseAction(String q){
		if(q == null || q.length() == 0){
			return null;
		}
		// The key includes its quotes and colon, 9 characters in all, which is why the text is cut
		// at idx + 9 below.
		int idx = StringsKt.indexOf(q,"\"action\":",0,false);
		if(idx == -1){
			return q;
		}

		String str = q.substring( idx + 9);
		str = StringsKt.trimStart(str).toString();

		// After leading whitespace, the value must open with a quote; an unquoted value yields
		// null.
		if(!StringsKt.startsWith(str,"\"",false)){
			return null;
		}

		// idx1 is always 0 after the startsWith check, and the value ends at the next quote: for
		// "{\"action\": \"play\"}" the result is "play".
		int idx1 = StringsKt.indexOf(str,"\"",0,false);
		if(idx1 == -1){
			return null;
		}
		int idx2 = StringsKt.indexOf(str,"\"",idx1 + 1,false);
		if(idx2 == -1){
			return null;
		}
		String s2 = str.substring(idx1 + 1,idx2);
		return s2;
	}

	@Override
	public String toString(){
		return ("UriInfo(url=" + this.url + ")");
	}

	@Override
	public int hashCode(){
		int i1 = (this.url).hashCode();
		return i1;
	}

	@Override
	public boolean equals(Object obj){
		if(this == obj){
			return true;
		}
		if( !(obj instanceof UriInfo) ){
			return false;
		}
		UriInfo temp = (UriInfo)obj;
		if( !(Intrinsics.areEqual(url,temp.url)) ){
			return false;
		}
		return true;
	}

	public final String getUrl() {
		return url;
	}

	public final String getScheme() {
		return scheme;
	}

	public final String getHost() {
		return host;
	}

	public final String getPath() {
		return path;
	}

	public final String getQuery() {
		return query;
	}

	public final String getPathAndQuery() {
		return pathAndQuery;
	}

	public final String getAction() {
		return action;
	}

}
