package com.hikvision.hikconnect.customize.hikconnect

import unnamed.NavigationTarget

/** A deep-link request of the product's own flavour; [NavigationTarget.handleUri] makes none in this build. */
abstract class HcMainRequest : NavigationTarget()
