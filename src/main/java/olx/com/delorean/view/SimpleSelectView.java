package olx.com.delorean.view;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;

import java.util.List;

/**
 * Compound view showing a text input; a click opens SimpleSelectDialog with the title and values
 * stored through the setters. The dialog's result goes to the fragment field as its target.
 */
public class SimpleSelectView extends LinearLayoutCompat implements View.OnClickListener {

    private String title;
    private FragmentManager fragmentManager;
    private Fragment fragment;
    private List<String> values;
    @BindView(R.id.text_input_layout)
    TextInputLayout textInputLayout;

    @BindView(R.id.edit_content)
    EditText edtContent;


    protected SimpleSelectView() {
        super(null);
    }

    protected void openDialog(List<String> values) {
        SimpleSelectDialog.show(fragmentManager, fragment, title, values);
    }

    @Override
    public void onClick(View view) {
        // Opens with whatever list setValues last stored; the chosen value is not written back
        // here and must be applied through setValue.
        openDialog(this.values);
    }

    public void setHint(String hint) {
        textInputLayout.setHint(hint);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        edtContent.setText(value);
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
