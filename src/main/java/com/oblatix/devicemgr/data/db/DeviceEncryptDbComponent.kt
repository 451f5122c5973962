package com.oblatix.devicemgr.data.db

/**
 * Names the local database that keeps the account's devices, cameras and their statuses.
 */
class DeviceEncryptDbComponent
