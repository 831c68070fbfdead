package kr.co.branetor.kong.playlist

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import app.ui.binding.ListScreenBinding
import app.ui.binding.MenuBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.databinding.FragmentEditFavoriteBinding
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.MyFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.favorite.EditFavoriteFragment
import kr.co.branetor.kong.web.WebPages
import kr.co.branetor.kong.web.WebPages.navigate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** J31: favourites a page marks (kbskong://favorite/) are listed on the My tab and deleted on EditFavoriteFragment. */
@RunWith(RobolectricTestRunner::class)
class FavoriteEditTest {
    private val dao get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).favoriteDao()

    @Before
    fun noFavourites() {
        Screens.io { dao.clear() }
    }

    @After
    fun tearDown() {
        AppDriver.close()
    }

    /** The page's favourite star: ins_favorite with the program's fields. */
    private fun star(web: WebView, program: String, title: String) {
        val item = """{"program_code":"$program","parent_code":"P$program","channel_code":"21","program_title":"$title",""" +
            """"onair_day_code":"1111100","start_time":"0700","end_time":"0900","relation_image2":""}"""
        web.navigate(WebPages.call("favorite", """{"action":"ins_favorite","data":$item}"""))
        AppDriver.runUntil("$program stored") { Screens.io { dao.listAll() }.any { it.programCode == program } }
    }

    private fun titles(edit: FragmentEditFavoriteBinding) = Screens.rows(edit.editFavoriteList).map { it.first() }

    private fun my(main: MainActivity) = (Screens.current(main) as MyFragment).binding as ListScreenBinding

    @Test
    fun favouritesFromAPageAreListedAndDeletedOnTheEditScreen() {
        AppDriver.guidesSeen()
        val main = AppDriver.startToMain()
        val web = PlayLists.openTab(main, R.id.ReviewAod)
        star(web, "F1", "아침 즐겨찾기")
        star(web, "F2", "낮 즐겨찾기")
        star(web, "F3", "저녁 즐겨찾기")

        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).rowThree.performClick()
        Screens.settle()
        assertEquals(listOf("아침 즐겨찾기", "낮 즐겨찾기", "저녁 즐겨찾기"), Screens.rows(my(main).recyclerView).map { it.first() })

        // edit: select one row and delete it
        my(main).footerText.performClick()
        Screens.settle()
        val edit = (Screens.current(main) as EditFavoriteFragment).binding!!
        assertEquals(3, edit.editFavoriteList.childCount)
        edit.editFavoriteList.getChildAt(1).performClick()
        Screens.settle()
        assertEquals("1", edit.itemsCount.text.toString())
        assertTrue(edit.editFavoriteList.getChildAt(1).findViewById<CheckBox>(R.id.checkBox).isChecked)
        edit.deleteBtn.performClick()
        AppDriver.tap(ShadowDialog.getLatestDialog() as AlertDialog)
        AppDriver.runUntil("F2 gone from the list") { titles(edit) == listOf("아침 즐겨찾기", "저녁 즐겨찾기") }
        assertEquals(listOf("F1", "F3"), Screens.io { dao.listAll() }.map { it.programCode })
        assertEquals("0", edit.itemsCount.text.toString())

        // select all and delete: the list is empty and the screen goes back to My
        edit.checkAll.performClick()
        assertEquals("2", edit.itemsCount.text.toString())
        assertTrue(edit.cbCheckall.isChecked)
        edit.deleteBtn.performClick()
        AppDriver.tap(ShadowDialog.getLatestDialog() as AlertDialog)
        Screens.settle()
        assertEquals(emptyList<Any>(), Screens.io { dao.listAll() })
        assertTrue(Screens.current(main) is MyFragment)
        assertEquals(View.VISIBLE, my(main).labelText.visibility)
        assertEquals(View.GONE, my(main).recyclerView.visibility)
    }
}
