package com.eldaza.app.core.designsystem.component

/**
 * Brand logo drawable names and the SHA-256 hashes of the logo sources.
 */
object BrandAssets {
    /** Current logo drawable. */
    const val ActiveDrawable = "logo_guardian_by_eldaza"

    /** Historical logo drawable. */
    const val HistoricalDrawable = "logo_eldaza"

    /** Hash of the current logo source. */
    const val SourceSha256 =
        "7D162EAB57B55484F3C3CE682AAEC99A6CB06B02BDEDD52668F917468F3D1984"

    /** Hash of the historical logo source. */
    const val HistoricalSha256 =
        "70557D4F30144D46E754BE7927494AE31440D1B4BC2E65563E78317C6C009E2B"
}
