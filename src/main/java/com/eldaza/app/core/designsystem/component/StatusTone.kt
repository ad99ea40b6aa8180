package com.eldaza.app.core.designsystem.component

/**
 * Tono de un indicador de estado.
 */
internal enum class StatusTone { Ok, Attention, Pending }
