package provider

/** What the app hands the chat's screens, under the name the video call screens use. */
typealias ChatUiProvider = AppProvider
