package com.eldaza.app

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ActivityScenario
import com.eldaza.stubs.StandInsRule
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.RuleChain
import org.robolectric.RuntimeEnvironment
import com.eldaza.app.core.consent.ConsentSource
import com.eldaza.app.core.consent.PolicyCatalog
import java.util.UUID
import java.io.File

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** A test that drives MainActivity with the stand-ins started before the app. */
abstract class AppJourney {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInsRule()).around(compose)
}

fun AppRule.string(resId: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(resId, *args)

/** Waits until a node with the string [resId] is in the tree. */
fun AppRule.waitForText(resId: Int, timeoutMillis: Long = 15_000) {
    val text = string(resId)
    waitUntil(timeoutMillis) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}

fun AppRule.waitForTag(tag: String, timeoutMillis: Long = 15_000) {
    waitUntil(timeoutMillis) { onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
}

fun AppRule.tap(tag: String) {
    waitForTag(tag)
    onNodeWithTag(tag).performClick()
}

fun AppRule.tapText(resId: Int) {
    waitForText(resId)
    onNodeWithText(string(resId)).performClick()
}

fun AppRule.enter(tag: String, text: String) {
    waitForTag(tag)
    onNodeWithTag(tag).performTextReplacement(text)
}

/** The container of the application the current activity runs in. */
val appContainer get() = (RuntimeEnvironment.getApplication() as EldaZaApplication).container

/** A user registered through the app's own session repository, then signed out again. */
fun registeredUser(email: String = "ana@example.co", password: String = "clave-segura-1"): Pair<String, String> =
    runBlocking {
        appContainer.sessionRepository.register(email, password)
        appContainer.sessionRepository.signOut()
        email to password
    }

/**
 * Starts the app again as a new process would: a new EldaZaApplication over the same files, then
 * a new MainActivity. The earlier activity is closed first, and DataStore forgets the earlier
 * process's open files, as it does when that process dies.
 */
fun relaunch(previous: ActivityScenario<MainActivity>?): ActivityScenario<MainActivity> {
    previous?.close()
    val fileStorage = Class.forName("androidx.datastore.core.FileStorage")
    val activeFiles = fileStorage.getDeclaredField("activeFiles").apply { isAccessible = true }.get(null) as MutableSet<*>
    val lock = fileStorage.getDeclaredField("activeFilesLock").apply { isAccessible = true }.get(null)
    synchronized(lock) { activeFiles.clear() }
    val base = RuntimeEnvironment.getApplication().baseContext
    val app = EldaZaApplication()
    Application::class.java.getDeclaredMethod("attach", Context::class.java)
        .apply { isAccessible = true }
        .invoke(app, base)
    app.onCreate()
    RuntimeEnvironment.application = app
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Saves what the activity shows as target/screens/<name>.png. */
fun AppRule.saveScreenshot(name: String, activity: android.app.Activity = this.activity): File {
    waitForIdle()
    val bitmap = activity.window.decorView.rootView.drawToBitmap()
    val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** A user who registered through the app and stays signed in; onboarding not done. */
fun signedInUser(email: String = "ana@example.co", password: String = "clave-segura-1") {
    runBlocking { appContainer.sessionRepository.register(email, password) }
}

/** A signed-in user whose profile and required consents are saved, as after onboarding. */
fun onboardedUser(email: String = "ana@example.co") = runBlocking {
    appContainer.sessionRepository.register(email, "clave-segura-1")
    appContainer.profileRepository.updateMinimum("Ana María", "es-CO")
    PolicyCatalog.requiredForReadyCore.forEach {
        appContainer.consentRepository.record(it, true, ConsentSource.Onboarding, UUID.randomUUID().toString())
    }
    appContainer.onboardingCoordinator.refreshAfterMutation()
}

/** Taps the bottom-bar tab labelled with [resId]. */
fun AppRule.tapTab(resId: Int) {
    val tab = hasText(string(resId)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
    waitUntil(15_000) { onAllNodes(tab).fetchSemanticsNodes().isNotEmpty() }
    onNode(tab).performClick()
}

/** Rows of [sql] from the app's Room database, each column as text. */
fun databaseRows(sql: String): List<Map<String, String?>> =
    appContainer.database.openHelper.readableDatabase.query(sql).use { cursor ->
        buildList {
            while (cursor.moveToNext()) {
                add(cursor.columnNames.associateWith { cursor.getString(cursor.getColumnIndexOrThrow(it)) })
            }
        }
    }

/** Polls [condition] while letting the main looper run, for work the app does off the UI. */
fun waitFor(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}
