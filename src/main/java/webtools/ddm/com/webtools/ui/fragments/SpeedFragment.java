/*
 * Runs a download or upload speed test and shows its live rate as text and as a scrolling line
 * graph, next to a map of nearby test servers. A location comes from the fused location provider
 * or from a long press on the map. applyLocation centres the map once and hands the point to
 * loadServers, which fetches the best server and the server list in a queued Tasker task and then
 * marks up to ten servers through inMain. speedTest picks the URL, either the best server or a
 * user-entered address, and startTask switches the buttons, starts the graph timer and starts
 * SpeedTool, whose onReport and onCompletion callbacks feed taskUpdate and finishTask. maxSpeed
 * and currSpeed are shared between those callbacks and the graph timer, and the mode stored by
 * speedTest decides which button finishTask restores.
 */
package webtools.ddm.com.webtools.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.IRepeatListener;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TimerTask;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.speed.ServerParser;
import webtools.ddm.com.webtools.tools.speed.SpeedTool;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.utils.ListPrefs;
import webtools.ddm.com.webtools.utils.SimpleTimer;
import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

public class SpeedFragment extends SuperFragment implements
        IRepeatListener, OnMapReadyCallback, GoogleMap.OnMapLongClickListener, View.OnClickListener{

    /**
     * Request code passed to requestPermissions in the dialog and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private final int REQUEST_PERMISSIONS = 7474;

    private SpeedTool speedTool;
    private SpeedTool.TestMode mode;
    private GoogleMap mapView;
    private SimpleTimer graphTimer;
    private GraphView graphView;

    private FusedLocationProviderClient flpClient;
    private LocationCallback locationCallback;
    private Tasker updateServersTask;

    private TextView textSpeed, textInfo;
    private Spinner spinnerTest;
    private AutoCompleteTextView editHost;
    private ImageButton buttonDownload, buttonUpload;

    private ArrayAdapter<String> hostnameAdapter;
    private ListPrefs listPrefs;

    /**
     * Set inside the loadServers task and null until a location has been applied and the lookup
     * has finished; while it is null, a test in default mode is refused with a location error.
     */
    private ServerParser.ServerInfo bestServer;
    private LineGraphSeries<DataPoint> speedValues;
    /**
     * Both speeds are in bits per second, taken from getTransferRateBit, and startTask resets both
     * to 0; the graph timer draws nothing while maxSpeed is still 0.
     */
    private long maxSpeed = 0;
    private long currSpeed = 0;
    /**
     * Lets only the first accepted location move the camera and reload servers; a long press on
     * the map clears it so the pressed point is used instead.
     */
    private boolean userLocationDetected = false;
    /**
     * X coordinate of the newest graph point, raised by one on each timer tick and reset to 0 by
     * clearSpeedInfo.
     */
    private double lastSpeed = 0;

    private final float DEFAULT_ZOOM = 15f;
    private final int ANIM_TIME = 1500;
    /**
     * Serves both as the width of the fixed x-axis window and as the maximum number of points
     * appendData keeps in the series.
     */
    private final int MAX_GRAPH_VIEWPORT = 25;

    /**
     * Makes onResume schedule the delayed permission or location request only once for this
     * fragment instance, not on every resume.
     */
    private boolean locationPermissionShowed = false;

    /**
     * initMap returns early while offline, so this receiver retries it when a connectivity
     * broadcast arrives and Utils.isOnline reports a connection.
     */
    private final BroadcastReceiver connectionBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            // requireNonNull cannot throw here, because TextUtils.isEmpty has already returned for
            // a null action.
            if (Objects.requireNonNull(action).equalsIgnoreCase(CONNECTIVITY_ACTION)) {
                if (Utils.isOnline()){
                    if (isValid()) initMap();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.speed_view, container, false);

        textSpeed = v.findViewById(R.id.speed_title);
        textInfo = v.findViewById(R.id.speed_subtitle);
        // graphView is still null at this point, so only the texts are reset; the series is
        // created and styled separately further down.
        clearSpeedInfo();

        editHost = v.findViewById(R.id.download_hostname);
        // Keeps the history of entered test hosts; speedTest updates it and only adds a URL to the
        // adapter when updateList returns true.
        listPrefs = new ListPrefs("downl_history");
        hostnameAdapter = new ArrayAdapter<>(context, R.layout.autocomplete, listPrefs.getList());
        editHost.setAdapter(hostnameAdapter);

        List<String> options = Arrays.asList(getString(R.string.app_default), getString(R.string.app_site_url));

        spinnerTest = v.findViewById(R.id.spinner_download_test);
        ArrayAdapter<String> ad = new ArrayAdapter<>(context, R.layout.spinner_item, options);
        ad.setDropDownViewResource(R.layout.dropdown_item);
        spinnerTest.setAdapter(ad);
        spinnerTest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is the site URL option, which needs the host field; position 0 is the
                // default test against the nearest server. The choice is saved under
                // "speed_test1".
                if (position == 1) editHost.setVisibility(View.VISIBLE);
                else editHost.setVisibility(View.GONE);
                Utils.writeInt("speed_test1", position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        initMap();
        speedTool = new SpeedTool(SpeedFragment.this);
        updateServersTask = new Tasker();
        context.registerReceiver(connectionBroadcast, new IntentFilter(CONNECTIVITY_ACTION));
        // Restoring the saved position fires onItemSelected, which sets the host field's
        // visibility and writes the same value back.
        spinnerTest.setSelection(Utils.readInt("speed_test1", 0));

        buttonDownload = v.findViewById(R.id.button_download_start);
        buttonDownload.setOnClickListener(this);
        buttonUpload = v.findViewById(R.id.button_upload_start);
        buttonUpload.setOnClickListener(this);

        flpClient = LocationServices.getFusedLocationProviderClient(context);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                // Passes the newest fix to applyLocation, which ignores it once a location has
                // already been accepted.
                if (location != null) applyLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        };

        speedValues = new LineGraphSeries<>();
        speedValues.setDrawBackground(true);
        speedValues.setBackgroundColor(ContextCompat.getColor(context, R.color.color_main_light));
        speedValues.setColor(ContextCompat.getColor(context, R.color.color_main));

        // Started in startTask; each tick appends at most one point to the graph.
        graphTimer = new SimpleTimer(500);
        graphView = v.findViewById(R.id.line_speed);
        graphView.addSeries(speedValues);
        setupChart();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!locationPermissionShowed){
            locationPermissionShowed = true;
            // Waits 5000 ms before asking. If a permission is missing it shows the request dialog;
            // otherwise it starts updates, unless onDestroy has already set flpClient to null.
            Handler delay = new Handler();
            delay.postDelayed((new Runnable() {
                public void run() {
                    if (!hasLocationPermissions()) requestLocationPermission();
                    else if (flpClient != null) requestLocation();
                }
            }), 5000);
        }

        // When arguments carry "extra_host", the fragment switches to URL mode and fills the host
        // field with the host minus its port. This runs on every resume while the arguments
        // remain.
        Bundle arg = getArguments();
        if (arg != null) {
            String url = Utils.cutPort(arg.getString("extra_host"));
            spinnerTest.setSelection(1);
            // Empties the field first, so that append replaces the old text instead of adding to
            // it.
            TextKeyListener.clear(editHost.getText());
            editHost.append(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the graph timer, the running test, any queued server lookup and location updates.
        // Setting flpClient to null also makes the delayed runnable from onResume skip
        // requestLocation.
        if (graphTimer != null) graphTimer.stop();
        if (speedTool != null) speedTool.stopTest();
        if (updateServersTask != null) updateServersTask.cancel();
        if (flpClient != null) {
            flpClient.removeLocationUpdates(locationCallback);
            flpClient = null;
        }
        try {
            context.unregisterReceiver(connectionBroadcast);
        } catch (Exception ignored) { }
    }

    @Override
    public void onClick(View v) {
        // The same button starts a test or, while one is running, stops it, because speedTest
        // checks inProgress.
        if (v == buttonDownload) speedTest(SpeedTool.TestMode.DOWNLOAD);
        if (v == buttonUpload) speedTest(SpeedTool.TestMode.UPLOAD);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Clearing the flag makes applyLocation accept the pressed point even after a GPS fix;
        // applyLocation sets it again, so later fixes do not override the user's choice.
        userLocationDetected = false;
        applyLocation(latLng);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates removed here are requested again on each test start in startTask when
        // permissions are held.
        if (flpClient != null) flpClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == REQUEST_PERMISSIONS){
            // Counts the granted entries, so a partial grant is enough: for grantResults {DENIED,
            // GRANTED}, sum is 1 and location updates start.
            int sum = 0;
            for (int o : grantResults) {
                if (o == PackageManager.PERMISSION_GRANTED) {
                    sum++;
                }
            }
            if (sum > 0) requestLocation();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapView = googleMap;
        if (mapView == null) {
            Utils.show(getString(R.string.app_error));
            return;
        }
        // The my-location layer is enabled only when both fine and coarse permission are held.
        mapView.setMyLocationEnabled(hasLocationPermissions());
        mapView.getUiSettings().setMapToolbarEnabled(false);
        mapView.getUiSettings().setCompassEnabled(true);
        mapView.getUiSettings().setMyLocationButtonEnabled(true);
        mapView.getUiSettings().setCompassEnabled(true);
        mapView.getUiSettings().setZoomControlsEnabled(false);
        mapView.setOnMapLongClickListener(SpeedFragment.this);
    }

    @Override
    public void onCompletion(final SpeedTestReport report) {
        // The last report is shown before finishTask restores the buttons and hides progress.
        taskUpdate(report);
        finishTask();
    }

    @Override
    public void onReport(final SpeedTestReport report) {
        taskUpdate(report);
    }

    private void applyLocation(LatLng latLng){
        if (!userLocationDetected && mapView != null){
            // Jumps to the point at zoom 15, then animates out to zoom 7.5 over 1500 ms so that
            // the surrounding servers come into view.
            mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
            mapView.animateCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM/2), ANIM_TIME, null);
            loadServers(latLng);
            userLocationDetected = true;
        }
    }

    /**
     * Updates to the fields and views are posted through inMain. Example: a report of 25,000,000
     * bit/s after an earlier peak of 30,000,000 sets currSpeed to 25,000,000 and leaves maxSpeed
     * at 30,000,000.
     */
    private void taskUpdate(final SpeedTestReport report){
        inMain(new Runnable() {
            @Override
            public void run() {
                if (report != null) {
                    long bitPerSec = report.getTransferRateBit().longValue();
                    String total = Utils.formatSize(report.getTemporaryPacketSize());
                    currSpeed = bitPerSec;
                    if (bitPerSec > maxSpeed) maxSpeed = bitPerSec;
                    String info = Utils.format("%s\n%s %s", total,
                            getString(R.string.app_max_speed), Utils.formatSpeed(maxSpeed));
                    textSpeed.setText(Utils.formatSpeed(bitPerSec));
                    textInfo.setText(info);
                }
            }
        });
    }

    /**
     * The old series is removed and a new, freshly styled one is added, so a new test starts its
     * plot from x = 0 with no old points; the style must be applied again because it belongs to
     * the series.
     */
    private void clearSpeedInfo(){
        textSpeed.setText(Utils.formatSpeed(0.0));
        String info = Utils.formatSize(0L) + "\n" + getString(R.string.app_max_speed) + " " + Utils.formatSpeed(0.0);
        textInfo.setText(info);
        if (graphView != null) {
            lastSpeed = 0;
            graphView.removeAllSeries();
            graphView.onDataChanged(true, true);
            speedValues = new LineGraphSeries<>();
            speedValues.setDrawBackground(true);
            speedValues.setBackgroundColor(ContextCompat.getColor(context, R.color.color_main_light));
            speedValues.setColor(ContextCompat.getColor(context, R.color.color_main));
            graphView.addSeries(speedValues);
        }
    }

    private void finishTask(){
        // Cleared before the UI post, so the graph timer's check stops appending points at once.
        inProgress = false;
        inMain(new Runnable() {
            @Override
            public void run() {
                // mode is the one stored by speedTest. Download gets its download icon back and
                // re-enables upload; upload gets its upload icon back and re-enables download.
                switch (mode){
                    case DOWNLOAD:
                        buttonDownload.setImageResource(R.mipmap.ic_download_light);
                        buttonUpload.setEnabled(true);
                        break;
                    case UPLOAD:
                        buttonUpload.setImageResource(R.mipmap.ic_upload);
                        buttonDownload.setEnabled(true);
                        break;
                }
                showProgress(false);
            }
        });
    }

    private void setupChart(){
        // Y starts at 0 and its top is raised on each timer tick; X stays fixed at 0..25, so the
        // graph scrolls instead of rescaling.
        graphView.getViewport().setYAxisBoundsManual(true);
        graphView.getViewport().setMinY(0);
        graphView.getViewport().setXAxisBoundsManual(true);
        graphView.getViewport().setMinX(0);
        graphView.getViewport().setMaxX(MAX_GRAPH_VIEWPORT);
        graphView.getGridLabelRenderer().setLabelVerticalWidth(30);
        graphView.getGridLabelRenderer().setTextSize(13);
        graphView.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        graphView.getGridLabelRenderer().setHighlightZeroLines(false);
        graphView.getGridLabelRenderer().setNumHorizontalLabels(20);
    }

    private void initMap(){
        // Needs both Play services and a connection; otherwise it shows a message and returns, and
        // the connection receiver calls it again later.
        int isOk = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (isOk != ConnectionResult.SUCCESS){
            Utils.show(getString(R.string.app_gp_fail));
            return;
        }
        if (!Utils.isOnline()){
            Utils.show(getString(R.string.app_online_fail));
            return;
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        // getMapAsync later calls onMapReady; requireNonNull throws if the layout has no map
        // fragment with this id.
        Objects.requireNonNull(mapFragment).getMapAsync(this);
    }

    private void loadServers(final LatLng point){
        // Both lookups run inside the queued task, while clearing and drawing markers is posted
        // through inMain; the clear removes markers from an earlier location.
        updateServersTask.addTask(new Runnable() {
            @Override
            public void run() {
                if (speedTool != null){
                    bestServer = speedTool.getSpeedTestServer(point);
                    final List<ServerParser.ServerInfo> allServers = speedTool.getSpeedTestServers(point);
                    inMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mapView != null) mapView.clear();
                            // Only the first ten servers in list order get markers; i counts every
                            // server, but the extra ones are skipped.
                            int i=0;
                            for (ServerParser.ServerInfo s : allServers){
                                if (i < 10) addMarker(s.getLocation(), s.getName(), s.getDescription());
                                i++;
                            }
                        }
                    });
                }
            }
        });
    }

    private void addMarker(LatLng point, String title, String snippet){
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.title(title);
        markerOptions.snippet(snippet);
        if (mapView != null) mapView.addMarker(markerOptions);
    }

    private void speedTest(SpeedTool.TestMode mode){
        // A press during a running test stops the timer and the test instead of starting a new
        // one.
        if (inProgress){
            graphTimer.stop();
            speedTool.stopTest();
        } else {
            this.mode = mode;
            String downURL;
            // Position 1 tests the URL from the host field after checking that it is a valid HTTP
            // address; position 0 uses the best server found for the location.
            if (spinnerTest.getSelectedItemPosition() == 1) {
                downURL = Utils.fixEdit(editHost);
                if (!Utils.isValidHttpAddress(downURL)) {
                    Utils.show(getString(R.string.app_inv_host));
                    return;
                }
                boolean needAdd = listPrefs.updateList(downURL);
                if (needAdd) {
                    hostnameAdapter.add(downURL);
                    hostnameAdapter.notifyDataSetChanged();
                }
            } else {
                if (bestServer == null) {
                    Utils.show(getString(R.string.app_location_error));
                    return;
                }
                downURL = bestServer.getUrl();
                // Download swaps the last path segment for a test image, for example
                // ".../speedtest/upload.php" becomes ".../speedtest/random4000x4000.jpg". Upload
                // keeps the server URL. If the URL has no "/", substring throws and the URL stays
                // unchanged.
                if (mode == SpeedTool.TestMode.DOWNLOAD) {
                    // download a fixed test image from the server's directory
                    try {
                        downURL = downURL.substring(0, downURL.lastIndexOf("/"));
                        downURL = downURL + "/random4000x4000.jpg";
                    } catch (Exception ignored) { }
                }
            }

            // The connection is checked before clearing, so the previous results stay on screen
            // when the device is offline.
            if (Utils.isOnline()) {
                clearSpeedInfo();
                startTask(downURL, mode);
            } else Utils.show(getString(R.string.app_online_fail));
        }
    }

    private void startTask(String url, SpeedTool.TestMode mode){
        // inProgress is set before the view check, so the test state is tracked even when the
        // button and progress changes are skipped. this.mode and the mode parameter hold the same
        // value when called from speedTest.
        inProgress = true;
        if (isValid()){
            switch (this.mode){
                case DOWNLOAD:
                    buttonDownload.setImageResource(R.mipmap.ic_close_light);
                    buttonUpload.setEnabled(false);
                    break;
                case UPLOAD:
                    buttonUpload.setImageResource(R.mipmap.ic_close_light);
                    buttonDownload.setEnabled(false);
                    break;
            }
            showProgress(true);
        }
        // Asks for a fresh location on each test start when both permissions are held.
        if (hasLocationPermissions()) requestLocation();
        maxSpeed = 0;
        currSpeed = 0;
        graphTimer.start(new TimerTask() {
            @Override
            public void run() {
                inMain(new Runnable() {
                    @Override
                    public void run() {
                        // Skips ticks until a report has set a nonzero peak. Each tick plots
                        // currSpeed in Mbit/s, so 12,500,000 bit/s is drawn as 12.5, scrolls to
                        // the newest point, keeps at most 25 points and sets the top of the y axis
                        // to maxSpeed / 1E06.
                        if (maxSpeed > 0 && inProgress){
                            lastSpeed++;
                            float result = (float) (currSpeed / 1E06);
                            speedValues.appendData(new DataPoint(lastSpeed, result), true, MAX_GRAPH_VIEWPORT);
                            graphView.getViewport().setMaxY(maxSpeed / 1E06);
                        }
                    }
                });
            }
        });
        speedTool.startTest(url, mode);
    }

    private void requestLocationPermission(){
        // Runtime permission requests exist only from API 23; on older versions this does nothing.
        if (Build.VERSION.SDK_INT > 22) showGeolocationPermissionDialog();
    }

    private void requestLocation(){
        if (mapView != null) mapView.setMyLocationEnabled(hasLocationPermissions());
        LocationRequest mLocationRequest = LocationRequest.create();
        // Asks for updates every 60 seconds at balanced power accuracy and delivers them to
        // locationCallback on the main looper.
        mLocationRequest.setInterval(60 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        flpClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());
    }

    private boolean hasLocationPermissions() {
        // Requires both permissions. After a partial grant this returns false, even though
        // onRequestPermissionsResult still starts updates.
        return ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void showGeolocationPermissionDialog() {
        if (!isValid()) return;
        String hideDialogName = "hide_dialog_perm2";
        // Once the Hide button has stored the flag, the dialog is never shown again. The dialog
        // cannot be dismissed by tapping outside it, so one of its buttons must close it.
        if (Utils.readBool(hideDialogName, false)) return;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(getString(R.string.app_name));
        alert.setMessage(getString(R.string.app_perm_loc_add));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.app_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (Build.VERSION.SDK_INT > 22) {
                    String[] perm = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
                    SpeedFragment.this.requestPermissions(perm, REQUEST_PERMISSIONS);
                }
            }
        });
        alert.setNeutralButton(getString(R.string.app_hide), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Utils.writeBool(hideDialogName, true);
            }
        });
        alert.setNegativeButton(getString(R.string.app_cancel), null);
        alert.create().show();
    }
}
