/*
 * Builds and sends an HTTP request from a form: a host field with history autocomplete, a method
 * spinner, optional basic-auth fields, an optional body and a variable set of header rows.
 * makeHTTPRequest validates the host, records it in history, assembles an HttpData and passes it
 * to HttpTool, which reports back through the TaskInterface callbacks. While a request is running,
 * inProgress turns the same start button into a stop button. Start and finish switch the progress
 * display and the button icon, and an update opens HttpResponse with the result; if that activity
 * returns RESULT_OK, the form is sent again. The chosen method and the follow-redirects switch are
 * persisted through Utils.
 */
package webtools.ddm.com.webtools.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.http.HttpData;
import webtools.ddm.com.webtools.tools.http.HttpResponseData;
import webtools.ddm.com.webtools.tools.http.HttpTool;
import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.HttpResponse;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.utils.ListPrefs;
import webtools.ddm.com.webtools.utils.TaskInterface;
import webtools.ddm.com.webtools.utils.Utils;

/**
 * HTTP request tool fragment.
 */
public class HttpFragment extends SuperFragment implements View.OnClickListener, TaskInterface<HttpResponseData> {

    private AutoCompleteTextView httpHost;
    private EditText editBody, editLogin, editPass;
    private Spinner spinnerType;
    private LinearLayout authValues, headValues;
    private ImageButton buttonStart, buttonAuthAdd, buttonHeadAdd;
    private ArrayAdapter<String> hostnameAdapter, headersAdapter, valuesAdapter;
    private ListPrefs listPrefs;
    private HttpTool httpTool;
    private SwitchMaterial switchFollow;

    /**
     * Request code for the response activity; RESULT_OK from it repeats the request using the
     * current form.
     */
    private final int HTTP_FREGMENT_RESULT = 2522;
    /**
     * Header rows currently on screen; makeHTTPRequest reads only these, and each row's delete
     * button removes it from both this list and headValues so they stay in step.
     */
    private List<LinearLayout> headersList;
    /**
     * Mirrors the auth panel toggle; makeHTTPRequest checks the panel's visibility, not this flag.
     */
    private boolean hasAuth = false;
    // Spinner positions above this one are methods that carry a body
    private final int BODY_PARAM_FROM = 2;

    public HttpFragment() {
    }

