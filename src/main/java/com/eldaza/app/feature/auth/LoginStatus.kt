package com.eldaza.app.feature.auth

/** Sign-in progress: idle → submitting → signed-in. */
enum class LoginStatus { Idle, Submitting, SignedIn }
