package vr;

import com.norravia.olx.R;

/** The attribute arrays (R.styleable) of the later views under the names they read them by. */
public final class StyleableAttrs {

    public static final int[] TITLE_WITH_ARROW = R.styleable.TitleWithArrowTextView;
    public static final int[] POSTING_TEXT_FIELD = R.styleable.PostingTextFieldView;
    public static final int[] attributes = POSTING_TEXT_FIELD;
    public static final int[] KycStepBarStyleable = R.styleable.KycStepBar;

    private StyleableAttrs() {
    }
}
