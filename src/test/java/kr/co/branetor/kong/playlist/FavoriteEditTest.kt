/*
 * Stars three favourites through a web page, lists them on the My tab opened from the menu's third
 * row, then deletes on EditFavoriteFragment first one chosen row and then all the rest, checking
 * both the rows on screen and the favourite table in the database. The list reaches the screen
 * asynchronously, so the test waits for rows before reading them. AppDriver.close in tearDown ends
 * whatever the test opened.
 */
package kr.co.branetor.kong.playlist

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import app.ui.binding.ListScreenBinding
import app.ui.binding.MenuBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.R
import kr.co.branetor.kong.databinding.FragmentEditFavoriteBinding
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.MyFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.favorite.EditFavoriteFragment
import kr.co.branetor.kong.web.WebPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Favourites a page marks (kbskong://favorite/) are listed on the My tab and deleted on EditFavoriteFragment. */
@RunWith(RobolectricTestRunner::class)
class FavoriteEditTest {
    @After
    fun tearDown() {
        AppDriver.close()
    }

    /**
     * The first text of each row of the edit list, in order.
     */
    private fun titles(edit: FragmentEditFavoriteBinding) = Screens.rows(edit.editFavoriteList).map { it.first() }

    /**
     * Looked up on every call, so after returning to My the binding of the fragment then current
     * is used.
     */
    private fun my(main: MainActivity) = (Screens.current(main) as MyFragment).binding as ListScreenBinding

    @Test
    fun favouritesFromAPageAreListedAndDeletedOnTheEditScreen() {
        val main = MainScreen.open(withPlayer = false)
        val web = PlayLists.openTab(main, R.id.ReviewAod)
        // The first argument is what the database keeps as programCode (F1 to F3, checked after
        // the delete); the last is the title shown in the rows.
        WebPages.star(web, "F1", "PF1", "21", "아침 즐겨찾기")
        WebPages.star(web, "F2", "PF2", "21", "낮 즐겨찾기")
        WebPages.star(web, "F3", "PF3", "21", "저녁 즐겨찾기")

        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).rowThree.performClick()
        Screens.settle()
        // the list comes from Room's LiveData, on its own thread
        AppDriver.runUntil("the favourites listed") { Screens.rows(my(main).recyclerView).isNotEmpty() }
        // The rows keep the order the favourites were starred in.
        assertEquals(listOf("아침 즐겨찾기", "낮 즐겨찾기", "저녁 즐겨찾기"), Screens.rows(my(main).recyclerView).map { it.first() })

        // edit: select one row and delete it
        my(main).footerText.performClick()
        Screens.settle()
        val edit = (Screens.current(main) as EditFavoriteFragment).binding!!
        assertEquals(3, edit.editFavoriteList.childCount)
        // Row 1 is the second favourite, F2.
        edit.editFavoriteList.getChildAt(1).performClick()
        Screens.settle()
        // itemsCount counts the selected rows: one.
        assertEquals("1", edit.itemsCount.text.toString())
        assertTrue(edit.editFavoriteList.getChildAt(1).findViewById<CheckBox>(R.id.checkBox).isChecked)
        edit.deleteBtn.performClick()
        // Answers the confirmation dialog; nothing is deleted until it is answered.
        AppDriver.tap(ShadowDialog.getLatestDialog() as AlertDialog)
        AppDriver.runUntil("F2 gone from the list") { titles(edit) == listOf("아침 즐겨찾기", "저녁 즐겨찾기") }
        assertEquals(listOf("F1", "F3"), MainScreen.db { it.favoriteDao().listAll() }.map { it.programCode })
        // The deleted row's selection is gone, so the count is back to 0.
        assertEquals("0", edit.itemsCount.text.toString())

        // select all and delete: the list is empty and the screen goes back to My
        edit.checkAll.performClick()
        // Check-all selects both remaining rows: the count is 2 and the check-all box is ticked.
        assertEquals("2", edit.itemsCount.text.toString())
        assertTrue(edit.cbCheckall.isChecked)
        edit.deleteBtn.performClick()
        AppDriver.tap(ShadowDialog.getLatestDialog() as AlertDialog)
        // With no rows left the edit screen goes back to My on its own.
        AppDriver.runUntil("back on My") { Screens.current(main) is MyFragment }
        assertEquals(emptyList<Any>(), MainScreen.db { it.favoriteDao().listAll() })
        // With no favourites, the label is shown and the list hidden.
        assertEquals(View.VISIBLE, my(main).labelText.visibility)
        assertEquals(View.GONE, my(main).recyclerView.visibility)
    }
}
