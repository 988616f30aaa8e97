/*
 * Base activity for form screens that shows the presenter layout and, when a picker screen returns
 * with request code 9999 and RESULT_OK, applies the picked model to the form. Subclasses supply
 * the FormPresenter through getPresenter. The result handler finds the form's own field by the
 * returned field's name, binds the model to it, copies the model's source-field value into the
 * form value named by the field's provider, and then refreshes the presenter.
 */
package hr.taltevio.data.presenters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import hr.taltevio.utils.ReflectionUtils;
import hr.taltevio.data.LayoutIds;
import hr.taltevio.data.core.Model;

public abstract class PresenterActivity extends Activity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(2);
		setContentView(LayoutIds.activityPresenter);
	}
	
	public abstract FormPresenter getPresenter();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request code 9999 is handled. Such a result must carry
		// "data_field" and "data_selected_model" extras, or the casts and lookups below fail.
		if ((resultCode == RESULT_OK) & (requestCode == 9999)) {
			PresenterField field = (PresenterField) data.getExtras().get("data_field");
			Model model = (Model) data.getExtras().get("data_selected_model");
			field.getValue();
			FormPresenter presenter = getPresenter();
			PresenterForm form = presenter.getForm();
			// Looking the field up by name gives the form's own instance rather than the one
			// carried in the extras; if no field has that name, dfield is null and bind throws.
			PresenterField dfield = form.getField(field.getName2());
			dfield.bind(model);
			try {
				// A non-String source property throws ClassCastException, which is caught here, so
				// the property write and revalidation are skipped but refresh below still runs.
				String key = (String) ReflectionUtils.getProperty(model, dfield.getSourceField());
				ReflectionUtils.setProperty(form.getValue(dfield.getProvider()), dfield.getKey(), key);
				dfield.updateVisibility();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			presenter.refresh();
		}
	}

}