    /**
     * Only the header container is handled: for headValues the row gets a delete button and is
     * added to both headersList and the layout, while for any other layout the inflated row is not
     * attached.
     */
    private void addParamsForView(LinearLayout layout) {
        final LinearLayout rowView = (LinearLayout) View.inflate(context, R.layout.http_values, null);
        AutoCompleteTextView httpName = (AutoCompleteTextView) rowView.findViewById(R.id.http_name);
        AutoCompleteTextView httpValue = (AutoCompleteTextView) rowView.findViewById(R.id.http_value);
        httpName.setAdapter(headersAdapter);
        httpValue.setAdapter(valuesAdapter);

        if (layout == headValues) {
            ImageButton delete = (ImageButton) rowView.findViewById(R.id.button_param_remove);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headersList.remove(rowView);
                    headValues.removeView(rowView);
                }
            });
            headersList.add(rowView);
            headValues.addView(rowView);
        }
    }

    private void makeHTTPRequest() {
        // inProgress is set by onTaskStart and cleared by onTaskFinish, so pressing start during a
        // request stops it instead.
        if (inProgress) {
            httpTool.stop();
        } else {
            if (!Utils.isOnline()) {
                Utils.show(getString(R.string.app_online_fail));
                return;
            }

            // The host is trimmed and validated before anything is saved or sent; an invalid host
            // only shows a toast.
            String hostname = Utils.fixEdit(httpHost).trim();
            if (!Utils.isValidHttpAddress(hostname)) {
                Utils.show(getString(R.string.app_inv_host));
                return;
            }
            Utils.hideKeyboard(context);
            if (listPrefs.updateList(hostname)) {
                hostnameAdapter.add(hostname);
                hostnameAdapter.notifyDataSetChanged();
            }
            if (!Utils.hasProtocolPrefix(hostname)) {
                hostname = "http://" + hostname;
            }

            String method = (String) spinnerType.getSelectedItem();
            HttpData data = new HttpData(hostname, method);
            data.setFollowRedirects(switchFollow.isChecked());

            // Auth is applied only while the panel is visible and both fields are non-empty;
            // otherwise a toast appears, but the request is still sent without auth.
            if (authValues.getVisibility() == View.VISIBLE) {
                String login = editLogin.getText().toString();
                String pass = editPass.getText().toString();
                if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(pass)) {
                    data.setAuth(login, pass);
                } else {
                    Utils.show(getString(R.string.app_http_no_auth));
                }
            }

            // The body follows the same rule: it is sent only if visible and non-empty, and an
            // empty body shows a toast without blocking the request.
            if (editBody.getVisibility() == View.VISIBLE) {
                String body = editBody.getText().toString();
                if (!TextUtils.isEmpty(body)) {
                    data.setBody(body);
                } else {
                    Utils.show(getString(R.string.app_http_no_body));
                }
            }

            // Rows with an empty name or value are skipped, and a repeated header name keeps the
            // value of the later row, because HashMap.put overwrites.
            HashMap<String, String> headers = new HashMap<>();
            for (LinearLayout layout : headersList) {
                AutoCompleteTextView nameTxt = (AutoCompleteTextView) layout.findViewById(R.id.http_name);
                AutoCompleteTextView valueTxt = (AutoCompleteTextView) layout.findViewById(R.id.http_value);
                String headerName = nameTxt.getText().toString();
                String headerValue = valueTxt.getText().toString();
                if (!TextUtils.isEmpty(headerName) && !TextUtils.isEmpty(headerValue)) {
                    headers.put(headerName, headerValue);
                }
            }
            data.setHeaders(headers);
            httpTool.start(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == HTTP_FREGMENT_RESULT && resultCode == Activity.RESULT_OK) {
            makeHTTPRequest();
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles the auth panel and swaps the icon between minus and plus so it shows which
        // action the next press performs.
        if (v == buttonAuthAdd) {
            if (!hasAuth) {
                hasAuth = true;
                buttonAuthAdd.setImageResource(R.mipmap.ic_minus_light);
                authValues.setVisibility(View.VISIBLE);
            } else {
                hasAuth = false;
                buttonAuthAdd.setImageResource(R.mipmap.ic_add_light);
                authValues.setVisibility(View.GONE);
            }
        }
        if (v == buttonHeadAdd) {
            addParamsForView(headValues);
        }
        if (v == buttonStart) {
            makeHTTPRequest();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing menu items are cleared before inflating, so the menu holds the HTTP entries
        // instead of adding to what is already there.
        menu.clear();
        inflater.inflate(R.menu.menu_http, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View rootView = inflater.inflate(R.layout.http_test, parent, false);
        buttonStart = rootView.findViewById(R.id.http_start);
        buttonStart.setOnClickListener(this);

        httpHost = rootView.findViewById(R.id.http_hostname);
        httpHost.requestFocus();
        httpHost.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                // Enter on a hardware keyboard comes with a key event, so its key code is checked
                // too; only the key down sends, the key up is just consumed.
                if (id == EditorInfo.IME_ACTION_GO
                        || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        makeHTTPRequest();
                    }
                    return true;
                }
                return false;
            }
        });

        // Host history is kept under the "http_history" key and feeds the autocomplete for the
        // host field.
        listPrefs = new ListPrefs("http_history");
        hostnameAdapter = new ArrayAdapter<>(context,
                R.layout.autocomplete, listPrefs.getList());
        httpHost.setAdapter(hostnameAdapter);

        String[] headers = getResources().getStringArray(R.array.array_http_headers);
        String[] values = getResources().getStringArray(R.array.array_http_values);
        headersAdapter = new ArrayAdapter<>(context, R.layout.autocomplete, headers);
        valuesAdapter = new ArrayAdapter<>(context, R.layout.autocomplete, values);

        editBody = rootView.findViewById(R.id.http_body);
        switchFollow = rootView.findViewById(R.id.switch_follow);
        // Follow-redirects defaults to on and is saved on every toggle.
        switchFollow.setChecked(Utils.readBool("http_check_follow", true));
        switchFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean state) {
                Utils.writeBool("http_check_follow", state);
            }
        });

        spinnerType = rootView.findViewById(R.id.http_type);
        String[] array = getResources().getStringArray(R.array.array_http);
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.spinner_item, array);
        arrayAdapter.setDropDownViewResource(R.layout.dropdown_item);
        spinnerType.setAdapter(arrayAdapter);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen method position is saved each time the selection changes and restored
                // by setSelection below, after this listener is attached.
                Utils.writeInt("http_type", position);
                // For example, position 2 hides the body field and position 3 shows it.
                if (position > BODY_PARAM_FROM) {
                    editBody.setVisibility(View.VISIBLE);
                } else {
                    editBody.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerType.setSelection(Utils.readInt("http_type", 0));

        headersList = new ArrayList<>();
        headValues = rootView.findViewById(R.id.head_container);
        authValues = rootView.findViewById(R.id.http_auth_values);
        // Starts hidden, matching hasAuth being false.
        authValues.setVisibility(View.GONE);
        editLogin = authValues.findViewById(R.id.http_auth_user);
        editPass = authValues.findViewById(R.id.http_auth_pass);
        buttonAuthAdd = rootView.findViewById(R.id.button_auth_add);
        buttonAuthAdd.setOnClickListener(this);
        buttonHeadAdd = rootView.findViewById(R.id.button_header_add);
        buttonHeadAdd.setOnClickListener(this);

        // HttpTool receives this fragment as its callback target for the onTask methods.
        httpTool = new HttpTool(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running request when the fragment is destroyed.
        if (httpTool != null) {
            httpTool.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_http_list) {
            startActivity(new Intent(context, HttpList.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments carry a host sent by another screen; because this runs on every resume,
        // whatever the user typed is replaced by that host, with its port removed, each time the
        // fragment comes back while arguments are set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String host = bundle.getString("extra_host");
            host = Utils.cutPort(host);
            Editable editable = httpHost.getText();
            TextKeyListener.clear(editable);
            httpHost.append(host);
        }
    }

    @Override
    public void onTaskFinish() {
        // The flag is set right away and the UI change is posted through inMain; makeHTTPRequest
        // reads the flag to choose between start and stop.
        inProgress = false;
        inMain(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
                buttonStart.setImageResource(R.mipmap.ic_right_light);
            }
        });
    }

    @Override
    public void onTaskStart() {
        inProgress = true;
        inMain(new Runnable() {
            @Override
            public void run() {
                showProgress(true);
                buttonStart.setImageResource(R.mipmap.ic_close_light);
            }
        });
    }

    @Override
    public void onTaskUpdate(final HttpResponseData response) {
        inMain(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    // The full response text is stored in preferences under "http_http_res", and
                    // only that key is passed in the intent for the response screen to read.
                    Utils.writeString("http_http_res", response.getHttp());
                    Intent intent = new Intent(context, HttpResponse.class);
                    intent.putExtra("extra_http_title", response.getResponseTitle());
                    intent.putExtra("extra_http_has_error", response.hasError());
                    intent.putExtra("extra_http_error", response.getError());
                    intent.putExtra("extra_http_info", response.getResponse());
                    intent.putExtra("extra_http", "http_http_res");
                    // Started for a result so that an OK reply from the response screen sends the
                    // request again.
                    startActivityForResult(intent, HTTP_FREGMENT_RESULT);
                } else {
                    Utils.show(getString(R.string.app_error));
                }
            }
        });
    }
}
