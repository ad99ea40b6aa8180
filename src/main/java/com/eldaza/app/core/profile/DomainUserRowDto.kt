package com.eldaza.app.core.profile

import kotlinx.serialization.Serializable

/**
 * Wire shape for a user row that carries only its `id` column.
 */
@Serializable
internal data class DomainUserRowDto(
    val id: String,
)
