package com.eldaza.app.feature.auth

/**
 * 인증 그래프의 경로.
 */
sealed class AuthDestination(val route: String) {
    /** 진입 화면. 기본 시작점. */
    data object Welcome : AuthDestination("auth/welcome")

    /** 로그인 화면. */
    data object Login : AuthDestination("auth/login")

    /** 회원가입 화면. */
    data object Register : AuthDestination("auth/register")

    /** 비밀번호 재설정 화면. */
    data object ForgotPassword : AuthDestination("auth/forgot")

    /** 이메일 인증 대기 화면. */
    data object PendingVerification : AuthDestination("auth/pending")

    companion object {
        /** 진입 경로. */
        val Start: AuthDestination
            get() = Welcome

        /** 인증 그래프에 속한 모든 경로. */
        val Graph: List<AuthDestination>
            get() = listOf(Welcome, Register, Login, ForgotPassword, PendingVerification)

        /**
         * 라우트 문자열(쿼리 부분 제외)을 경로로 해석한다. 라우트가 없거나 알 수 없으면 [Welcome].
         */
        fun fromRoute(route: String?): AuthDestination {
            if (route == null) return Welcome
            // Query parameters are dropped before matching, so "auth/login?x=1" resolves to Login.
            val path = route.substringBefore("?")
            // An unknown path falls back to Welcome instead of failing.
            return Graph.firstOrNull { it.route == path } ?: Welcome
        }
    }
}
