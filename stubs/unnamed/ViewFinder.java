// Stand-in for ButterKnife 8's butterknife.internal.Finder plus the ButterKnife 8
// entry point: bind(target[, source]) loads the committed target-class "$$ViewBinder" (walking up superclasses)
// and lets it look the views up in an Activity, a Dialog or a View.
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.Unbinder;

public class ViewFinder {
    private static final ViewFinder FINDER = new ViewFinder();

    public static Unbinder bind(Object target) {
        return bind(target, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, (Object) source);
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(Object target, Object source) {
        // Unlike ButterKnife, which caches each class's binder in a map, this stub looks the
        // binder class up by reflection on every bind call.
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            Class<?> binderClass;
            try {
                binderClass = Class.forName(name + "$$ViewBinder", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ViewBinder<Object> binder = (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
                return binder.bind(FINDER, target, source);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create view binder for " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }

    protected View findView(Object source, int id) {
        if (source instanceof View) {
            return ((View) source).findViewById(id);
        }
        if (source instanceof Activity) {
            return ((Activity) source).findViewById(id);
        }
        if (source instanceof Dialog) {
            return ((Dialog) source).findViewById(id);
        }
        throw new IllegalArgumentException("Cannot find views in " + source);
    }

    public View findRequiredView(Object source, int id, String who) {
        View view = findView(source, id);
        if (view == null) {
            // This message gives only the numeric ID, while ButterKnife's also names the view's
            // resource entry. The same holds for the wrong-type message in castView.
            throw new IllegalStateException("Required view with ID " + id + " for " + who
                    + " was not found. If this view is optional add '@Nullable' annotation.");
        }
        return view;
    }

    public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    @SuppressWarnings("unchecked")
    public <T> T castView(View view, int id, String who) {
        return (T) view;
    }

    public <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View " + id + " for " + who + " was of the wrong type.", e);
        }
    }
}
