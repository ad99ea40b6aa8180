/*
 * Records consent decisions with their source and request id, and reads back the stored list.
 */
package com.eldaza.app.core.consent

interface ConsentRepository {
    /**
     * The policy version defaults to what PolicyCatalog.versionFor gives for the type.
     */
    suspend fun record(
        type: ConsentType,
        granted: Boolean,
        source: ConsentSource,
        requestId: String,
        policyVersion: String = PolicyCatalog.versionFor(type),
    ): ConsentWriteResult

    suspend fun listSelf(): ConsentReadResult
}
