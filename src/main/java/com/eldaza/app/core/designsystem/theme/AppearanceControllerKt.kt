@file:JvmName("AppearanceControllerKt")

package com.eldaza.app.core.designsystem.theme

// El modo de accesibilidad vive en el controlador; la regla vive en una sola función compartida.
fun shouldPlayDecorativeMotion(reduceMotion: Boolean): Boolean = !reduceMotion
