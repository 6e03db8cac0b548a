/*
 * Drives an HTTP request form: a host field with history autocomplete, a method spinner, optional
 * basic-auth and body panels, editable header and cookie rows, a timeout, a redirect switch and an
 * encoding spinner. onCreateView wires every view, seeds the controls from Prefs and rebuilds
 * header and cookie rows from saved state. sendRequest checks the input, builds an HttpRequest and
 * submits it through RequestRunner's executor. While the loading flag is set, the same start
 * button cancels the run instead. The headerRows and cookieRows lists mirror the rows in their
 * containers and are the only place request and save code reads row values from.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.HttpList;

public class HttpToolFragment extends BaseFragment implements View.OnClickListener {
    public HistoryStore historyStore;
    public ArrayAdapter headerNameAdapter;
    public ArrayAdapter headerValueAdapter;
    /**
     * Header row layouts in the order they were added, kept in step with headerContainer's
     * children. It stays null until onCreateView runs, which is what onSaveInstanceState tests.
     */
    public ArrayList headerRows;
    public AutoCompleteTextView hostField;
    public ImageButton authAddButton;
    public EditText bodyText;
    public Spinner bodyTypeSpinner;
    public ImageButton cookieAddButton;
    public LinearLayout cookieContainer;
    /**
     * Cookie row layouts, kept in step with cookieContainer's children by the same pattern as
     * headerRows.
     */
    public ArrayList cookieRows;
    public View bodyPanel;
    public ImageButton headerAddButton;
    public Spinner methodSpinner;
    public LinearLayout headerContainer;
    public EditText timeoutField;
    public Switch followRedirectsSwitch;
    public EditText authUserField;
    public Button bodyFormatButton;
    public EditText authPassField;
    public Spinner encodingSpinner;
    public ViewGroup formView;
    public LinearLayout authLayout;
    public ImageButton startButton;
    public RequestRunner requestRunner;
    /**
     * Mirrors whether the auth panel is shown. It changes only through setAuthVisible and is saved
     * under "http_auth".
     */
    public boolean authEnabled = false;
    /**
     * Written by sendRequest just before submission. Volatile makes that write visible to other
     * threads without locking.
     */
    public volatile HttpRequest pendingRequest;
    
    // Flattens name/value rows into [name0, value0, name1, value1, ...]
    public static ArrayList flattenPairs(ArrayList rows) {
        ArrayList result = new ArrayList();
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            LinearLayout row = (LinearLayout) rows.get(i);
            result.add(((AutoCompleteTextView) row.findViewById(R.id.http_name)).getText().toString());
            result.add(((AutoCompleteTextView) row.findViewById(R.id.http_value)).getText().toString());
        }
        return result;
    }
    
    @Override
    public final void onHiddenChanged(boolean z) {
        // Runs when the fragment becomes visible again, so a host passed in arguments while it was
        // hidden is picked up.
        if (!z) {
            prefillHost();
        }
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem option) {
        int id = option.getItemId();
        if (id == R.id.action_http_help) {
            showHelpSheet(getString(R.string.app_help), getString(R.string.app_help_http));
            return true;
        }
        if (id == R.id.action_http_list) {
            // Request code 2523 is the branch onActivityResult uses to load a history entry into
            // the form.
            startActivityForResult(new Intent(activity, HttpList.class), 2523, null);
            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        }
        // Returning false lets other handlers process any item not matched here.
        return false;
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        prefillHost();
    }
    
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Before onCreateView there are no rows to save. The keys below must match the ones
        // onCreateView reads.
        if (headerRows == null) {
            return;
        }
        bundle.putStringArrayList("http_headers", flattenPairs(headerRows));
        bundle.putStringArrayList("http_cookies", flattenPairs(cookieRows));
        bundle.putBoolean("http_auth", authEnabled);
    }
    
    @Override
    public final void onDetached() {
        prefillHost();
    }
    
    public final void prefillHost() {
        // Needs hostField to exist, so it only works once the view is created.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String incoming = arguments.getString("extra_host");
        // An empty value, or one equal to its own AppUtils2.hostOf result, goes through
        // AppUtils2.normalizeHost. Any other value is used unchanged.
        String host = TextUtils.isEmpty(incoming) || incoming.equals(AppUtils2.hostOf(incoming))
                ? AppUtils2.normalizeHost(incoming) : incoming;
        // The field text is replaced, not appended to, so any earlier host is gone.
        TextKeyListener.clear(hostField.getText());
        hostField.append(host);
        // Cleared so the same host is not written into the field again on the next start.
        setArguments(null);
    }
    
    /**
     * Unlike header rows, cookie rows get hints instead of autocomplete adapters.
     */
    public final void addCookieRow(String name, String value) {
        LinearLayout row = (LinearLayout) View.inflate(activity, R.layout.http_values, null);
        AutoCompleteTextView nameField = (AutoCompleteTextView) row.findViewById(R.id.http_name);
        AutoCompleteTextView valueField = (AutoCompleteTextView) row.findViewById(R.id.http_value);
        // Every row inflates the same view ids, so view-state saving is turned off for these
        // fields. Rows are rebuilt from the "http_cookies" list instead.
        nameField.setSaveEnabled(false);
        valueField.setSaveEnabled(false);
        nameField.setHint(R.string.app_http_name);
        valueField.setHint(R.string.app_http_value);
        if (!TextUtils.isEmpty(name)) {
            nameField.setText(name);
        }
        if (!TextUtils.isEmpty(value)) {
            valueField.setText(value);
        }
        ((ImageButton) row.findViewById(R.id.button_param_remove)).setOnClickListener(new RowRemoveListener(this, row, (byte) 1));
        LayoutUtils.beginTransition(formView);
        // The list and the container are updated together, so index i in cookieRows is the same
        // row as the container's i-th added child.
        cookieRows.add(row);
        cookieContainer.addView(row);
    }
    
    /**
     * Only headerContainer is handled. With any other container, the inflated row is neither
     * attached nor tracked.
     */
    public final void addHeaderRow(LinearLayout container, String name, String value) {
        LinearLayout row = (LinearLayout) View.inflate(activity, R.layout.http_values, null);
        AutoCompleteTextView nameField = (AutoCompleteTextView) row.findViewById(R.id.http_name);
        AutoCompleteTextView valueField = (AutoCompleteTextView) row.findViewById(R.id.http_value);
        // Turned off for the same reason as cookie rows: repeated ids would collide on restore.
        nameField.setSaveEnabled(false);
        valueField.setSaveEnabled(false);
        // Name and value fields autocomplete from the header name and value arrays loaded in
        // onCreateView.
        nameField.setAdapter(headerNameAdapter);
        valueField.setAdapter(headerValueAdapter);
        if (!TextUtils.isEmpty(name)) {
            nameField.setText(name);
        }
        if (!TextUtils.isEmpty(value)) {
            valueField.setText(value);
        }
        if (container == headerContainer) {
            ((ImageButton) row.findViewById(R.id.button_param_remove)).setOnClickListener(new RowRemoveListener(this, row, (byte) 0));
            LayoutUtils.beginTransition(formView);
            headerRows.add(row);
            headerContainer.addView(row);
            return;
        }
    }
    
    /**
     * Checks run in order: cancel if loading, then connectivity, host format, and timeout. Each
     * failure returns before anything is recorded. Missing auth or body only shows a toast; the
     * request is still sent without that part.
     */
    public final void sendRequest() {
        String payload;
        String payload2;
        String payload3;
        String payload4;
        String trimmed;
        HashMap map;
        if (loading) {
            // A request is running: cancel it instead of starting a new one
            RequestRunner runner = requestRunner;
            runner.executor.cancel();
            // Whoever wins the compareAndSet on the current flag reports completion, so this path
            // calls onRequestFinished at most once per run.
            if (runner.done.compareAndSet(false, true)) {
                ((HttpToolFragment) runner.fragment).onRequestFinished();
            }
            return;
        } else if (!AppUtils2.isOnline()) {
            ToastUtils.show(activity.getString(R.string.app_online_fail));
            return;
        }
        String host = AppUtils2.textOf(hostField);
        if (!AppUtils2.isValidUrl(host) && !AppUtils2.isValidAddress(host)) {
            AppUtils2.showError(hostField, activity.getString(R.string.app_inv_host));
            return;
        }
        // Bounded to 0..600. A null result stops the send with no further message from this
        // method.
        Integer timeout = AppUtils2.readInt(timeoutField, 0, 600);
        if (timeout == null) {
            return;
        } else {
            AppUtils2.hideKeyboard(startButton, activity);
        }
        // The host is stored as typed, before any scheme or brackets are added.
        historyStore.add(host);
        if (!AppUtils2.hasScheme(host)) {
            if (AppUtils2.isIpv6(host)) {
                host = "[" + host + "]";
            }
            host = ("http://" + (host));
        }
        String method = (String) methodSpinner.getSelectedItem();
        HttpRequest request = new HttpRequest(host, method);
        request.followRedirects = followRedirectsSwitch.isChecked();
        // Zero keeps the request's own default timeout and is not saved to Prefs.
        if (timeout > 0) {
            request.timeout = timeout;
            Prefs.putInt(timeout, "http_timeout");
        }
        // Zero is View.VISIBLE, so auth is read only while its panel is shown.
        if (authLayout.getVisibility() == 0) {
            payload = authUserField.getText().toString();
            payload2 = authPassField.getText().toString();
            // Both fields must be non-empty. Otherwise useAuth stays unset and only a toast
            // explains it.
            if (!TextUtils.isEmpty(payload) && !TextUtils.isEmpty(payload2)) {
                request.user = payload;
                request.password = payload2;
                request.useAuth = true;
            } else {
                ToastUtils.show(activity.getString(R.string.app_http_no_auth));
            }
        }
        if (bodyPanel.getVisibility() == 0) {
            payload3 = bodyText.getText().toString();
            if (!TextUtils.isEmpty(payload3)) {
                request.body = payload3;
                request.hasBody = true;
                request.bodyType = bodyTypeSpinner.getSelectedItemPosition();
                // The JSON check only warns. An invalid JSON body is still sent as typed.
                if (request.bodyType == 1 && MarkupFormatter.format(payload3, "JSON") == null) {
                    ToastUtils.show(activity.getString(R.string.app_json_invalid));
                }
            } else {
                ToastUtils.show(activity.getString(R.string.app_http_no_body));
            }
        }
        HashMap headers = new HashMap();
        int headerCount = headerRows.size();
        for (int i = 0; i < headerCount; i++) {
            LinearLayout headerRow = (LinearLayout) headerRows.get(i);
            EditText headerNameField = (AutoCompleteTextView) headerRow.findViewById(R.id.http_name);
            AutoCompleteTextView headerValueField = (AutoCompleteTextView) headerRow.findViewById(R.id.http_value);
            String headerKey = headerNameField.getText().toString();
            payload4 = headerValueField.getText().toString();
            // Rows with an empty name or value are skipped. With duplicate names, the later row
            // overwrites the earlier one in the map.
            if (!TextUtils.isEmpty(headerKey) && !TextUtils.isEmpty(payload4)) {
                headers.put(headerKey, payload4);
            }
        }
        request.headers = headers;
        map = new HashMap();
        int cookieCount = cookieRows.size();
        for (int i2 = 0; i2 < cookieCount; i2++) {
            LinearLayout cookieRow = (LinearLayout) cookieRows.get(i2);
            AutoCompleteTextView cookieNameField = (AutoCompleteTextView) cookieRow.findViewById(R.id.http_name);
            AutoCompleteTextView cookieValueField = (AutoCompleteTextView) cookieRow.findViewById(R.id.http_value);
            String cookieKey = cookieNameField.getText().toString();
            trimmed = cookieValueField.getText().toString();
            // Same filtering as headers: empty names or values are dropped, and later duplicates
            // win.
            if (!TextUtils.isEmpty(cookieKey) && !TextUtils.isEmpty(trimmed)) {
                map.put(cookieKey, trimmed);
            }
        }
        request.cookies = map;
        // Position 0 of the encoding list means no explicit encoding, so request.encoding stays
        // unset.
        if (encodingSpinner.getSelectedItemPosition() > 0) {
            request.encoding = (String) encodingSpinner.getSelectedItem();
        }
        pendingRequest = request;
        AppUtils2.logEvent(AnalyticsTag.of("http"), "app_tool_use");
        // Mark any previous run as done and start a new one with a fresh flag
        RequestRunner runner = requestRunner;
        HttpRequest[] requests = {request};
        // The old flag is marked done before it is replaced, so a still-running earlier task sees
        // its run as finished. The new task gets its own flag.
        runner.done.set(true);
        AtomicBoolean done = runner.done = new AtomicBoolean(false);
        runner.executor.submit(new HttpRequestTask(runner, done, requests, (byte) 8));
    }
    
    public final void onRequestFinished() {
        // Clears the flag that makes the start button act as cancel.
        loading = false;
        runOnUiThreadIfReady(new DelayedToggleTask(this, (byte) 2));
    }
    
    public final void setAuthVisible(boolean visible) {
        // 8 is View.GONE and 0 is View.VISIBLE.
        int visibility = 8;
        if (visible) {
            visibility = 0;
        }
        authEnabled = visible;
        // The button shows a minus icon while auth is on and an add icon while it is off.
        LayoutUtils.setIcon(authAddButton, authEnabled ? R.drawable.minus : R.drawable.add_light, R.drawable.add_light);
        // The transition starts only when the visibility actually changes, so repeated calls with
        // the same value do nothing visible.
        if (authLayout.getVisibility() != visibility) {
            LayoutUtils.beginTransition(formView);
            authLayout.setVisibility(visibility);
        }
    }
    
    @Override
    public final void onClick(View v) {
        String input;
        String formatted;
        // The checks below are separate ifs, but a click comes from one view, so at most one
        // branch runs.
        if (v == bodyFormatButton) {
            input = bodyText.getText().toString();
            // Spinner position 3 formats as XML; every other position formats as JSON.
            boolean isXml = bodyTypeSpinner.getSelectedItemPosition() == 3;
            formatted = MarkupFormatter.format(input, isXml ? "XML" : "JSON");
            if (formatted == null) {
                ToastUtils.show(activity.getString(R.string.app_format_fail));
            } else {
                bodyText.setText(formatted);
                // If the field does not end up holding the whole formatted text, the original
                // input is put back and a size warning is shown.
                if (bodyText.length() != formatted.length()) {
                    bodyText.setText(input);
                    ToastUtils.show(activity.getString(R.string.app_data_large));
                }
            }
        }
        if (v == authAddButton) {
            authAddButton.performHapticFeedback(AppUtils2.hapticFeedback);
            setAuthVisible(!authEnabled);
        }
        if (v == headerAddButton) {
            headerAddButton.performHapticFeedback(AppUtils2.hapticFeedback);
            addHeaderRow(headerContainer, null, null);
        }
        if (v == cookieAddButton) {
            cookieAddButton.performHapticFeedback(AppUtils2.hapticFeedback);
            addCookieRow(null, null);
        }
        if (v == startButton) {
            startButton.performHapticFeedback(AppUtils2.hapticFeedback);
            sendRequest();
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList items;
        HttpRecord selected;
        String[] methods;
        String[] encodingItems;
        // RESULT_OK re-runs sendRequest with the current form.
        if (requestCode == 2522) {
            if (resultCode == Activity.RESULT_OK) {
                sendRequest();
            }
        } else if (requestCode == 2523) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                // A missing extra reads as 0 and is ignored, because only positive dates are
                // looked up.
                long historyDate = data.getLongExtra("extra_history_date", 0L);
                if (historyDate > 0L) {
                    items = (ArrayList) new HttpHistoryStore().secondary;
                    selected = null;
                    int itemCount = items.size();
                    // The first history record whose date equals the returned value is used. With
                    // no match, the form is left untouched.
                    for (int i = 0; i < itemCount; i++) {
                        HttpRecord entry = (HttpRecord) items.get(i);
                        if (entry.date == historyDate) {
                            selected = entry;
                            break;
                        }
                    }
                    if (selected == null) {
                        return;
                    }
                    TextKeyListener.clear(hostField.getText());
                    hostField.append(selected.url);
                    methods = getResources().getStringArray(R.array.array_http);
                    // Methods match case-insensitively. If none matches, the spinner keeps its
                    // current method.
                    for (int i = 0; i < methods.length; i++) {
                        if (methods[i].equalsIgnoreCase(selected.method)) {
                            methodSpinner.setSelection(i);
                            break;
                        }
                    }
                    if (selected.hasBody) {
                        bodyText.setText(selected.body);
                        int bodyType = selected.bodyType;
                        // A stored body type outside the spinner's range is ignored, and the
                        // current type is kept.
                        if (bodyType >= 0 && bodyType < bodyTypeSpinner.getCount()) {
                            bodyTypeSpinner.setSelection(bodyType);
                        }
                    } else {
                        bodyText.setText("");
                    }
                    timeoutField.setText(Integer.toString(selected.timeout));
                    encodingItems = getResources().getStringArray(R.array.array_http_encoding);
                    String encoding = selected.encoding;
                    // The first entry stands for "no encoding"
                    for (int i = 0; i < encodingItems.length; i++) {
                        // An empty stored encoding selects entry 0. A non-empty one matches only
                        // entries from 1 on, case-insensitively.
                        if (TextUtils.isEmpty(encoding) && i == 0 || i > 0 && encodingItems[i].equalsIgnoreCase(encoding)) {
                            encodingSpinner.setSelection(i);
                            break;
                        }
                    }
                    followRedirectsSwitch.setChecked(selected.followRedirects);
                    LayoutUtils.beginTransition(formView);
                    // Row views are removed through the lists before the lists are cleared.
                    // Clearing first would leave the old rows on screen.
                    int headerCount = headerRows.size();
                    for (int i = 0; i < headerCount; i++) {
                        LinearLayout headerRow = (LinearLayout) headerRows.get(i);
                        headerContainer.removeView(headerRow);
                    }
                    int cookieCount = cookieRows.size();
                    for (int i = 0; i < cookieCount; i++) {
                        LinearLayout cookieRow = (LinearLayout) cookieRows.get(i);
                        cookieContainer.removeView(cookieRow);
                    }
                    headerRows.clear();
                    cookieRows.clear();
                    // setAuthVisible also updates authEnabled and the button icon, so the auth
                    // fields below are filled in a consistent state.
                    setAuthVisible(selected.hasAuth);
                    authUserField.setText(selected.hasAuth ? selected.authLogin : "");
                    authPassField.setText(selected.hasAuth ? selected.authPass : "");
                    // Rows are rebuilt through addHeaderRow and addCookieRow, so the lists and
                    // containers stay aligned.
                    for (Map.Entry<String, String> header : selected.headers.entrySet()) {
                        addHeaderRow(headerContainer, (String) header.getKey(), (String) header.getValue());
                    }
                    for (Map.Entry<String, String> cookie : selected.cookies.entrySet()) {
                        addCookieRow((String) cookie.getKey(), (String) cookie.getValue());
                    }
                    return;
                }
            }
        }
    }
    
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.menu_http, menu);
        AppUtils2.setupVipItem(activity, menu.findItem(R.id.action_vip));
        return;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.http_test, container, false);
        startButton = (ImageButton) view.findViewById(R.id.http_start);
        startButton.setOnClickListener(this);
        hostField = (AutoCompleteTextView) view.findViewById(R.id.http_hostname);
        hostField.setOnKeyListener(new HostKeyListener(this, (byte) 0));
        // Created before any send, since sendRequest adds every validated host to it.
        historyStore = new HistoryStore("http_history", 50);
        new HistoryAutoCompleteAdapter(activity, historyStore).attachTo(hostField);
        String[] headerNames = getResources().getStringArray(R.array.array_http_headers);
        String[] headerValues = getResources().getStringArray(R.array.array_http_values);
        // Both adapters must exist before any header row is added, including the restored rows
        // further down.
        headerNameAdapter = new ArrayAdapter(activity, R.layout.autocomplete, headerNames);
        headerValueAdapter = new ArrayAdapter(activity, R.layout.autocomplete, headerValues);
        formView = (ViewGroup) view.findViewById(R.id.http_form);
        bodyText = (EditText) view.findViewById(R.id.http_body);
        bodyPanel = view.findViewById(R.id.http_body_panel);
        bodyFormatButton = (Button) view.findViewById(R.id.http_body_format);
        bodyFormatButton.setOnClickListener(this);
        bodyTypeSpinner = (Spinner) view.findViewById(R.id.http_body_type);
        ArrayAdapter bodyAdapter = new ArrayAdapter(activity, R.layout.spinner_item, getResources().getStringArray(R.array.array_http_body));
        bodyAdapter.setDropDownViewResource(R.layout.dropdown_item);
        bodyTypeSpinner.setAdapter(bodyAdapter);
        // A stored body type outside the spinner's range is ignored. The method and encoding
        // indexes below are applied without that range check.
        int bodyTypeIndex = Prefs.getInt(0, "http_body_type");
        if (bodyTypeIndex >= 0 && bodyTypeIndex < bodyTypeSpinner.getCount()) {
            bodyTypeSpinner.setSelection(bodyTypeIndex);
        }
        bodyTypeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this, (byte) 1));
        timeoutField = (EditText) view.findViewById(R.id.http_timeout);
        // Defaults to 60 when no timeout has been saved. sendRequest saves only positive values.
        timeoutField.append(Integer.toString(Prefs.getInt(60, "http_timeout")));
        followRedirectsSwitch = (Switch) view.findViewById(R.id.switch_follow);
        followRedirectsSwitch.setChecked(Prefs.getBoolean("follow_redirects", true));
        followRedirectsSwitch.setOnCheckedChangeListener(new FollowSwitchListener((byte) 0));
        methodSpinner = (Spinner) view.findViewById(R.id.http_type);
        ArrayAdapter methodAdapter = new ArrayAdapter(activity, R.layout.spinner_item, getResources().getStringArray(R.array.array_http));
        methodAdapter.setDropDownViewResource(R.layout.dropdown_item);
        methodSpinner.setAdapter(methodAdapter);
        methodSpinner.setOnItemSelectedListener(new TypeSelectedListener(this, (byte) 0));
        methodSpinner.setSelection(Prefs.getInt(0, "http_type"));
        // The row lists and containers are set up before the saved-state restore below, which
        // fills them.
        headerRows = new ArrayList();
        headerContainer = (LinearLayout) view.findViewById(R.id.head_container);
        authLayout = (LinearLayout) view.findViewById(R.id.http_auth_values);
        authLayout.setVisibility(View.GONE);
        authUserField = (EditText) authLayout.findViewById(R.id.http_auth_user);
        authPassField = (EditText) authLayout.findViewById(R.id.http_auth_pass);
        authAddButton = (ImageButton) view.findViewById(R.id.button_auth_add);
        authAddButton.setOnClickListener(this);
        headerAddButton = (ImageButton) view.findViewById(R.id.button_header_add);
        headerAddButton.setOnClickListener(this);
        cookieRows = new ArrayList();
        cookieContainer = (LinearLayout) view.findViewById(R.id.cookie_container);
        cookieAddButton = (ImageButton) view.findViewById(R.id.button_cookie_add);
        cookieAddButton.setOnClickListener(this);
        encodingSpinner = (Spinner) view.findViewById(R.id.http_encoding);
        String[] encodingItems = getResources().getStringArray(R.array.array_http_encoding);
        ArrayAdapter encodingAdapter = new ArrayAdapter(activity, R.layout.spinner_item, encodingItems);
        encodingAdapter.setDropDownViewResource(R.layout.dropdown_item);
        encodingSpinner.setAdapter(encodingAdapter);
        encodingSpinner.setSelection(Prefs.getInt(0, "http_encoding"));
        encodingSpinner.setOnItemSelectedListener(new EncodingSelectedListener());
        // Created before finishSetup and before any click can call sendRequest, which dereferences
        // it.
        requestRunner = new RequestRunner(this);
        if (savedInstanceState != null) {
            ArrayList headers = savedInstanceState.getStringArrayList("http_headers");
            ArrayList cookies = savedInstanceState.getStringArrayList("http_cookies");
            if (headers != null) {
                // Entries are read in name/value pairs. A trailing unpaired entry is skipped, so a
                // list of 5 restores two rows.
                for (int i = 0; i + 1 < headers.size(); i += 2) {
                    addHeaderRow(headerContainer, (String) headers.get(i), (String) headers.get(i + 1));
                }
            }
            if (cookies != null) {
                for (int i = 0; i + 1 < cookies.size(); i += 2) {
                    addCookieRow((String) cookies.get(i), (String) cookies.get(i + 1));
                }
            }
            setAuthVisible(savedInstanceState.getBoolean("http_auth"));
        }
        finishSetup();
        return view;
    }
    
    @Override
    public final void onPause() {
        // Null when the view was never created. Otherwise this cancels as sendRequest's cancel
        // path does, so an unfinished run reports completion at most once from here.
        RequestRunner runner = requestRunner;
        if (runner != null) {
            runner.executor.cancel();
            if (runner.done.compareAndSet(false, true)) {
                ((HttpToolFragment) runner.fragment).onRequestFinished();
            }
        }
        super.onPause();
    }
}
