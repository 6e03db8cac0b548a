/*
 * Builds a four-tab settings screen for FTP, terminal, browser and editor options, and wires most
 * controls to listeners that carry a byte code naming the setting they handle. onCreateView fills
 * each control from settings objects, stored preferences or FindReplaceController, then attaches
 * its listener. parseRangedInt and showRangeError back the number fields: bad input returns -1 and
 * shows an error only after a one-second pause. The options menu offers a confirmed clear action,
 * the browse button opens a folder picker whose result is written back in onActivityResult, and
 * switching tabs hides the keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.ui.list.PageAdapter;
import app.ui.list.PageEntry;
import app.webview.BrowserSettings;
import app.webview.SearchEngineOption;
import webtools.ddm.com.webtools.R;

/**
 * Listens to its own browse button and to ViewPager page changes; only onPageSelected does
 * anything, and the other two page callbacks are empty.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener,
  ViewPager.OnPageChangeListener
{
 /**
  * Compared by identity in onClick to tell the browse button apart from any other view using this
  * listener.
  */
 public ImageButton browseButton;
 /**
  * Local FTP folder field; onActivityResult writes the picked path here.
  */
 public EditText dirEdit;

 /**
  * All four settings objects are recreated on every onCreateView, and their fields supply the
  * initial values of the controls.
  */
 public AppState ftpPrefs;
 public SshSettings sshPrefs;
 public BrowserSettings webPrefs;
 public SessionOptions telnetPrefs;

 @Override
 public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
 {
  // Inflated with attachToRoot false, because the view is returned for the framework to attach.
  View layoutView = inflater.inflate(R.layout.settings_view, container, false);

  sshPrefs = new SshSettings();
  webPrefs = new BrowserSettings();
  ftpPrefs = new AppState();
  telnetPrefs = new SessionOptions();

  // Tab pages are inflated without a parent and handed to the PageAdapter; their order in the list
  // below sets the tab order: FTP, terminal, browser, editor.
  View ftpTab = View.inflate(activity, R.layout.tab_ftp, null);
  View telnetTab = View.inflate(activity, R.layout.tab_telnet_ssh, null);
  View webTab = View.inflate(activity, R.layout.tab_browser, null);
  View codeTab = View.inflate(activity, R.layout.tab_editor, null);

  ArrayList<PageEntry> tabs = new ArrayList<>();
  tabs.add(new PageEntry(ftpTab, activity.getString(R.string.app_ftp)));
  tabs.add(new PageEntry(telnetTab, activity.getString(R.string.app_telnetssh)));
  tabs.add(new PageEntry(webTab, activity.getString(R.string.app_browser)));
  tabs.add(new PageEntry(codeTab, activity.getString(R.string.app_editor)));

  PageAdapter tabPagerAdapter = new PageAdapter(tabs);

  ViewPager viewPager = layoutView.findViewById(R.id.prefs_viewpager);
  // The listener is added before the adapter is set, so onPageSelected is in place from the first
  // page change.
  viewPager.addOnPageChangeListener(this);
  viewPager.setAdapter(tabPagerAdapter);

  TabLayout tabLayout = layoutView.findViewById(R.id.prefs_tabs);
  // setupWithViewPager builds the tabs from the pager's adapter, so it has to run after
  // setAdapter.
  tabLayout.setupWithViewPager(viewPager);

  // FTP settings.
  browseButton = ftpTab.findViewById(R.id.button_exp);
  browseButton.setOnClickListener(this);
  dirEdit = ftpTab.findViewById(R.id.edit_dir);
  // The text is set before the watcher is attached, so filling in the stored folder does not fire
  // the watcher.
  dirEdit.setText(Prefs.getString("ftp_local_dir", AppUtils2.defaultLocalDir()));
  // PlainTextWatcher codes in this method are 0 for this folder field, 1 for the SSH config and 2
  // for the page encoding; each code names one field.
  dirEdit.addTextChangedListener(new PlainTextWatcher(this, (byte) 0));
  EditText FTPHostEdit = ftpTab.findViewById(R.id.edit_ftp_remote_host);
  FTPHostEdit.setText(ftpPrefs.remoteHost);
  // RangedIntWatcher codes here are 0 wait, 1 keep-alive, 2 remote keep-alive, 3 terminal font, 4
  // timeout and 5 this host field.
  FTPHostEdit.addTextChangedListener(new RangedIntWatcher(this, FTPHostEdit, (byte) 5));
  String[] modes = getResources().getStringArray(R.array.array_ftp_st);
  ArrayAdapter spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, modes);
  Spinner ftpMode = ftpTab.findViewById(R.id.spinner_ftp_st);
  ftpMode.setAdapter(spinnerAdapter);
  spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item);
  ftpMode.setOnItemSelectedListener(new SpinnerSelectListener(this, (byte) 2));
  // The selection is the enum ordinal, so the entries of array_ftp_st must be in the same order as
  // the sortType constants.
  ftpMode.setSelection(ftpPrefs.sortType.ordinal());
  String[] types = getResources().getStringArray(R.array.array_ftp_ft);
  spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, types);
  Spinner ftpType = ftpTab.findViewById(R.id.spinner_ftp_ft);
  ftpType.setAdapter(spinnerAdapter);
  spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item);
  ftpType.setOnItemSelectedListener(new SpinnerSelectListener(this, (byte) 3));
  // As above, array_ftp_ft must follow the order of the transferType constants.
  ftpType.setSelection(ftpPrefs.transferType.ordinal());
  // The entries are the strings "1" to "5", so position p stands for p + 1 parallel transfers.
  String[] values = new String[5];
  for (int i = 0; i < 5; i++)
  {
   values[i] = Integer.toString(i + 1);
  }
  spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, values);
  Spinner ftpParallel = ftpTab.findViewById(R.id.spinner_ftp_parallel);
  ftpParallel.setAdapter(spinnerAdapter);
  spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item);
  ftpParallel.setOnItemSelectedListener(new SpinnerSelectListener(this, (byte) 4));
  // Maps the stored count back to a position: parallel 3 selects index 2, the entry "3".
  ftpParallel.setSelection(ftpPrefs.parallel - 1);
  Switch swFtpGoBack = ftpTab.findViewById(R.id.switch_ftp_back);
  // Each switch is checked before its listener is attached, because setChecked notifies an
  // attached listener and would write the value back during setup.
  swFtpGoBack.setChecked(Prefs.getBoolean("ftp_back", false));
  // FollowSwitchListener codes here and in the editor tab are 1 to 5, and these listeners get no
  // reference to the fragment.
  swFtpGoBack.setOnCheckedChangeListener(new FollowSwitchListener((byte) 4));
  Switch swIgnoreExternals = ftpTab.findViewById(R.id.switch_ftp_ie);
  swIgnoreExternals.setChecked(Prefs.getBoolean("ftp_use_editor", false));
  swIgnoreExternals.setOnCheckedChangeListener(new FollowSwitchListener((byte) 5));
  Switch swDisableKeepAlive = ftpTab.findViewById(R.id.switch_ftp_nop);
  swDisableKeepAlive.setChecked(ftpPrefs.noop);
  // PrefSwitchListener codes 0 to 25 each name one switch: 24, 25 and 0 to 2 in this tab, 3 to 6
  // in the terminal tab, and 7 to 23 in the browser tab.
  swDisableKeepAlive.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 24));
  Switch swDisableAutoEncoding = ftpTab.findViewById(R.id.switch_ftp_autoenc);
  swDisableAutoEncoding.setChecked(ftpPrefs.autoEncoding);
  swDisableAutoEncoding.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 25));
  Switch swHiddenFiles = ftpTab.findViewById(R.id.switch_ftp_hfiles);
  swHiddenFiles.setChecked(ftpPrefs.hiddenFiles);
  swHiddenFiles.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 0));
  Switch swDisableEPSV = ftpTab.findViewById(R.id.switch_ftp_epsv);
  swDisableEPSV.setChecked(ftpPrefs.epsv);
  swDisableEPSV.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 1));
  Switch swDisableMLSD = ftpTab.findViewById(R.id.switch_ftp_mlsd);
  swDisableMLSD.setChecked(ftpPrefs.mlsd);
  swDisableMLSD.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 2));
  EditText ftpWait = ftpTab.findViewById(R.id.edit_ftp_wait);
  // The stored number is appended before the watcher is added, so the watcher sees only later
  // edits.
  ftpWait.append(Integer.toString(ftpPrefs.waitTime));
  ftpWait.addTextChangedListener(new RangedIntWatcher(this, ftpWait, (byte) 0));
  EditText ftpKeep = ftpTab.findViewById(R.id.edit_ftp_keep);
  ftpKeep.append(Integer.toString(ftpPrefs.keepAlive));
  ftpKeep.addTextChangedListener(new RangedIntWatcher(this, ftpKeep, (byte) 1));
  EditText ftpRKeep = ftpTab.findViewById(R.id.edit_ftp_rkeep);
  ftpRKeep.append(Integer.toString(ftpPrefs.remoteKeepAlive));
  ftpRKeep.addTextChangedListener(new RangedIntWatcher(this, ftpRKeep, (byte) 2));

  // Terminal settings.
  Switch swLocalAbsorb = telnetTab.findViewById(R.id.switch_tln_al);
  swLocalAbsorb.setChecked(telnetPrefs.acceptLocal);
  swLocalAbsorb.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 3));
  Switch swRemoteAbsorb = telnetTab.findViewById(R.id.switch_tln_ar);
  swRemoteAbsorb.setChecked(telnetPrefs.acceptRemote);
  swRemoteAbsorb.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 4));
  Switch swLocalLocal = telnetTab.findViewById(R.id.switch_tln_il);
  swLocalLocal.setChecked(telnetPrefs.initLocal);
  swLocalLocal.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 5));
  Switch swRemoteLocal = telnetTab.findViewById(R.id.switch_tln_ir);
  swRemoteLocal.setChecked(telnetPrefs.initRemote);
  swRemoteLocal.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 6));
  String[] typeNames = getResources().getStringArray(R.array.array_terminal_types);
  spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, typeNames);
  spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item);
  Spinner spinnerTermtype = telnetTab.findViewById(R.id.spinner_tln_term);
  spinnerTermtype.setAdapter(spinnerAdapter);
  // Stays at position 0 when the stored terminal name matches no entry.
  int idx = 0;
  for (int i = 0; i < typeNames.length; ++i)
  {
   // The comparison ignores case, so a stored "VT100" would select an entry "vt100"; the first
   // match wins.
   if (typeNames[i].equalsIgnoreCase(telnetPrefs.terminal))
   {
    idx = i;
    break;
   }
  }
  spinnerTermtype.setSelection(idx);
  // The listener gets the name array so it can turn the chosen position back into a terminal name.
  spinnerTermtype.setOnItemSelectedListener(new TermSelectListener(this, typeNames));
  EditText telnetFontSize = telnetTab.findViewById(R.id.edit_tln_font);
  telnetFontSize.append(Integer.toString(telnetPrefs.fontSize));
  telnetFontSize.addTextChangedListener(new RangedIntWatcher(this, telnetFontSize, (byte) 3));
  String[] schemes = getResources().getStringArray(R.array.array_color_schemes);
  spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, schemes);
  spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item);
  Spinner spinnerScheme = telnetTab.findViewById(R.id.spinner_tln_color);
  spinnerScheme.setAdapter(spinnerAdapter);
  // colorScheme is used directly as a position in array_color_schemes.
  spinnerScheme.setSelection(telnetPrefs.colorScheme);
  spinnerScheme.setOnItemSelectedListener(new SpinnerSelectListener(this, (byte) 0));
  // The timeout comes straight from preferences with 60 as the default; Prefs.getInt takes the
  // default before the key.
  int socketTimeout = Prefs.getInt(60, "term_timeout");
  EditText timeoutInput = telnetTab.findViewById(R.id.edit_ts_timeout);
  timeoutInput.append(Integer.toString(socketTimeout));
  timeoutInput.addTextChangedListener(new RangedIntWatcher(this, timeoutInput, (byte) 4));
  EditText configInput = telnetTab.findViewById(R.id.edit_ssh_cfg);
  configInput.append(sshPrefs.config);
  configInput.addTextChangedListener(new PlainTextWatcher(this, (byte) 1));

  // WWW settings.
  Spinner spinnerWebSearch = webTab.findViewById(R.id.prefs_search_engine);
  // Engine names come from SearchEngineOption.names, and webPrefs.searchEngine is a position in
  // that array.
  ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, SearchEngineOption.names);
  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  spinnerWebSearch.setAdapter(adapter);
  spinnerWebSearch.setSelection(webPrefs.searchEngine);
  spinnerWebSearch.setOnItemSelectedListener(new SpinnerSelectListener(this, (byte) 1));
  EditText pageEncoding = webTab.findViewById(R.id.edit_wpe);
  pageEncoding.append(webPrefs.encoding);
  pageEncoding.addTextChangedListener(new PlainTextWatcher(this, (byte) 2));
  Switch swForceAcceptAll = webTab.findViewById(R.id.switch_ws_afa);
  swForceAcceptAll.setChecked(webPrefs.allowFileAccess);
  swForceAcceptAll.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 7));
  Switch swAcceptAll = webTab.findViewById(R.id.switch_ws_ala);
  swAcceptAll.setChecked(webPrefs.allowLocationAccess);
  swAcceptAll.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 8));
  Switch swEnableAccel = webTab.findViewById(R.id.switch_ws_eac);
  swEnableAccel.setChecked(webPrefs.enableAppCache);
  swEnableAccel.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 9));
  Switch swBlockNetworkImages = webTab.findViewById(R.id.switch_ws_bni);
  swBlockNetworkImages.setChecked(webPrefs.blockNetworkImages);
  swBlockNetworkImages.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 10));
  Switch swBlockZoomControls = webTab.findViewById(R.id.switch_ws_bzc);
  swBlockZoomControls.setChecked(webPrefs.blockZoomControls);
  swBlockZoomControls.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 11));
  // A switch is tied to its setting by the field passed to setChecked and by its listener code,
  // not by its variable name; this one shows enableDatabase.
  Switch swDisableDomStorage = webTab.findViewById(R.id.switch_ws_dbe);
  swDisableDomStorage.setChecked(webPrefs.enableDatabase);
  swDisableDomStorage.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 12));
  Switch swDisableZoomControls = webTab.findViewById(R.id.switch_ws_dzc);
  swDisableZoomControls.setChecked(webPrefs.disableZoomControls);
  swDisableZoomControls.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 13));
  Switch swDisableSyntax = webTab.findViewById(R.id.switch_ws_dse);
  swDisableSyntax.setChecked(webPrefs.enableDomStorage);
  swDisableSyntax.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 14));
  Switch swEnableGeoLocation = webTab.findViewById(R.id.switch_ws_gle);
  swEnableGeoLocation.setChecked(webPrefs.enableGeolocation);
  swEnableGeoLocation.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 15));
  Switch swJavascriptEnabled = webTab.findViewById(R.id.switch_ws_jse);
  swJavascriptEnabled.setChecked(webPrefs.enableJavaScript);
  swJavascriptEnabled.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 16));
  Switch swEnableOpenMarket = webTab.findViewById(R.id.switch_ws_eom);
  swEnableOpenMarket.setChecked(webPrefs.enableOverviewMode);
  swEnableOpenMarket.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 17));
  Switch swLoadImagesAutomatically = webTab.findViewById(R.id.switch_ws_lia);
  swLoadImagesAutomatically.setChecked(webPrefs.loadImagesAutomatically);
  swLoadImagesAutomatically.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 18));
  Switch swPreferBlockedEncounters = webTab.findViewById(R.id.switch_ws_pbe);
  swPreferBlockedEncounters.setChecked(webPrefs.enablePopupBlocking);
  swPreferBlockedEncounters.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 19));
  Switch swSetFileDomains = webTab.findViewById(R.id.switch_ws_sfd);
  swSetFileDomains.setChecked(webPrefs.saveFormData);
  swSetFileDomains.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 20));
  Switch swWorkAround = webTab.findViewById(R.id.switch_ws_wwp);
  swWorkAround.setChecked(webPrefs.useWideViewport);
  swWorkAround.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 21));
  Switch swMixedContent = webTab.findViewById(R.id.switch_ws_mxc);
  swMixedContent.setChecked(webPrefs.allowMixedContent);
  swMixedContent.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 22));

  Switch swJSolw = webTab.findViewById(R.id.switch_ws_jseo);
  swJSolw.setChecked(webPrefs.javaScriptOpensWindows);
  swJSolw.setOnCheckedChangeListener(new PrefSwitchListener(this, (byte) 23));

  // Editor settings.
  Switch swCodeSyntax = codeTab.findViewById(R.id.switch_code_syntax);
  // Editor values are read from FindReplaceController rather than from a settings object.
  swCodeSyntax.setChecked(FindReplaceController.isSyntaxHighlighting());
  swCodeSyntax.setOnCheckedChangeListener(new FollowSwitchListener((byte) 1));
  Switch swCodeWrap = codeTab.findViewById(R.id.switch_code_wrap);
  swCodeWrap.setChecked(FindReplaceController.isWrapLines());
  swCodeWrap.setOnCheckedChangeListener(new FollowSwitchListener((byte) 2));
  // A copy is made so the listener gets its own array mapping spinner positions to sizes.
  int[] fval = FindReplaceController.FONT_SIZES.clone();
  String[] fontSizes = new String[fval.length];
  int select = 0;
  // With no break, a size that occurred twice would select its last position, and with no match
  // position 0 is kept; for sizes {12, 14, 16} and a current size of 14, select becomes 1.
  for (int i = 0; i < fval.length; i++)
  {
   fontSizes[i] = Integer.toString(fval[i]);
   if (fval[i] == FindReplaceController.getFontSize())
   {
    select = i;
   }
  }
  spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, fontSizes);
  spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item);
  Spinner fontSize = codeTab.findViewById(R.id.spinner_code_font);
  fontSize.setAdapter(spinnerAdapter);
  fontSize.setSelection(select);
  // The listener gets the same array the spinner shows, so position i maps to fval[i].
  fontSize.setOnItemSelectedListener(new FontSizeSelectedListener(fval, (byte) 2));
  Switch swLineNumbers = codeTab.findViewById(R.id.switch_http_line_numbers);
  swLineNumbers.setChecked(Prefs.getBoolean("http_line_numbers", false));
  swLineNumbers.setOnCheckedChangeListener(new FollowSwitchListener((byte) 3));

  // Called only after every control on all four tabs has been built and wired.
  finishSetup();

  return layoutView;
 }

 @Override
 public final boolean onOptionsItemSelected(MenuItem item)
 {
  if (item.getItemId() == R.id.action_prefs_clear)
  {
   // The item is still reported as handled when isReady() is false, so nothing else acts on it.
   if (!isReady())
   {
    return true;
   }
   AlertDialog.Builder builder = new AlertDialog.Builder(activity);
   builder.setTitle(activity.getString(R.string.app_name));
   builder.setMessage(activity.getString(R.string.app_menu_clear_query));
   // A null listener on No just closes the dialog; setCancelable(false) stops back presses and
   // outside taps from closing it, so the user has to choose Yes or No.
   builder.setNegativeButton(activity.getString(R.string.app_no), null);
   builder.setCancelable(false);
   builder.setPositiveButton(activity.getString(R.string.app_yes), new HistoryClearListener((byte) 0));
   builder.create().show();
   return true;
  }
  // Other items return false so that other handlers can process them.
  return false;
 }

 @Override
 public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
 {
  // Cleared first so that items from an earlier inflate are not duplicated.
  menu.clear();
  menuInflater.inflate(R.menu.menu_prefs, menu);
  MenuItem menuVip = menu.findItem(R.id.action_vip);
  AppUtils2.setupVipItem(activity, menuVip);
 }

 @Override
 public final void onActivityResult(int requestCode, int resultCode, Intent data)
 {
  // 1527 is the request code of the folder picker.
  if (requestCode == 1527 && resultCode == Activity.RESULT_OK)
  {
   // The setText below fires the PlainTextWatcher with code 0 attached in onCreateView, the same
   // path a typed folder takes.
   Uri uri = data.getData();
   String Fpath = DirDialogUtils.extractPathFromUri(activity, uri);
   dirEdit.setText(Fpath);
  }
 }

 @Override
 public final void onClick(View v)
 {
  if (v == browseButton)
  {
   browseButton.performHapticFeedback(AppUtils2.hapticFeedbackType);
   // The picker starts at the stored folder, not at whatever is currently typed in dirEdit.
   String path2open = Prefs.getString("ftp_local_dir", AppUtils2.defaultLocalDir());
   DirDialog.openFolder(activity, activity.getString(R.string.app_ftp_dir), path2open);
  }
 }

 public final void resetWebPrefs()
 {
  // Re-reads the stored browser settings and writes them back.
  webPrefs = new BrowserSettings();
  webPrefs.apply();
 }

 // Returns the parsed value, the default for empty input, or -1 after scheduling a delayed range check.
 public final int parseRangedInt(EditText view, Editable inputs, int min, int max, int def)
 {
  // A pending check from an earlier keystroke is cancelled first, so each edit restarts the
  // one-second wait and an error appears only once typing pauses.
  Runnable old = (Runnable) view.getTag(R.id.tag_range_check);
  if (old != null)
  {
   view.removeCallbacks(old);
  }
  // Empty or blank input returns def and schedules no check.
  if (inputs.toString().trim().isEmpty())
  {
   return def;
  }
  try
  {
   int i = Integer.parseInt(inputs.toString().trim());
   // With min 1 and max 65535, for example, "70000" posts a check and returns -1, while "21"
   // returns 21.
   if (i < min || i > max)
   {
    // The task is kept in the view tag so that the next call can find it and cancel it.
    Runnable verifier = new RangeCheckTask(this, view, min, max);
    view.setTag(R.id.tag_range_check, verifier);
    view.postDelayed(verifier, 1000);
    return -1;
   }
   return i;
  }
  catch (NumberFormatException nfe)
  {
   // Non-numeric text and numbers beyond the int range both throw NumberFormatException and take
   // the same delayed-check path.
   Runnable verifier = new RangeCheckTask(this, view, min, max);
   view.setTag(R.id.tag_range_check, verifier);
   view.postDelayed(verifier, 1000);
   return -1;
  }
 }

 /** Marks a number field whose value is outside min..max. */
 public final void showRangeError(EditText view, int min, int max)
 {
  // The tag is cleared because this task has already run, so parseRangedInt has nothing left to
  // cancel.
  view.setTag(R.id.tag_range_check, null);
  // The check runs about a second after the edit, so the error is shown only while isReady()
  // holds.
  if (isReady())
  {
   AppUtils2.showError(view, activity.getString(R.string.app_range_error, min, max));
  }
 }

 @Override
 public final void onPageScrollStateChanged(int position)
 {
 }

 @Override
 public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
 {
 }

 @Override
 public final void onPageSelected(int idx)
 {
  // Hides the keyboard on every tab change so it does not stay open for a field on a page that is
  // no longer shown.
  AppUtils2.hideKeyboard(null, activity);
 }
}
