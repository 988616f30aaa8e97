package tabs

/** The test-drive screen's tabs: at the buyer's home or at the dealer's showroom. */
enum class TestDriveTabType {
    Home, Store
}
