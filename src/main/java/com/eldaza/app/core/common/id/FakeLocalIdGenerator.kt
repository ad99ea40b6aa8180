/*
 * Hands out repeatable UUID-shaped ids, where ordinal 1 gives one ending in 000000000001.
 */
package com.eldaza.app.core.common.id

import java.util.Locale

class FakeLocalIdGenerator : LocalIdGenerator {
    private var nextOrdinal = 1L

    override fun newId(): String {
        val ordinal = nextOrdinal++
        return "00000000-0000-4000-8000-%012x".format(Locale.ROOT, ordinal)
    }
}
