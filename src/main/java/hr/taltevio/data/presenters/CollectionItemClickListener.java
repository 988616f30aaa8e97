package hr.taltevio.data.presenters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import hr.taltevio.data.core.Model;

/**
 * A tap on a listed model, when the list is selectable, returns the field and the model to the
 * form (PresenterActivity, request 9999).
 */
class CollectionItemClickListener implements AdapterView.OnItemClickListener {

    private final PresenterCollectionActivity activity;

    CollectionItemClickListener(PresenterCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.selectable) {
            return;
        }
        Model model = (Model) parent.getItemAtPosition(position);
        Intent data = new Intent();
        data.putExtra("data_field", activity.field);
        data.putExtra("data_selected_model", model);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
