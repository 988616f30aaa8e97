package postingflow;

/** The screen that hosts the account merge: it goes back a step, or on once the accounts are one. */
public interface MergeAccountHost {

    void navigateBack();

    void onMergeAccountFinished();
}
