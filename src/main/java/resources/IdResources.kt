package resources

/** View ids under the names the later screens use. */
object IdResources {
    val fragmentContainer = R.id.fragment_container
}
