/*
 * Sorts remote-call failures into OnboardingError kinds: transport errors and timeouts become
 * Network, REST 401 or 403 become Session, and other REST statuses become Unknown.
 */
package com.eldaza.app.core.data

import com.eldaza.app.core.onboarding.OnboardingError
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException

internal object RemoteErrorMapper {
    fun fromThrowable(error: Throwable): OnboardingError {
        return when (error) {
            is HttpRequestException,
            is HttpRequestTimeoutException,
            is IOException -> OnboardingError.Network
            is RestException -> when (error.statusCode) {
                401, 403 -> OnboardingError.Session
                else -> OnboardingError.Unknown
            }
            else -> {
                // Unlisted types fall back to their class name, so a class named
                // ConnectTimeoutError maps to Network; anonymous classes have no simple name and
                // end up Unknown.
                val name = error::class.simpleName.orEmpty()
                when {
                    name.contains("timeout", ignoreCase = true) ||
                        name.contains("network", ignoreCase = true) -> OnboardingError.Network
                    else -> OnboardingError.Unknown
                }
            }
        }
    }
}
