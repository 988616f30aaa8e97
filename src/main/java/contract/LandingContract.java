package contract;

/** The filters' landing's actions from its buttons. */
public interface LandingContract {

    void performSearch(String source);

    void viewAll();
}
