package di

/** The app's component under the name the home reaches it by. */
val Instances: AppComponent
    get() = AppComponent.Instances
