// Stand-in for ButterKnife 8's butterknife.ButterKnife.ViewBinder: the interface the
// committed X$$ViewBinder classes implement; ViewFinder.bind finds and calls them.
package unnamed;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(ViewFinder finder, T target, Object source);
}
