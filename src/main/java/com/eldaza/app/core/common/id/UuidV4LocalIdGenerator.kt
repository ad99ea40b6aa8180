/*
 * Returns a fresh random UUID string, lowercased under the root locale.
 */
package com.eldaza.app.core.common.id

import java.util.Locale
import java.util.UUID

object UuidV4LocalIdGenerator : LocalIdGenerator {
    override fun newId(): String = UUID.randomUUID().toString().lowercase(Locale.ROOT)
}
