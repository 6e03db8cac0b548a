package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinners of the HTTP form. Kind 0: the method, stored as "http_type"; the body panel shows for
 * methods that send a body. Kind 1: the body type, stored as "http_body_type".
 */
public final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final HttpToolFragment fragment;
    public final byte kind;

    public TypeSelectedListener(HttpToolFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 0) {
            Prefs.putInt(position, "http_type");
            String method = String.valueOf(parent.getItemAtPosition(position));
            boolean withBody = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)
                    || "DELETE".equals(method);
            if (fragment.bodyPanel != null && (fragment.bodyPanel.getVisibility() == View.VISIBLE) != withBody) {
                LayoutUtils.beginTransition(fragment.formView);
                LayoutUtils.setVisible(fragment.bodyPanel, withBody);
            }
        } else {
            Prefs.putInt(position, "http_body_type");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
