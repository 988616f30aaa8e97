package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syletia.panamera.domain.seller.posting.entity.Field;

import helpers.FieldValidator;
import hr.taltevio.util.TextFormatter;
import olx.com.delorean.domain.interactor.EventListenerUseCase;
import olx.com.delorean.view.events.FieldEvent;

/** A field view of the later forms: a layout bound to a posting Field, whose rules its value keeps. */
public abstract class BaseFieldView extends LinearLayout {

    protected Field field;

    public BaseFieldView(Context context) {
        super(context);
        initView();
    }

    public BaseFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BaseFieldView(Context context, Field field) {
        super(context);
        this.field = field;
        initView();
    }

    /** Inflates and binds the field's views. */
    public void initView() {
        inflateView();
        init();
    }

    /** The select field's name for initView. */
    public void init() {
    }

    /** The posting field's name for initView. */
    public void inflateView() {
    }

    /** A field that has no identifier (the government ID) keeps none. */
    public void setIdentifier(String identifier) {
    }

    public void bindField(String title, Field field) {
        this.field = field;
    }

    public void setFieldWithTitle(String title, Field field) {
        bindField(title, field);
    }

    public void setFieldAndHint(String hint, Field field) {
        bindField(hint, field);
    }

    public void setField(String title, Field field) {
        bindField(title, field);
    }

    /** The text the field was given to show; a field that shows none leaves it. */
    public void setFieldText(String fieldText) {
    }

    /** A field taking the focus is told to the form (FieldEvent). */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EventListenerUseCase.post(new FieldEvent(v));
        }
    }

    protected String getHintText(String hint) {
        return TextFormatter.format(hint);
    }

    protected String formatTitle(String title) {
        return getHintText(title);
    }

    protected String formatHint(String hint) {
        return getHintText(hint);
    }

    /** The message of the first of the field's rules that the value breaks, or null. */
    protected String validateValue(String value) {
        return field == null ? null : FieldValidator.check(field.getRules(), value);
    }

    protected String validateInput(String value) {
        return validateValue(value);
    }

    protected String getRulesError(String value) {
        return validateValue(value);
    }

    protected String checkRules(String value) {
        return validateValue(value);
    }

    protected String validateNumber(String value) {
        return validateValue(value);
    }

    protected String getErrorMessage(String value) {
        return validateValue(value);
    }
}
