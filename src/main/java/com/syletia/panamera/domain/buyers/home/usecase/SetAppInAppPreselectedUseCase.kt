package com.syletia.panamera.domain.buyers.home.usecase

/** Marks the app selection's choice as made (the app selection's view model holds it; nothing calls it yet). */
class SetAppInAppPreselectedUseCase
