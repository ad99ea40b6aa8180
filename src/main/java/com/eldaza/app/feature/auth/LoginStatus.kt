package com.eldaza.app.feature.auth

/** 로그인 진행 상태: idle → submitting → signed-in. */
enum class LoginStatus { Idle, Submitting, SignedIn }
