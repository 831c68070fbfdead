package kr.co.branetor.kong.presentation.common

import androidx.navigation.NavDestination
import androidx.navigation.Navigator

/**
 * URL 목적지(<url/>)용 Navigator. URLNavHostFragment 가 기본 Navigator 들과 함께 등록한다.
 */
@Navigator.Name("url")
class URLNavigator : Navigator<NavDestination>() {
    override fun createDestination(): NavDestination = NavDestination(this)
}
