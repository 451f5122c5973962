package com.videogo.pre.model.device.category

/** A device model or a group of models, as a device model group lists them. */
interface IDeviceModel
