package hr.taltevio.data.presenters;

/**
 * Shows a PresenterForm's fields and redraws them after a value changes.
 */
public interface FormPresenter {

    PresenterForm getForm();

    void refresh();
}
