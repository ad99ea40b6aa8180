package com.eldaza.app.core.designsystem.component

/**
 * Lógica de la barra de avance, separada del pintado.
 */
internal object ProgressPresentation {

    /** Fracción de 0 a 1 para rellenar la barra; un porcentaje fuera de rango se sujeta. */
    fun fraction(percent: Int): Float = percent.coerceIn(0, 100) / 100f

    /** Tono del progreso: desde 70 va en ok, de 40 a 69 en atención y por debajo en falta. */
    fun tone(percent: Int): StatusTone =
        if (percent >= 70) StatusTone.Ok else if (percent >= 40) StatusTone.Attention else StatusTone.Pending

    /**
     * Descripción que lee el progreso con su etiqueta y su avance, para que la barra visual
     * cuente en TalkBack.
     */
    fun contentDescription(title: String, percent: Int, status: String): String =
        "$title, ${percent.coerceIn(0, 100)} por ciento, $status"
}
