// Starts the stand-ins the app needs before it runs under Robolectric: the AndroidKeyStore
// provider and the backend server (fresh state for each test).
package com.eldaza.stubs

import org.junit.rules.ExternalResource

class StandInsRule : ExternalResource() {
    override fun before() {
        AndroidKeyStoreStandIn.install()
        BackendStandIn.start()
        BackendStandIn.reset()
    }
}
