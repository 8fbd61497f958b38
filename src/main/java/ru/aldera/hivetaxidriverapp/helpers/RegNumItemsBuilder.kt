/*
 * Wraps a server plate mask into at most one item: the trimmed name with its id, or nothing when
 * the name is null, blank or holds no letter or digit.
 */
package ru.aldera.hivetaxidriverapp.helpers

import ru.aldera.hivetaxidriverapp.ribs.registration.regnum.RegNumItem

/**
 * Turns a number-plate mask from the server into plate items. A mask with no letter or digit
 * gives none, so a list of only such masks counts as empty.
 */
object RegNumItemsBuilder {

    @JvmStatic
    fun build(maskId: Int, maskName: String?): List<RegNumItem> {
        val name = maskName?.trim().orEmpty()
        if (name.none { it.isLetterOrDigit() }) return emptyList()
        return listOf(RegNumItem(maskId, name))
    }
}
