package com.eldaza.app.core.designsystem.component

/** Redacta una métrica como una sola lectura para accesibilidad. */
internal object MetricPresentation {
    /**
     * Parts are joined with commas. An empty part still leaves its separator.
     */
    fun contentDescription(title: String, metric: String, supporting: String): String =
        "$title, $metric, $supporting"
}
