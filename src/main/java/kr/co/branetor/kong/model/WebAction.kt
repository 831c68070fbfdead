/*
 * Lists, as a closed set of cases, the actions a web view can raise, each carrying only the data
 * it needs, such as a Uri, a URL or a model object. Because the class is sealed, a when over it
 * can cover every case without an else branch.
 */
package kr.co.branetor.kong.model

import android.net.Uri

sealed class WebAction {
    // 오픈링크
    data class OutLink(val uri: Uri) : WebAction()
    // 인텐트 링크
    data class IntentUrl(val uri: Uri) : WebAction()
    // 연동 안된 스킴 링크
    data object UnknownScheme : WebAction()

    // 웹뷰 Create
    data class NewWebView(val title: String?, val url: String) : WebAction()
    /**
     * Cases with no payload are singleton objects, so any two instances of one are equal.
     */
    data object WebViewClose : WebAction()
    data object WebViewBack : WebAction()

    // Melon Auth Webview 오픈
    data class MelonWebView(val url: String) : WebAction()

    // 로그인/ 사용자관련
    data object UserInfo : WebAction()
    data object AppLogin : WebAction()
    /**
     * The user info is nullable, so this result can arrive with no user attached.
     */
    data class LoginResult(val loginUserInfo: LoginUserInfo?) : WebAction()

    // SNS
    data object AddHeader : WebAction()
    data class FacebookShare(val uri: Uri) : WebAction()
    data class InstagramShare(val uri: Uri) : WebAction()
    data class TwitterShare(val uri: Uri) : WebAction()
    data class FacebookLogin(val fbLoginInfo: FBLoginInfo) : WebAction()

    // 좋아요
    data object FavoriteList : WebAction()
    /**
     * Insert and delete carry the same item type, so only the case tells a handler which operation
     * to perform.
     */
    data class FavoriteInsert(val favoriteItem: FavoriteInfo.FavoriteItem) : WebAction()
    data class FavoriteDelete(val favoriteItem: FavoriteInfo.FavoriteItem) : WebAction()

    // 오픈 AOD IRadio
    data class AodPlay(val aodListInfo: AodListInfo) : WebAction()

    // 팟캐스트 자동재생
    data class PodcastPlay(val aodListInfo: AodListInfo) : WebAction()
}
