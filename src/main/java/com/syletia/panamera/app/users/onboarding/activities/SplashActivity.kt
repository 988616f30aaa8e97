/*
 * Declares an activity with no members of its own; all its behaviour comes from TrackingService2.
 */
package com.syletia.panamera.app.users.onboarding.activities

class SplashActivity : TrackingService2()
