/*
 * Exercises program search by sending the main NavController straight to navigation_search, typing
 * into the search field and reading the result rows. Expected matches are computed from
 * KongApp.mProgramList, the stub program list the screen searches, so they follow the stub data
 * rather than fixed titles. The tests cover results listed on typing, a highlight span for a query
 * without Hangul, the search button's listing with broadcast hours, and the clear button.
 */
package kr.co.branetor.kong.mytab

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import app.ui.binding.SearchBarBinding
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.search.SearchFragment
import kr.co.branetor.kong.presentation.ui.web.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Program search. Nothing in the program navigates to the search destination (the graph holds
 * it, no menu, tab or link leads there), so these tests open that destination of the main graph.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private fun openSearch(main: MainActivity): SearchBarBinding {
        main.navController.navigate(R.id.navigation_search)
        Screens.settle()
        // Screens.current finds the search fragment as the nav host's primary navigation fragment;
        // its binding is cast to SearchBarBinding.
        return (Screens.current(main) as SearchFragment).binding as SearchBarBinding
    }

    private fun type(input: EditText, text: String) {
        // setText fires the field's text listeners, and settling lets their posted work fill the
        // list.
        input.setText(text)
        Screens.settle()
    }

    @Test
    fun typedTitleListsMatchingProgramsAndATapOpensItsPage() {
        val main = MainScreen.open(withPlayer = false)
        val search = openSearch(main)
        // Joins every channel's program list, skipping channels with none, in this fixed channel
        // order.
        val programs = KongApp.mProgramList.let {
            listOfNotNull(it.kong_1radio, it.kong_2radio, it.kong_3radio, it.kong_1fm, it.kong_2fm, it.kong_scr, it.kong_world).flatten()
        }
        // Spaces are removed from each title before matching, so a title with a space inside the
        // word still counts.
        val expected = programs.filter { it.programTitleOrEmpty.replace(" ", "").contains("드라이브") }
        // At least two matches are needed because the test taps the second row.
        assertTrue("the stub's program list has drive-time shows", expected.size >= 2)

        type(search.searchInput, "드라이브")

        // Each row must show only its title, in the same order as the joined list.
        assertEquals(expected.map { listOf(it.programTitleOrEmpty) }, Screens.rows(search.resultList))

        // Child 1 is the second laid-out row, which matches expected[1] while the list is scrolled
        // to the top.
        search.resultList.getChildAt(1).performClick()
        Screens.settle()

        assertEquals(R.id.navigation_web, main.navController.currentDestination!!.id)
        val page = expected[1]
        val detail = KongApp.mConfig.webViewList!!.programDetail!!.url
        assertEquals("$detail?program_code=${page.programCode}&parent_code=${page.parentCode}&replay_yn=Y",
            main.navController.currentBackStackEntry!!.arguments!!.getString(WebViewFragment.KEY_NEW_WEB_URL))
    }

    @Test
    fun onlyAQueryWithoutHangulIsHighlightedInTheTitles() {
        val search = openSearch(MainScreen.open(withPlayer = false))

        type(search.searchInput, "fm")
        val latin = search.resultList.getChildAt(0).findViewById<TextView>(R.id.title).text
        assertEquals("출발 FM", latin.toString())
        // Exactly one ForegroundColorSpan must cover the match, taken in the title's own case even
        // though the typed query is lowercase.
        val spans = (latin as Spanned).getSpans(0, latin.length, ForegroundColorSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals("FM", latin.subSequence(latin.getSpanStart(spans[0]), latin.getSpanEnd(spans[0])).toString())

        type(search.searchInput, "출발")
        val hangul = search.resultList.getChildAt(0).findViewById<TextView>(R.id.title).text
        assertEquals("출발 FM", hangul.toString())
        // A Hangul query leaves the title unstyled: either plain text or a Spanned without a
        // colour span.
        assertTrue(hangul !is Spanned || hangul.getSpans(0, hangul.length, ForegroundColorSpan::class.java).isEmpty())
    }

    @Test
    fun theSearchButtonListsProgramsWithTheirHoursAndClearEmptiesTheList() {
        val search = openSearch(MainScreen.open(withPlayer = false))
        type(search.searchInput, "드라이브")

        // the binding's backButton is the button the code wires to the search
        search.backButton.performClick()
        // After the button, each row has two texts: the title and a line ending in start and end
        // times written as HH:mm - HH:mm.
        Screens.settle()
        val rows = Screens.rows(search.resultList)
        assertEquals(listOf("해피 드라이브", "쿨 드라이브"), rows.map { it[0] })
        assertTrue(rows.toString(), rows.all { it.size == 2 && it[1].matches(Regex(".* · \\d\\d:\\d\\d - \\d\\d:\\d\\d")) })

        // Clearing must empty both the field and the result list.
        search.clearButton.performClick()
        Screens.settle()
        assertEquals("", search.searchInput.text.toString())
        assertEquals(emptyList<List<String>>(), Screens.rows(search.resultList))
    }
}
