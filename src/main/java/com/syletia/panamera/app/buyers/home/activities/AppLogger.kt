package com.syletia.panamera.app.buyers.home.activities

import di.AppComponent
import logging.LogLevel

/** The home's log lines, to the app's log service. */
object AppLogger {
    fun log(level: LogLevel, tag: String, message: String) {
        AppComponent.Instances.logService().log(level, tag, message)
    }
}
