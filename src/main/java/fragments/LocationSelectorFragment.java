/*
 * Fetches a place's children through PlacesClient and shows them in a RecyclerView, with a row for
 * the parent place first. Rows are LocationItems that the adapter binds by passing each holder to
 * accept. Clicks come back through BaseLocationHolder.Listener, where a second visitor decides
 * between drilling down and finishing. Both drilling down and finishing go through the activity as
 * a LocationSelectionListener.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.norravia.olx.model.ResolvedLocation;
import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.syletia.panamera.app.buyers.location.holders.BaseLocationHolder;
import com.syletia.panamera.app.buyers.location.holders.LocationItemHolder;
import com.syletia.panamera.data.buyers.location.PlacesClient;
import com.syletia.panamera.domain.buyers.location.entity.LocationItem;
import com.syletia.panamera.domain.buyers.location.entity.LocationItemVisitor;
import com.syletia.panamera.domain.buyers.location.entity.PlaceHeaderItem;
import com.syletia.panamera.domain.buyers.location.entity.PlaceItem;
import com.syletia.panamera.domain.buyers.location.entity.WholeCountryItem;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import di.AppComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import listeners.LocationSelectionListener;
import unnamed.UserSession;

/**
 * The location picker's list: the places within a place (at first the user's country, or the countries when the user
 * has none), headed by that place as a whole. A place with parts opens them; any other row is the place chosen.
 */
public class LocationSelectorFragment extends BaseFragment implements BaseLocationHolder.Listener {

    private RecyclerView list;
    /**
     * Shared by the adapter and the click handler: click positions index into it, and it is
     * rebuilt in full on each response.
     */
    private final List<LocationItem> items = new ArrayList<>();
    /**
     * Kept so that onDestroyView can drop the request before a late response touches the list of a
     * destroyed view.
     */
    private Disposable request;

    /**
     * Always sets arguments, so instances made here take the parent-id branch of getParentId and
     * get a PlaceHeaderItem rather than a WholeCountryItem.
     */
    public static LocationSelectorFragment newInstance(long parentId, String parentName) {
        Bundle args = new Bundle();
        args.putLong("parent_id", parentId);
        args.putString("parent_name", parentName);
        LocationSelectorFragment fragment = new LocationSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_location_selector;
    }

    @Override
    protected void initializeViews() {
        list = requireView().findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new PlacesAdapter());
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where showPlaces updates the adapter.
        request = AppComponent.Instances.getRetrofit().create(PlacesClient.class).getChildren(getParentId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPlaces, error -> showErrorSnackBar(list, null));
    }

    /**
     * With arguments, the parent id is read as a long and sent as text; a missing parent_id reads
     * as 0. Without arguments, the id is that of the user's located country, or null when there is
     * no location or country.
     */
    private String getParentId() {
        if (getArguments() != null) {
            return String.valueOf(getArguments().getLong("parent_id"));
        }
        ResolvedLocation located = UserSession.getLocation();
        return located == null || located.getCountry() == null ? null : String.valueOf(located.getCountry().getId());
    }

    private void showPlaces(PlacesClient.PlacesResponse places) {
        items.clear();
        PlaceDescription place = places.getPlace();
        // A header row is added only when the response names the place; its label is
        // location_all_in filled with the place's name.
        if (place != null) {
            String all = getString(R.string.location_all_in, place.getName());
            // Without arguments this is the top level and gets a WholeCountryItem; a drilled-down
            // list gets a PlaceHeaderItem. Tapping either one chooses the place.
            items.add(getArguments() == null ? new WholeCountryItem(all, place) : new PlaceHeaderItem(all, place));
        }
        for (PlaceDescription part : places.getData()) {
            items.add(new PlaceItem(part));
        }
        // A full refresh, since the whole list was cleared and refilled.
        list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Clicks that report NO_POSITION are dropped before items.get could throw on them.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        items.get(position).accept(new LocationItemVisitor() {
            @Override
            public void accept(WholeCountryItem item) {
                choose(item.getPlaceDescription());
            }

            @Override
            public void accept(PlaceHeaderItem item) {
                choose(item.getPlaceDescription());
            }

            @Override
            public void accept(PlaceItem item) {
                PlaceDescription place = item.getPlaceDescription();
                if (place.hasChildren()) {
                    // The host shows the next level, given this place's id and name.
                    host().showPlaceList(place.getId(), place.getName(), 0);
                } else {
                    choose(place);
                }
            }
        });
    }

    /**
     * Every final choice ends the flow through the host, with the place wrapped in a UserLocation.
     */
    private void choose(PlaceDescription place) {
        host().finishFlow(new UserLocation(place), false);
    }

    /**
     * Casts on each call, so a host that does not implement LocationSelectionListener throws
     * ClassCastException on the first tap.
     */
    private LocationSelectionListener host() {
        return (LocationSelectionListener) getActivity();
    }

    /**
     * This list has no suggestion or autocomplete rows, so these clicks are ignored.
     */
    @Override
    public void onSuggestionClick(int position) {
    }

    @Override
    public void onAutocompleteClick(int position) {
    }

    @Override
    public void onDestroyView() {
        request.dispose();
        super.onDestroyView();
    }

    private class PlacesAdapter extends RecyclerView.Adapter<LocationItemHolder> {

        @Override
        public LocationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LocationItemHolder holder = new LocationItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_place, parent, false));
            // Every holder reports its clicks to this fragment.
            holder.setListener(LocationSelectorFragment.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(LocationItemHolder holder, int position) {
            // The item draws itself into the holder through accept, so the holder's binding
            // depends on the item's type.
            items.get(position).accept(holder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
