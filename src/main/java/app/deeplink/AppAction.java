/*
 * Models the actions the app can take as one abstract type with a nested final subclass per
 * action. Stateless actions are singletons reached through INSTANCE. Each is built once in a
 * static initializer, equals any object of its own class and returns a fixed hash. Actions that
 * carry data keep one or two final fields set in the constructor and compare them with
 * Intrinsics.areEqual. Their toString prints Name(field=value). None of the instances can change
 * after construction, so callers can share them and compare them by value.
 */
package app.deeplink;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.co.branetor.kong.data.remote.response.AodListInfo;
import kr.co.branetor.kong.data.remote.response.FBLoginInfo;
import kr.co.branetor.kong.data.remote.response.FavoriteInfo;
import kr.co.branetor.kong.data.remote.response.LoginUserInfo;

/**
 * Abstract root of all the actions. The private no-argument constructor keeps direct construction
 * inside this class. The marker constructor chains to it, so nested subclasses call super(null).
 */
public abstract class AppAction {
	private AppAction(){
	}
	// Called by the subclasses with a null marker.
	public AppAction(DefaultConstructorMarker marker) {
      // Delegates to the private constructor; the marker value is never read.
      this();
	}

	/**
	 * Stateless action. Any UnknownScheme equals any other, but the private constructor means only
	 * INSTANCE is created here.
	 */
	public static final class UnknownScheme extends AppAction {
		/**
		 * Assigned in the static initializer below, so it is non-null once the class has been
		 * initialized.
		 */
		public static final AppAction.UnknownScheme INSTANCE;
		@Override
		public String toString(){
			return "UnknownScheme";
		}

		@Override
		public int hashCode(){
			// Fixed constant, so all instances hash alike, consistent with equals accepting any
			// UnknownScheme.
			int i1 = -1759787306;
			return i1;
		}

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			// With no fields, the class check alone decides equality; a null argument fails
			// instanceof and gives false.
			if( !(obj instanceof UnknownScheme) ){
				return false;
			}
			return true;
		}
		static{
			// Runs once, when the class is initialized, before any code can read INSTANCE.
			AppAction.UnknownScheme temp = new AppAction.UnknownScheme();
			INSTANCE = temp;
		}

