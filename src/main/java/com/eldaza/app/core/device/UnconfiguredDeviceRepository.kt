package com.eldaza.app.core.device

/**
 * Device repository used without a configured backend; every call fails with
 * [DeviceError.Unconfigured].
 */
class UnconfiguredDeviceRepository : DeviceRepository {

    /**
     * No validation runs here, so blank ids also fail as Unconfigured.
     */
    override suspend fun upsert(publicUserId: String, snapshot: DeviceSnapshot): DeviceWriteResult =
        DeviceWriteResult.Failed(DeviceError.Unconfigured)

    override suspend fun listSelf(): DeviceListResult =
        DeviceListResult.Failed(DeviceError.Unconfigured)
}
