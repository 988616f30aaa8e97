package booking

/** The name the inspection consent's view model gives the booking screens' pop-ups. */
typealias CustomDialogUseCase = v30.CustomDialogUseCase
