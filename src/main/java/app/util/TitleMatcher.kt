package app.util

import java.util.Locale

/**
 * 프로그램 제목 검색 비교
 * 공백과 대소문자를 무시하고, 검색어의 초성(ㄱ, ㄴ ...)은 같은 초성의 한글 음절과도 일치합니다.
 * 예) "ㄱㅂ" 은 "경복궁"에, "news" 는 "Morning News" 에 일치
 */
class TitleMatcher {

    fun matches(title: String, query: String): Boolean {
        val target = normalize(title)
        val keyword = normalize(query)
        if (keyword.isEmpty()) {
            return false
        }
        for (start in 0..target.length - keyword.length) {
            var i = 0
            while (i < keyword.length && charMatches(target[start + i], keyword[i])) {
                i++
            }
            if (i == keyword.length) {
                return true
            }
        }
        return false
    }

    private fun normalize(text: String): String {
        return text.filterNot { it.isWhitespace() }.lowercase(Locale.ROOT)
    }

    /** 같은 문자이거나, 검색 문자가 초성이고 제목 음절의 초성이 같으면 일치 */
    private fun charMatches(titleChar: Char, queryChar: Char): Boolean {
        if (titleChar == queryChar) {
            return true
        }
        val choseong = CHOSEONG.indexOf(queryChar)
        if (choseong < 0 || titleChar !in '\uAC00'..'\uD7A3') {
            return false
        }
        return (titleChar - '\uAC00') / (21 * 28) == choseong
    }

    private companion object {
        // 완성형 음절의 초성 순서 (호환용 자모)
        const val CHOSEONG = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ"
    }
}
