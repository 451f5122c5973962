package com.videogo.pre.model.qrcode

/** A scanned device password-reset code, as the scanner read it. */
class QRResetPassword(val originValue: String?)
