package com.hikvision.hikconnect.add.qrcode.parse.entity

/** What a device's label code says: serial, verification code, model and firmware version. */
class QrCodeResult {
    var serialNo: String = ""
    var verifyCode: String = ""
    var deviceType: String = ""
    var deviceVersion: String = ""
}
