package l60;

/** A check of a field's text; a text it refuses throws with the message to show. */
public interface Validator {

    void validate(String text) throws ValidationException;
}
