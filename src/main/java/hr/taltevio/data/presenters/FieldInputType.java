package hr.taltevio.data.presenters;

/**
 * The kinds of form field, named by PresenterField's input_type values.
 */
public enum FieldInputType {
    readOnly, text, number, date, email, url, phone, picker, list, money, reference_number, bool, action
}
