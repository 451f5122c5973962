/*
 * Groups DeviceModel entries so that callers can test membership with isBelong. Each group's init
 * flattens its arguments into one list: a nested group adds its already-built list, and a
 * DeviceModel is added directly. Enum entries are built in order, so a group used as an argument
 * must be declared above the group that uses it.
 */
package com.videogo.pre.model.device.category

enum class DeviceModelGroup(vararg deviceModels: IDeviceModel) : IDeviceModel {
    ISAPI_ENTRANCE_DOOR(DeviceModel.DISTRIBUTION_ENTRANCE_DOOR, DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR),
    /**
     * Flattens to DISTRIBUTION_ENTRANCE_DOOR, PASSWORD_FREE_ENTRANCE_DOOR and ENTRANCE_DOOR.
     */
    ENTRANCE_DOOR(ISAPI_ENTRANCE_DOOR, DeviceModel.ENTRANCE_DOOR),
    HIK_DOORBELL(DeviceModel.DOORBELL, DeviceModel.GEN2_DOORBELL),
    OBLATIX_DOORBELL(DeviceModel.WIRELESS_DOORBELL, DeviceModel.DB1),
    DOORBELL(HIK_DOORBELL, OBLATIX_DOORBELL),
    AXIOM(DeviceModel.AXIOM, DeviceModel.AXIOM_HYBRID),
    ALARM_HOST(DeviceModel.ALARM_HOST, DeviceModel.AXIOM, DeviceModel.AXIOM_HYBRID)
    ;

    private val models = mutableListOf<DeviceModel>()

    init {
        deviceModels.forEach {
            when (it) {
                is DeviceModelGroup -> models.addAll(it.models)
                is DeviceModel -> models.add(it)
            }
        }
    }

    /**
     * Returns false for null, because the list never holds null.
     */
    fun isBelong(deviceModel: DeviceModel?): Boolean {
        return deviceModel in models
    }
}
