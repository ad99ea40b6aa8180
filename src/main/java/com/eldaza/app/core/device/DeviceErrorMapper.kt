/*
 * Reduces any thrown error to a DeviceError. Supabase REST errors are classified here by HTTP
 * status. Every other throwable goes through RemoteErrorMapper first, and the resulting
 * OnboardingError is translated one to one.
 */
package com.eldaza.app.core.device

import com.eldaza.app.core.data.RemoteErrorMapper
import com.eldaza.app.core.onboarding.OnboardingError
import io.github.jan.supabase.exceptions.RestException

object DeviceErrorMapper {
    fun fromThrowable(error: Throwable): DeviceError =
        when (error) {
            is RestException -> when (error.statusCode) {
                // For example, a 409 conflict becomes Validation, while a 500 falls through to
                // Unknown.
                400, 409, 422 -> DeviceError.Validation
                401 -> DeviceError.Session
                403 -> DeviceError.Denied
                else -> DeviceError.Unknown
            }

            else -> fromOnboarding(RemoteErrorMapper.fromThrowable(error))
        }

    fun fromOnboarding(error: OnboardingError): DeviceError =
        when (error) {
            OnboardingError.Network -> DeviceError.Network
            OnboardingError.Session -> DeviceError.Session
            OnboardingError.Unconfigured -> DeviceError.Unconfigured
            OnboardingError.Unknown -> DeviceError.Unknown
        }
}
