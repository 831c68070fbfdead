/*
 * Maps chat emoticon id strings to drawable resources.
 */
package app.logging

import kr.co.branetor.kong.R

/**
 * 채팅 이모티콘 id → drawable. id 는 "1" ~ "80" (채팅 서버 emoticon 값), 순서대로 1~40 첫 번째 탭, 41~80 두 번째 탭.
 */
object EmoticonResources {
    /**
     * The id comes only from list position: index 0 becomes "1" and index 79 becomes "80", written
     * in decimal without leading zeros. A lookup of "01", "0" or "81" therefore finds no entry and
     * returns null. Because position is the id, inserting or removing a drawable in the middle
     * shifts the id of every drawable after it. With 80 entries, "1" to "40" and "41" to "80"
     * split evenly into two halves of 40. The map is built once, when the object is first used.
     */
    val emoticonMap: Map<String, Int> = listOf(
        R.drawable.emoticon_01, R.drawable.emoticon_02, R.drawable.emoticon_03, R.drawable.emoticon_04, R.drawable.emoticon_05, R.drawable.emoticon_06, R.drawable.emoticon_07, R.drawable.emoticon_08,
        R.drawable.emoticon_09, R.drawable.emoticon_10, R.drawable.emoticon_11, R.drawable.emoticon_12, R.drawable.emoticon_13, R.drawable.emoticon_14, R.drawable.emoticon_15, R.drawable.emoticon_16,
        R.drawable.emoticon_17, R.drawable.emoticon_18, R.drawable.emoticon_19, R.drawable.emoticon_20, R.drawable.emoticon_21, R.drawable.emoticon_22, R.drawable.emoticon_23, R.drawable.emoticon_24,
        R.drawable.emoticon_25, R.drawable.emoticon_26, R.drawable.emoticon_27, R.drawable.emoticon_28, R.drawable.emoticon_29, R.drawable.emoticon_30, R.drawable.emoticon_31, R.drawable.emoticon_32,
        R.drawable.emoticon_33, R.drawable.emoticon_34, R.drawable.emoticon_35, R.drawable.emoticon_36, R.drawable.emoticon_37, R.drawable.emoticon_38, R.drawable.emoticon_39, R.drawable.emoticon_40,
        R.drawable.emoticon_41, R.drawable.emoticon_42, R.drawable.emoticon_43, R.drawable.emoticon_44, R.drawable.emoticon_45, R.drawable.emoticon_46, R.drawable.emoticon_47, R.drawable.emoticon_48,
        R.drawable.emoticon_49, R.drawable.emoticon_50, R.drawable.emoticon_51, R.drawable.emoticon_52, R.drawable.emoticon_53, R.drawable.emoticon_54, R.drawable.emoticon_55, R.drawable.emoticon_56,
        R.drawable.emoticon_57, R.drawable.emoticon_58, R.drawable.emoticon_59, R.drawable.emoticon_60, R.drawable.emoticon_61, R.drawable.emoticon_62, R.drawable.emoticon_63, R.drawable.emoticon_64,
        R.drawable.emoticon_65, R.drawable.emoticon_66, R.drawable.emoticon_67, R.drawable.emoticon_68, R.drawable.emoticon_69, R.drawable.emoticon_70, R.drawable.emoticon_71, R.drawable.emoticon_72,
        R.drawable.emoticon_73, R.drawable.emoticon_74, R.drawable.emoticon_75, R.drawable.emoticon_76, R.drawable.emoticon_77, R.drawable.emoticon_78, R.drawable.emoticon_79, R.drawable.emoticon_80
    ).mapIndexed { index, resId -> (index + 1).toString() to resId }.toMap()
}
