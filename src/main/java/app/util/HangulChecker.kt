package app.util

/**
 * 한글 문자 판별 (완성형 음절, 자모, 호환용 자모)
 */
class HangulChecker {

    fun isHangul(ch: Char): Boolean {
        return ch in '\uAC00'..'\uD7A3' || ch in '\u1100'..'\u11FF' || ch in '\u3130'..'\u318F'
    }
}
