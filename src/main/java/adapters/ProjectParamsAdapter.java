/*
 * Shows each entry of the given list as one text row. A single TextView layout is inflated per
 * row, and it shows the entry's label, plus its value when there is one.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BaseEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.ProjectParamEntity;

import java.util.List;

/** A project's parameters: headings across the row, then each parameter with its value. */
public class ProjectParamsAdapter extends RecyclerView.Adapter<ProjectParamsAdapter.ParamHolder> {

    static class ParamHolder extends RecyclerView.ViewHolder {
        ParamHolder(TextView view) {
            super(view);
        }
    }

    /**
     * The caller's list, kept by reference. The adapter never calls a notify method itself, so any
     * change to this list needs a notify call from outside before it shows.
     */
    private final List<BaseEntity> params;

    public ProjectParamsAdapter(List<BaseEntity> params) {
        this.params = params;
    }

    @NonNull
    @Override
    public ParamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ParamHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_estate_non_critical_amenity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ParamHolder holder, int position) {
        // Every entry is cast to ProjectParamEntity. A null value shows the label alone. For
        // example, label "Floors" with value "12" reads "Floors: 12".
        ProjectParamEntity param = (ProjectParamEntity) params.get(position);
        ((TextView) holder.itemView).setText(param.getValue() == null ? param.getLabel() : param.getLabel() + ": " + param.getValue());
    }

    @Override
    public int getItemCount() {
        return params.size();
    }
}
