/*
 * Builds the HTTP request tester screen. onCreateView wires the inputs and restores the timeout,
 * redirect, method and encoding choices from Prefs, while onClick fills the header and cookie
 * lists with inflated name/value rows. runTest has two branches chosen by the inherited visible
 * flag: it either stops the active task, or gathers the host, method, timeout, optional
 * credentials and body, and the non-empty header and cookie pairs into one HttpRequest for the
 * presenter's worker. onTestStopped clears that flag. A pick from the saved-request list comes
 * back through onActivityResult and refills the host and method.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.widget.a_2;

import analytics.EventParams;
import app.ftp.actions.BaseFragment;
import app.webview.AppUtils;
import com.google.common.util.concurrent.n0_2;
import serial.BrowserHistory;
import unnamed.Prefs;
import tasks.HttpRequest;
import tasks.TaskController;

import java.util.ArrayList;
import java.util.HashMap;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.HttpList;

/**
 * Every input widget is kept as a field so runTest can read it later; in the shown code these
 * fields are assigned only in onCreateView.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
public class HttpTestFragment extends BaseFragment implements View.OnClickListener {

    public BrowserHistory history;
    public ImageButton startButton, cookieAddButton, authAddButton, headerAddButton;
    public Switch followSwitch;
    public AutoCompleteTextView hostInput;
    public Spinner encodingSpinner, typeSpinner;
    public EditText bodyInput, authUser, authPass, timeoutInput;
    public LinearLayout cookieContainer, headerContainer, authContainer;
    /**
     * Both lists hold inflated row layouts in the order they were added. runTest casts each
     * element back to LinearLayout, so only row layouts may be stored here.
     */
    public ArrayList cookieRows, headerRows;
    /**
     * Created in onCreateView. runTest and onDestroy use its worker, its stopped flag and its
     * owner, and the stopped flag keeps onTestStopped from being called a second time.
     */
    public TaskController presenter;

    /**
     * Mirrors authContainer's visibility and is flipped together with it in onClick, but runTest
     * reads the container's visibility rather than this flag.
     */
    public boolean authVisible = false;
    /**
     * nameAdapter and valueAdapter are shared by every header row; cookie rows get hints instead
     * of suggestions.
     */
    public ArrayAdapter nameAdapter, valueAdapter, historyAdapter;


    /** Restores the idle state once the test has stopped. */
    public final void onTestStopped(){
        // visible is cleared first, so the next runTest call builds a new request instead of
        // taking the stop branch.
        visible = false;
        this.runOnHost(new PanelToggleTask(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resCode, Intent data) {
        // For this request code an OK result simply runs the test again with the current inputs;
        // the returned intent is not read.
        if ( requestCode == 2522 ) {
            if ( resCode == Activity.RESULT_OK ) runTest();
        } else {
            // 2523 is the code used when HttpList is opened from the options menu. Both extras are
            // optional, and each one is applied only when it is non-empty.
            if ( requestCode == 2523 && resCode == Activity.RESULT_OK && data != null) {
                String host = data.getStringExtra("extra_host");
                String method = data.getStringExtra("extra_http_method");
                if(!TextUtils.isEmpty(host)){
                    // Clearing first makes the returned host replace what was typed instead of
                    // being added to it.
                    hostInput.setText("");
                    hostInput.append(host);
                }
                if(!TextUtils.isEmpty(method)){
                    // The method is matched case-insensitively against the same array that fills
                    // typeSpinner, so kk is the spinner position. For example, "post" would select
                    // an entry "POST". With no match the current selection is left as it is.
                    String[] tt = getResources().getStringArray(R.array.array_http);
                    int kk=0; for(String mm : tt){
                        if( mm.equalsIgnoreCase( method ) ){ typeSpinner.setSelection(kk); break; }
                        kk++;
                    }
                }
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu, so only the entries of menu_http are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_http, menu); super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.http_test, container, false);

        // Start/stop button
        startButton = view.findViewById(R.id.http_start); startButton.setOnClickListener(this);

        // Host input
        hostInput = view.findViewById(R.id.http_hostname);
        // Key events in the host field go to ClickOnKeyListener with selector 0; ReachTestFragment
        // passes 1 for its own field.
        hostInput.setOnKeyListener(new ClickOnKeyListener(this, 0));

        // History
        history = new BrowserHistory("http_history", 50);
        // The adapter is built directly over history.items, so the cast requires that list to hold
        // strings.
        historyAdapter = new ArrayAdapter <>(host, R.layout.autocomplete, (ArrayList<String>) history.items);
        hostInput.setAdapter(historyAdapter);

        // Adapters for suggestions
        final String[] h_values = getResources().getStringArray(R.array.array_http_headers);
        // The name field's suggestions come from array_http_headers and the value field's from
        // array_http_values.
        final String[] h_names = getResources().getStringArray(R.array.array_http_values);
        nameAdapter = new ArrayAdapter <>(host, R.layout.autocomplete, h_values);
        valueAdapter = new ArrayAdapter <>(host, R.layout.autocomplete, h_names);

        // HTTP body
        bodyInput = view.findViewById(R.id.http_body);

        // HTTP timeout
        timeoutInput = view.findViewById(R.id.http_timeout);
        // Reads the timeout from the same key that runTest writes after it parses a positive
        // value.
        timeoutInput.append(Integer.toString(Prefs.getInt(60, "http_timeout")));

        // Follow redirects
        followSwitch = view.findViewById(R.id.switch_follow);
        followSwitch.setChecked(Prefs.getBoolean( "follow_redirects", true));
        // Changes to the switch go to CheckChangeListener; runTest itself only reads isChecked.
        followSwitch.setOnCheckedChangeListener(new CheckChangeListener(0));

        // Get the HTTP types
        typeSpinner = view.findViewById(R.id.http_type);
        final String[] listItems = getResources().getStringArray(R.array.array_http);
        final ArrayAdapter<String> TypeAdapter = new ArrayAdapter <>( host, R.layout.spinner_item, listItems);
        TypeAdapter.setDropDownViewResource(R.layout.dropdown_item);
        typeSpinner.setAdapter(TypeAdapter);
        typeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 4));
        // The stored http_type value is used directly as a position in array_http.
        typeSpinner.setSelection(Prefs.getInt(0, "http_type"));

        // Initialize collections
        headerRows = new ArrayList <>();

        // Header container and auth fields
        headerContainer = view.findViewById(R.id.head_container);
        authContainer = view.findViewById(R.id.http_auth_values);
        // The auth fields start hidden, which matches authVisible starting false.
        authContainer.setVisibility(View.GONE);
        authUser = authContainer.findViewById(R.id.http_auth_user);
        authPass = authContainer.findViewById(R.id.http_auth_pass);
        authAddButton = view.findViewById(R.id.button_auth_add); authAddButton.setOnClickListener(this);
        headerAddButton = view.findViewById(R.id.button_header_add); headerAddButton.setOnClickListener(this);

        // Initialize collections
        cookieRows = new ArrayList <>();

        // Set cookie handler listeners
        cookieContainer = view.findViewById(R.id.cookie_container);
        cookieAddButton = view.findViewById(R.id.button_cookie_add); cookieAddButton.setOnClickListener(this);

        // Get the encoding types
        encodingSpinner = view.findViewById(R.id.http_encoding);
        final String[] hads = getResources().getStringArray(R.array.array_http_encoding);
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter <>( host, R.layout.spinner_item, hads);
        dataAdapter.setDropDownViewResource(R.layout.dropdown_item);
        encodingSpinner.setAdapter(dataAdapter);
        encodingSpinner.setSelection(Prefs.getInt(0, "http_encoding"));
        // Unlike typeSpinner, this spinner gets its saved selection before its listener is
        // attached.
        encodingSpinner.setOnItemSelectedListener(new HttpEncodingListener());

        //Initialize presenter and options
        presenter = new TaskController(this);
        setHasOptionsMenu(true);

        // Return the view
        return view;
    }

    /** Stops the running request, or composes and starts a new one */
    public final void runTest(){
        // Stop branch: the worker's e() is called, then the presenter is marked stopped and
        // onTestStopped runs, unless an earlier stop already set the flag. onDestroy repeats the
        // same sequence.
        if (visible) {
            ((a_2) presenter.worker).e();
            if (!presenter.stopped) {
                presenter.stopped = true;
                ((HttpTestFragment) presenter.owner).onTestStopped();
            }
        } else {

            // Test online status
            if(!AppUtils.isOnline()){
                AppUtils.showToast(host.getString(R.string.app_online_fail));
                return;
            }

            // We check that user insert a valid host name.
            final String addr =  AppUtils.getInputText(hostInput);
            // The raw text is validated and stored in history before any scheme is added, so
            // history keeps the address as the user typed it.
            if(!AppUtils.isValidUrl(addr)){
                AppUtils.showToast(host.getString(R.string.app_inv_host));
                return;
            }

            // We remove soft keyboard from the screen
            AppUtils.hideSoftKeyboard(null, host);

            // Add the actual host to history and show recommendations if necessary
            if(history.add(addr)){ historyAdapter.add(addr); historyAdapter.notifyDataSetChanged(); }

            // Prefix the scheme when it is missing
            final String host = AppUtils.SCHEME_PATTERN.matcher(addr).matches() ? addr : "http://" + addr;

            // Get the HTTP method
            final String methodName = (String) typeSpinner.getSelectedItem();

            // Get the Parameters
            final HttpRequest item = new HttpRequest(host, methodName);
            // followRedirects copies the switch state; user and pass are declared here for the
            // auth block below.
            item.followRedirects = followSwitch.isChecked(); final Editable user, pass;

            // Timeout value
            try {
                // An empty or non-numeric field throws and is ignored, and zero or negative values
                // are skipped, so in both cases item.timeout keeps the value HttpRequest gave it.
                // A value such as 30 is used and also saved for the next onCreateView.
                int nn = Integer.parseInt(timeoutInput.getText().toString());
                if ( nn > 0 ){ item.timeout = nn; Prefs.putInt(nn, "http_timeout"); }
            } catch (Exception ignore) {}

            // Get the user:password value
            if( authContainer.getVisibility() == View.VISIBLE ) {
                user = authUser.getText(); pass = authPass.getText();
                if(!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)){
                    item.user = user.toString(); item.password = pass.toString(); item.useAuth = true;
                }else{ AppUtils.showToast(this.host.getString(R.string.app_http_no_auth)); }
            }

            // HTTP body
            if( bodyInput.getVisibility() == View.VISIBLE ){
                Editable body = bodyInput.getText();
                if(!TextUtils.isEmpty(body)) { item.body = body.toString(); item.hasBody = true; }
                else {  AppUtils.showToast( this.host.getString(R.string.app_http_no_body) ); }
            }

            // HTTP headers
            final HashMap<String,String> head = new HashMap <>();
            // Each header row is read back through its own name and value fields, and rows with
            // either field empty are skipped. A repeated name keeps the value from the later row,
            // because HashMap.put overwrites the earlier one.
            for (Object obj : headerRows) {
                LinearLayout layoutParent = (LinearLayout)obj;
                final View view = layoutParent;

                AutoCompleteTextView name = view.findViewById(R.id.http_name);
                AutoCompleteTextView value = view.findViewById(R.id.http_value);
                String mName = name.getText().toString();
                String mValue = value.getText().toString();
                if( !TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mValue) ){  head.put(mName, mValue ); }
            }

            // Apply headers to request object
            item.headers = head;

            // HTTP cookies
            final HashMap<String,String> cook = new HashMap <>();
            // Cookies use the same pairing rules as headers, and a duplicate name likewise keeps
            // the later row's value.
            for (Object obj : cookieRows) {
                LinearLayout layoutParent = (LinearLayout)obj;
                final View view = layoutParent;

                AutoCompleteTextView name = view.findViewById(R.id.http_name);
                AutoCompleteTextView value = view.findViewById(R.id.http_value);
                String mName = name.getText().toString();
                String mValue = value.getText().toString();
                if( !TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mValue) ){  cook.put(mName, mValue ); }
            }

            // Apply cookies to request object
            item.cookies = cook;

            // Get the encoding type
            String type = (String)encodingSpinner.getSelectedItem();
            // item.encoding is left unset when "Auto" is chosen, in any letter case, or when
            // nothing is selected.
            if(type != null && !type.equalsIgnoreCase("Auto")) item.encoding = type;

            // Log the tool use
            AppUtils.logEvent(EventParams.of("http"), "app_tool_use");

            // Start a new async task
            HttpRequest[] requests = {item};
            ((a_2) presenter.worker).d(new n0_2(11, presenter, requests, false));
        }
    }

    @Override
    public final void onClick(View view) {
        // These are separate ifs rather than else-ifs, but a click comes from one view, so at most
        // one block matches.
        if (view == authAddButton) {
            authAddButton.performHapticFeedback(16);
            // Each press flips authVisible and sets the icon and the container's visibility to
            // match.
            if(!authVisible){
                authVisible = true;
                authAddButton.setImageResource(R.drawable.minus);
                authContainer.setVisibility(View.VISIBLE);
            } else{
                authVisible = false;
                authAddButton.setImageResource(R.drawable.add_light);
                authContainer.setVisibility(View.GONE);
            }
        }
        if (view == headerAddButton) {
            headerAddButton.performHapticFeedback(16);
            LinearLayout container = headerContainer;
            // The row is inflated without a parent and gets its layout params only when addView
            // attaches it.
            LinearLayout layoutParent = (LinearLayout)View.inflate(host, R.layout.http_values, null);
            View v = layoutParent;
            AutoCompleteTextView name = v.findViewById(R.id.http_name);
            AutoCompleteTextView value = v.findViewById(R.id.http_value);
            name.setAdapter(nameAdapter); value.setAdapter(valueAdapter);
            if (container == headerContainer) {
                ImageButton remove = v.findViewById(R.id.button_param_remove);
                // The remove listener receives this row and 0, while cookie rows pass 1.
                remove.setOnClickListener(new RowRemoveListener(this, layoutParent, 0));
                // The row is kept in headerRows as well as shown, because runTest reads header
                // values only from that list.
                this.headerRows.add(layoutParent); this.headerContainer.addView(layoutParent);
            }
        }
        if (view == cookieAddButton) {
            cookieAddButton.performHapticFeedback(16);
            LinearLayout layoutParent = (LinearLayout)View.inflate(host, R.layout.http_values, null);
            View v = layoutParent;
            AutoCompleteTextView name = v.findViewById(R.id.http_name);
            AutoCompleteTextView value = v.findViewById(R.id.http_value);
            // Cookie rows get no suggestion adapters, only generic name and value hints.
            name.setHint(R.string.app_http_name); value.setHint(R.string.app_http_value);
            ImageButton remove = v.findViewById(R.id.button_param_remove);
            remove.setOnClickListener(new RowRemoveListener(this, layoutParent, 1));
            // As with headers, runTest finds cookies only through cookieRows.
            this.cookieRows.add(layoutParent); this.cookieContainer.addView(layoutParent);
        }
        if (view == startButton) {
            startButton.performHapticFeedback(16);
            runTest();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int k =  item.getItemId();
        if (k == R.id.action_http_help) {
            showHelp(getString(R.string.app_help), getString(R.string.app_help_http));
            return true;
        } else if( k == R.id.action_http_list ){
            // HttpList is started with 2523 so that onActivityResult can refill the host and
            // method from its result.
            Intent intent = new Intent(host, HttpList.class);
            this.startActivityForResult(intent,2523);
            host.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResume() {
        // An IllegalArgumentException from the base onResume is swallowed, so the argument
        // handling below still runs.
        try{ super.onResume(); } catch (IllegalArgumentException ignored) {}
        Bundle bundle = getArguments();
        if(bundle != null){
            // Whenever arguments exist, the field is cleared on every resume. If extra_host is
            // missing, the empty default replaces whatever the user typed.
            String data = bundle.getString("extra_host", "");
            if(!TextUtils.isEmpty(data)) {
                // Everything from the first colon on is dropped from the extracted host, so
                // "example.com:8080" becomes "example.com". If extraction throws, the raw extra is
                // kept.
                try{ data = AppUtils.extractHost(data).split(":")[0]; } catch (Exception ignored){}
            }
            TextKeyListener.clear(hostInput.getText());
            hostInput.append(data);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // presenter is still null if onCreateView never ran. Otherwise the same stop sequence as
        // in runTest runs, and onTestStopped is called only if the presenter was not already
        // stopped.
        if( presenter != null ) {
            ((a_2) presenter.worker).e();
            if (!presenter.stopped) {
                presenter.stopped = true;
                ((HttpTestFragment) presenter.owner).onTestStopped();
            }
        }
    }
}
