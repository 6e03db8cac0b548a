/*
 * Exposes the controls of the tab_ftp layout under a ScrollView root as typed fields: one Button,
 * five EditTexts, two Spinners and seven SwitchMaterial toggles. Either inflate overload expands
 * the layout without letting the inflater attach it, attaches the root by hand if asked, and hands
 * it to bind. bind resolves the fifteen children in a fixed order and builds the binding only when
 * every one is present. The first absent id ends the lookups and is reported by name in a
 * NullPointerException.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import webtools.ddm.com.webtools.R;

public final class TabFtpBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonExp;

  @NonNull
  public final EditText editDir;

  @NonNull
  public final EditText editFtpKeep;

  @NonNull
  public final EditText editFtpRemoteHost;

  @NonNull
  public final EditText editFtpRkeep;

  @NonNull
  public final EditText editFtpWait;

  /**
   * Both spinners are bound as plain Spinner fields; their entries and selection are not touched
   * by this class.
   */
  @NonNull
  public final Spinner spinnerFtpFt;

  @NonNull
  public final Spinner spinnerFtpSt;

  @NonNull
  public final SwitchMaterial switchFtpAutoenc;

  @NonNull
  public final SwitchMaterial switchFtpBack;

  @NonNull
  public final SwitchMaterial switchFtpEpsv;

  @NonNull
  public final SwitchMaterial switchFtpHfiles;

  @NonNull
  public final SwitchMaterial switchFtpIe;

  @NonNull
  public final SwitchMaterial switchFtpMlsd;

  @NonNull
  public final SwitchMaterial switchFtpNop;

  /**
   * Private constructor that only copies the fifteen children and the root into final fields; bind
   * has already checked each one for null.
   */
  private TabFtpBinding(@NonNull ScrollView rootView, @NonNull Button buttonExp,
      @NonNull EditText editDir, @NonNull EditText editFtpKeep, @NonNull EditText editFtpRemoteHost,
      @NonNull EditText editFtpRkeep, @NonNull EditText editFtpWait, @NonNull Spinner spinnerFtpFt,
      @NonNull Spinner spinnerFtpSt, @NonNull SwitchMaterial switchFtpAutoenc,
      @NonNull SwitchMaterial switchFtpBack, @NonNull SwitchMaterial switchFtpEpsv,
      @NonNull SwitchMaterial switchFtpHfiles, @NonNull SwitchMaterial switchFtpIe,
      @NonNull SwitchMaterial switchFtpMlsd, @NonNull SwitchMaterial switchFtpNop) {
    this.rootView = rootView;
    this.buttonExp = buttonExp;
    this.editDir = editDir;
    this.editFtpKeep = editFtpKeep;
    this.editFtpRemoteHost = editFtpRemoteHost;
    this.editFtpRkeep = editFtpRkeep;
    this.editFtpWait = editFtpWait;
    this.spinnerFtpFt = spinnerFtpFt;
    this.spinnerFtpSt = spinnerFtpSt;
    this.switchFtpAutoenc = switchFtpAutoenc;
    this.switchFtpBack = switchFtpBack;
    this.switchFtpEpsv = switchFtpEpsv;
    this.switchFtpHfiles = switchFtpHfiles;
    this.switchFtpIe = switchFtpIe;
    this.switchFtpMlsd = switchFtpMlsd;
    this.switchFtpNop = switchFtpNop;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created detached and without layout parameters
   * from a parent.
   */
  @NonNull
  public static TabFtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabFtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attach flag keeps the return value as the inflated root instead of parent, which
    // bind requires.
    View root = inflater.inflate(R.layout.tab_ftp, parent, false);
    // parent must be non-null whenever attachToParent is true; otherwise this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabFtpBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks here with id still set. For example, if button_exp and edit_dir are
    // found but edit_ftp_keep is not, the lookups stop and id equals R.id.edit_ftp_keep, so the
    // spinners and switches are never searched.
    missingId: {
      id = R.id.button_exp;
      Button buttonExp = ViewBindings.findChildViewById(rootView, id);
      if (buttonExp == null) {
        break missingId;
      }

      id = R.id.edit_dir;
      EditText editDir = ViewBindings.findChildViewById(rootView, id);
      if (editDir == null) {
        break missingId;
      }

      id = R.id.edit_ftp_keep;
      EditText editFtpKeep = ViewBindings.findChildViewById(rootView, id);
      if (editFtpKeep == null) {
        break missingId;
      }

      id = R.id.edit_ftp_remote_host;
      EditText editFtpRemoteHost = ViewBindings.findChildViewById(rootView, id);
      if (editFtpRemoteHost == null) {
        break missingId;
      }

      id = R.id.edit_ftp_rkeep;
      EditText editFtpRkeep = ViewBindings.findChildViewById(rootView, id);
      if (editFtpRkeep == null) {
        break missingId;
      }

      id = R.id.edit_ftp_wait;
      EditText editFtpWait = ViewBindings.findChildViewById(rootView, id);
      if (editFtpWait == null) {
        break missingId;
      }

      // The local's declared type sets the cast. A view of another class under this id throws
      // ClassCastException at the assignment rather than returning null.
      id = R.id.spinner_ftp_ft;
      Spinner spinnerFtpFt = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFtpFt == null) {
        break missingId;
      }

      id = R.id.spinner_ftp_st;
      Spinner spinnerFtpSt = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFtpSt == null) {
        break missingId;
      }

      id = R.id.switch_ftp_autoenc;
      SwitchMaterial switchFtpAutoenc = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpAutoenc == null) {
        break missingId;
      }

      id = R.id.switch_ftp_back;
      SwitchMaterial switchFtpBack = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpBack == null) {
        break missingId;
      }

      id = R.id.switch_ftp_epsv;
      SwitchMaterial switchFtpEpsv = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpEpsv == null) {
        break missingId;
      }

      id = R.id.switch_ftp_hfiles;
      SwitchMaterial switchFtpHfiles = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpHfiles == null) {
        break missingId;
      }

      id = R.id.switch_ftp_ie;
      SwitchMaterial switchFtpIe = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpIe == null) {
        break missingId;
      }

      id = R.id.switch_ftp_mlsd;
      SwitchMaterial switchFtpMlsd = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpMlsd == null) {
        break missingId;
      }

      id = R.id.switch_ftp_nop;
      SwitchMaterial switchFtpNop = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpNop == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. A root of a type other than ScrollView
      // throws ClassCastException here.
      return new TabFtpBinding((ScrollView) rootView, buttonExp, editDir, editFtpKeep,
          editFtpRemoteHost, editFtpRkeep, editFtpWait, spinnerFtpFt, spinnerFtpSt,
          switchFtpAutoenc, switchFtpBack, switchFtpEpsv, switchFtpHfiles, switchFtpIe,
          switchFtpMlsd, switchFtpNop);
    }
    // getResourceName yields the package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