		private UnknownScheme(){
			super(null);
		}

	}
	/**
	 * Action carrying one URL; two OutLinks are equal when their url strings are equal.
	 */
	public static final class OutLink extends AppAction {
		private final String url;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof OutLink) ){
				return false;
			}
			OutLink temp = (OutLink)obj;
			// Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
			// first argument, so a null url does not throw here.
			if( !(Intrinsics.areEqual(url,temp.url)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = 0;
			// Hashes url directly, so url must be non-null for hashing; a null url throws
			// NullPointerException.
			i1 = (url.hashCode());
			return i1;
		}

		@Override
		public String toString(){
			// Field values are concatenated as they are, so a null url prints as "null".
			String str = "OutLink(url=" + url + ")";
			return str;
		}

		public final String getUrl() {
			return url;
		}
		public OutLink(String url1){
			super(null);
			this.url = url1;
		}

	}
	/**
	 * Action with an optional title and a URL; equality checks title first, then url, and both
	 * must match.
	 */
	public static final class NewWebView extends AppAction {
		private final String title;
		private final String url;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof NewWebView) ){
				return false;
			}
			NewWebView temp = (NewWebView)obj;
			if( !(Intrinsics.areEqual(title,temp.title)) ){
				return false;
			}
			if( !(Intrinsics.areEqual(url,temp.url)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = 0;
			// A null title contributes 0, but url below is hashed directly and must be non-null.
			if(title == null){
				i1 = 0;
			} else {
				i1 = (title.hashCode());
			}
			// Combines the fields as titleHash * 31 + urlHash; with a null title the result is
			// just url.hashCode().
			return (i1 * 31 + (url.hashCode()));
		}

		@Override
		public String toString(){
			String str = "NewWebView(title=" + title + ", url=" + url + ")";
			return str;
		}

		public final String getTitle() {
			return title;
		}

		public final String getUrl() {
			return url;
		}
		public NewWebView(String title1, String url1){
			super(null);
			this.title = title1;
			this.url = url1;
		}

	}
	/**
	 * Same shape as OutLink: one url field, compared by value and hashed directly.
	 */
	public static final class MelonWebView extends AppAction {
		private final String url;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof MelonWebView) ){
				return false;
			}
			MelonWebView temp = (MelonWebView)obj;
			if( !(Intrinsics.areEqual(url,temp.url)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = 0;
			i1 = (url.hashCode());
			return i1;
		}

		@Override
		public String toString(){
			String str = "MelonWebView(url=" + url + ")";
			return str;
		}

		public final String getUrl() {
			return url;
		}
		public MelonWebView(String url1){
			super(null);
			this.url = url1;
		}

	}
	/**
	 * Wraps login user data. Unlike the URL actions, its hashCode accepts a null payload.
	 */
	public static final class LoginResult extends AppAction {
		private final LoginUserInfo loginUserInfo;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof LoginResult) ){
				return false;
			}
			LoginResult temp = (LoginResult)obj;
			if( !(Intrinsics.areEqual( loginUserInfo,temp.loginUserInfo)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = 0;
			// A null loginUserInfo hashes to 0, matching equals, where two null payloads are
			// equal.
			if(loginUserInfo == null){
				i1 = 0;
			} else {
				i1 = (loginUserInfo.hashCode());
			}
			return i1;
		}

		@Override
		public String toString(){
			String str = "LoginResult(loginUserInfo=" + loginUserInfo + ")";
			return str;
		}

		public final LoginUserInfo getLoginUserInfo() {
			return loginUserInfo;
		}
		public LoginResult(LoginUserInfo loginUserInfo1){
			super(null);
			this.loginUserInfo = loginUserInfo1;
		}

	}
	/**
	 * Stateless singleton like UnknownScheme, with its own fixed hash and name.
	 */
	public static final class WebViewClose extends AppAction {
		public static final AppAction.WebViewClose INSTANCE;
		@Override
		public String toString(){
			return "WebViewClose";
		}

		@Override
		public int hashCode(){
			int i1 = -412489672;
			return i1;
		}

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof WebViewClose) ){
				return false;
			}
			return true;
		}
		static{
			AppAction.WebViewClose temp = new AppAction.WebViewClose();
			INSTANCE = temp;
		}

		private WebViewClose(){
			super(null);
		}

	}
	/**
	 * Stateless singleton like UnknownScheme, with its own fixed hash and name.
	 */
	public static final class WebViewBack extends AppAction {
		public static final AppAction.WebViewBack INSTANCE;
		@Override
		public String toString(){
			return "WebViewBack";
		}

		@Override
		public int hashCode(){
			int i1 = -1398820185;
			return i1;
		}

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof WebViewBack) ){
				return false;
			}
			return true;
		}
		static{
			AppAction.WebViewBack temp = new AppAction.WebViewBack();
			INSTANCE = temp;
		}

		private WebViewBack(){
			super(null);
		}

	}
	/**
	 * One-URL action with the same equality and hashing as OutLink; the two never compare equal
	 * because each equals checks its own class.
	 */
	public static final class IntentUrl extends AppAction {
		private final String url;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof IntentUrl) ){
				return false;
			}
			IntentUrl temp = (IntentUrl)obj;
			if( !(Intrinsics.areEqual(url,temp.url)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = 0;
			i1 = (url.hashCode());
			return i1;
		}

		@Override
		public String toString(){
			String str = "IntentUrl(url=" + url + ")";
			return str;
		}

		public final String getUrl() {
			return url;
		}
		public IntentUrl(String url1){
			super(null);
			this.url = url1;
		}

	}
	/**
	 * One-URL action compared by value; url must be non-null for hashCode.
	 */
	public static final class InstagramShare extends AppAction {
		private final String url;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof InstagramShare) ){
				return false;
			}
			InstagramShare temp = (InstagramShare)obj;
			if( !(Intrinsics.areEqual(url,temp.url)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = 0;
			i1 = (url.hashCode());
			return i1;
		}

		@Override
		public String toString(){
			String str = "InstagramShare(url=" + url + ")";
			return str;
		}

		public final String getUrl() {
			return url;
		}
		public InstagramShare(String url1){
			super(null);
			this.url = url1;
		}

	}
	/**
	 * Stateless singleton; equality is by class only.
	 */
	public static final class FavoriteList extends AppAction {
		public static final AppAction.FavoriteList INSTANCE;
		@Override
		public String toString(){
			return "FavoriteList";
		}

		@Override
		public int hashCode(){
			int i1 = 413942579;
			return i1;
		}

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof FavoriteList) ){
				return false;
			}
			return true;
		}
		static{
			AppAction.FavoriteList temp = new AppAction.FavoriteList();
			INSTANCE = temp;
		}

		private FavoriteList(){
			super(null);
		}

	}
	/**
	 * Carries one favorite item. Equality defers to the item's own equals through areEqual.
	 * hashCode calls the item's hashCode, so the item must be non-null for hashing.
	 */
	public static final class FavoriteInsert extends AppAction {
		private final FavoriteInfo.FavoriteItem favoriteItem;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof FavoriteInsert) ){
				return false;
			}
			FavoriteInsert temp = (FavoriteInsert)obj;
			if( !(Intrinsics.areEqual( favoriteItem,temp.favoriteItem)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = favoriteItem.hashCode();
			return i1;
		}

		@Override
		public String toString(){
			String str = "FavoriteInsert(favoriteItem=" + favoriteItem + ")";
			return str;
		}

		public final FavoriteInfo.FavoriteItem getFavoriteItem() {
			return favoriteItem;
		}
		public FavoriteInsert(FavoriteInfo.FavoriteItem favoriteItem1){
			super(null);
			this.favoriteItem = favoriteItem1;
		}

	}
	/**
	 * Same structure as FavoriteInsert, yet a delete and an insert of the same item stay unequal
	 * because each equals checks its own class first.
	 */
	public static final class FavoriteDelete extends AppAction {
		private final FavoriteInfo.FavoriteItem favoriteItem;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof FavoriteDelete) ){
				return false;
			}
			FavoriteDelete temp = (FavoriteDelete)obj;
			if( !(Intrinsics.areEqual( favoriteItem,temp.favoriteItem)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = favoriteItem.hashCode();
			return i1;
		}

		@Override
		public String toString(){
			String str = "FavoriteDelete(favoriteItem=" + favoriteItem + ")";
			return str;
		}

		public final FavoriteInfo.FavoriteItem getFavoriteItem() {
			return favoriteItem;
		}
		public FavoriteDelete(FavoriteInfo.FavoriteItem favoriteItem1){
			super(null);
			this.favoriteItem = favoriteItem1;
		}

	}
	/**
	 * Stateless singleton; equality is by class only.
	 */
	public static final class UserInfo extends AppAction {
		public static final AppAction.UserInfo INSTANCE;
		@Override
		public String toString(){
			return "UserInfo";
		}

		@Override
		public int hashCode(){
			int i1 = 1397931634;
			return i1;
		}

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof UserInfo) ){
				return false;
			}
			return true;
		}
		static{
			AppAction.UserInfo temp = new AppAction.UserInfo();
			INSTANCE = temp;
		}

		private UserInfo(){
			super(null);
		}

	}
		/**
		 * One-URL action compared by value; url must be non-null for hashCode.
		 */
		public static final class TwitterShare extends AppAction {
		private final String url;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof TwitterShare) ){
				return false;
			}
			TwitterShare temp = (TwitterShare)obj;
			if( !(Intrinsics.areEqual(url,temp.url)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = 0;
			i1 = (url.hashCode());
			return i1;
		}

		@Override
		public String toString(){
			String str = "TwitterShare(url=" + url + ")";
			return str;
		}

		public final String getUrl() {
			return url;
		}
		public TwitterShare(String url1){
			super(null);
			this.url = url1;
		}

	}
	/**
	 * One-URL action compared by value; url must be non-null for hashCode.
	 */
	public static final class FacebookShare extends AppAction {
		private final String url;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof FacebookShare) ){
				return false;
			}
			FacebookShare temp = (FacebookShare)obj;
			if( !(Intrinsics.areEqual(url,temp.url)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = 0;
			i1 = (url.hashCode());
			return i1;
		}

		@Override
		public String toString(){
			String str = "FacebookShare(url=" + url + ")";
			return str;
		}

		public final String getUrl() {
			return url;
		}
		public FacebookShare(String url1){
			super(null);
			this.url = url1;
		}

	}
	/**
	 * Carries Facebook login data; equality uses the payload's equals through areEqual.
	 */
	public static final class FacebookLogin extends AppAction {
		private final FBLoginInfo fbLoginInfo;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof FacebookLogin) ){
				return false;
			}
			FacebookLogin temp = (FacebookLogin)obj;
			if( !(Intrinsics.areEqual( fbLoginInfo,temp.fbLoginInfo)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			// Hashes the payload directly, so fbLoginInfo must be non-null here.
			int i1 = fbLoginInfo.hashCode();
			return i1;
		}

		@Override
		public String toString(){
			String str = "FacebookLogin(fbLoginInfo=" + fbLoginInfo + ")";
			return str;
		}

		public final FBLoginInfo getFbLoginInfo() {
			return fbLoginInfo;
		}
		public FacebookLogin(FBLoginInfo fbLoginInfo1){
			super(null);
			this.fbLoginInfo = fbLoginInfo1;
		}

	}
	/**
	 * Stateless singleton; equality is by class only.
	 */
	public static final class AddHeader extends AppAction {
		public static final AppAction.AddHeader INSTANCE;
		@Override
		public String toString(){
			return "AddHeader";
		}

		@Override
		public int hashCode(){
			int i1 = -261251499;
			return i1;
		}

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof AddHeader) ){
				return false;
			}
			return true;
		}
		static{
			AppAction.AddHeader temp = new AppAction.AddHeader();
			INSTANCE = temp;
		}

		private AddHeader(){
			super(null);
		}

	}
	/**
	 * Stateless singleton; equality is by class only.
	 */
	public static final class AppLogin extends AppAction {
		public static final AppAction.AppLogin INSTANCE;
		@Override
		public String toString(){
			return "AppLogin";
		}

		@Override
		public int hashCode(){
			int i1 = -1480095455;
			return i1;
		}

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof AppLogin) ){
				return false;
			}
			return true;
		}
		static{
			AppAction.AppLogin temp = new AppAction.AppLogin();
			INSTANCE = temp;
		}

		private AppLogin(){
			super(null);
		}

	}
		/**
		 * Carries a list-info payload; equality defers to its equals, and hashCode needs it
		 * non-null.
		 */
		public static final class AodPlay extends AppAction {
		private final AodListInfo aodListInfo;

		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if( !(obj instanceof AodPlay) ){
				return false;
			}
			AodPlay temp = (AodPlay)obj;
			if( !(Intrinsics.areEqual( aodListInfo,temp.aodListInfo)) ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			int i1 = aodListInfo.hashCode();
			return i1;
		}

		@Override
		public String toString(){
			String str = "AodPlay(aodListInfo=" + aodListInfo + ")";
			return str;
		}

		public final AodListInfo getAodListInfo() {
			return aodListInfo;
		}
		public AodPlay(AodListInfo aodListInfo1){
			super(null);
			this.aodListInfo = aodListInfo1;
		}

	}
}
