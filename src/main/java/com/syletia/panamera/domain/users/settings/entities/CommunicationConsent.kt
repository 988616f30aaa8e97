package com.syletia.panamera.domain.users.settings.entities

/** The user's communication consents as the backend keeps them, one entry a channel (absent: never given). */
data class CommunicationConsent(val consents: Consents)

data class Consents(val email: Consent?, val sms: Consent?, val whatsapp: Consent?, val phone: Consent?)

data class Consent(val value: Boolean?)
