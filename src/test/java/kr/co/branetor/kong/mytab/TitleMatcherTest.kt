/*
 * Checks TitleMatcher.matches(title, query) on Hangul and Latin titles: spaces and letter case are
 * ignored, the query must appear inside the title, a blank query never matches, and a lone initial
 * consonant in the query stands for any syllable that begins with it.
 */
package kr.co.branetor.kong.mytab

import app.util.TitleMatcher
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The search's title matcher. */
class TitleMatcherTest {
    private val matcher = TitleMatcher()

    @Test
    fun spacesAndCaseDoNotCount() {
        assertTrue(matcher.matches("출발 FM", "fm"))
        assertTrue(matcher.matches("해피 드라이브", "피드라"))
        assertTrue(matcher.matches("Morning News", "  NEWS "))
        assertFalse(matcher.matches("해피 드라이브", "쿨드라이브"))
        // The query "FM1" has three characters and the title only two, so it cannot appear inside
        // the title.
        assertFalse("a query longer than the title", matcher.matches("FM", "FM1"))
    }

    @Test
    fun aBlankQueryMatchesNothing() {
        assertFalse(matcher.matches("뉴스 광장", ""))
        assertFalse(matcher.matches("뉴스 광장", "   "))
    }

    @Test
    fun anInitialConsonantMatchesEverySyllableStartingWithIt() {
        assertTrue(matcher.matches("해피 드라이브", "ㄷㄹㅇㅂ"))
        assertTrue("initials and whole syllables mix", matcher.matches("해피 드라이브", "드ㄹ이"))
        assertTrue("double consonants are initials of their own", matcher.matches("꿈꾸는 라디오", "ㄲㄲ"))
        // ㄲ is an initial of its own, distinct from ㄱ, so syllables starting with ㄲ do not answer
        // to ㄱ.
        assertFalse(matcher.matches("꿈꾸는 라디오", "ㄱㄱ"))
        assertFalse("a syllable in the query is not matched by its initial in the title", matcher.matches("ㄷ라이브", "드"))
        assertFalse("a final consonant is not an initial", matcher.matches("뉴스 광장", "ㅇ"))
    }
}
