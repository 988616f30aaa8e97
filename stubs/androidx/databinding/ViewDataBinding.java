/*
 * STAND-IN for androidx.databinding's runtime, which no registry here serves: the members the app
 * calls. The binding classes are written by hand from their layouts; each layout's root view names
 * its binding class in android:tag, and DataBindingUtil builds it from the inflated root.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
