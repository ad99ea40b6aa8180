package com.eldaza.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory that builds the ViewModel with the given function. Whatever class is requested, it always
 * returns the result of [create].
 */
fun <T : ViewModel> authViewModelFactory(create: () -> T): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // The cast is unchecked, so a mismatched type only fails where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = create.invoke() as VM
    }
