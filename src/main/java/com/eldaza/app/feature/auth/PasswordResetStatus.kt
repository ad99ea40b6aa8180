/*
 * Enumerates the three reset-request states: Idle, Submitting and Sent.
 */
package com.eldaza.app.feature.auth

enum class PasswordResetStatus { Idle, Submitting, Sent }
