package com.hikvision.hikconnect.add

/** The batch add's finish was tapped: the chosen devices are to be added. */
class BatchAddFinishClickEvent
