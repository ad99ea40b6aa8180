package com.eldaza.app.core.designsystem.component

/**
 * Tono de un indicador de estado.
 */
enum class StatusTone { Ok, Attention, Pending }
