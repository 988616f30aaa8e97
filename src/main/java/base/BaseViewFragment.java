package base;

/** A later fragment run by a presenter, which the fragment hands its view to. */
public abstract class BaseViewFragment extends BaseFragment {

    public abstract Object getPresenter();
}
