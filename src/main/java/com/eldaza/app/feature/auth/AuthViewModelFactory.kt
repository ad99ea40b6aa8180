package com.eldaza.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 주어진 생성 함수로 ViewModel을 만드는 팩토리. 요청된 클래스와 무관하게 항상 [create]의 결과를 반환한다.
 */
fun <T : ViewModel> authViewModelFactory(create: () -> T): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // The cast is unchecked, so a mismatched type only fails where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = create.invoke() as VM
    }
