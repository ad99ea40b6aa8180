package com.eldaza.app

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.view.drawToBitmap
import java.io.File

/** Waits until a node with the string [resId] is in the tree. */
fun AndroidComposeTestRule<*, MainActivity>.waitForText(resId: Int, timeoutMillis: Long = 15_000) {
    val text = activity.getString(resId)
    waitUntil(timeoutMillis) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}

/** Saves what the activity shows as target/screens/<name>.png. */
fun AndroidComposeTestRule<*, MainActivity>.saveScreenshot(name: String): File {
    waitForIdle()
    val bitmap = activity.window.decorView.rootView.drawToBitmap()
    val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
