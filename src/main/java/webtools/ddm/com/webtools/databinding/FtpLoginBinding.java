/*
 * Exposes the controls of the ftp_login layout under a LinearLayout root: three EditTexts, a
 * nested LinearLayout, a Spinner and three SwitchMaterial switches. bind resolves all eight ids
 * one after another. It builds the binding only if every lookup returns a view; otherwise it
 * throws a NullPointerException naming the first absent id. The inflate overloads only create the
 * tree and optionally attach it, so all checking of the layout's contents happens in bind.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import webtools.ddm.com.webtools.R;

public final class FtpLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ftpAuthPass;

  @NonNull
  public final EditText ftpAuthPort;

  @NonNull
  public final EditText ftpAuthUser;

  @NonNull
  public final LinearLayout ftpLoginLayout;

  @NonNull
  public final Spinner spinnerFtpMode;

  @NonNull
  public final SwitchMaterial switchFtpAnon;

  @NonNull
  public final SwitchMaterial switchFtpImp;

  @NonNull
  public final SwitchMaterial switchFtpSecure;

  private FtpLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText ftpAuthPass,
      @NonNull EditText ftpAuthPort, @NonNull EditText ftpAuthUser,
      @NonNull LinearLayout ftpLoginLayout, @NonNull Spinner spinnerFtpMode,
      @NonNull SwitchMaterial switchFtpAnon, @NonNull SwitchMaterial switchFtpImp,
      @NonNull SwitchMaterial switchFtpSecure) {
    this.rootView = rootView;
    this.ftpAuthPass = ftpAuthPass;
    this.ftpAuthPort = ftpAuthPort;
    this.ftpAuthUser = ftpAuthUser;
    this.ftpLoginLayout = ftpLoginLayout;
    this.spinnerFtpMode = spinnerFtpMode;
    this.switchFtpAnon = switchFtpAnon;
    this.switchFtpImp = switchFtpImp;
    this.switchFtpSecure = switchFtpSecure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtpLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view. The caller must add getRoot to a parent itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtpLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is never attached during inflation; the conditional addView below does that, and
    // it requires a non-null parent.
    View root = inflater.inflate(R.layout.ftp_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtpLoginBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a break, it holds the failed id. Moving an
    // assignment below its lookup would report the previous view instead.
    int id;
    missingId: {
      id = R.id.ftp_auth_pass;
      EditText ftpAuthPass = ViewBindings.findChildViewById(rootView, id);
      if (ftpAuthPass == null) {
        break missingId;
      }

      id = R.id.ftp_auth_port;
      EditText ftpAuthPort = ViewBindings.findChildViewById(rootView, id);
      if (ftpAuthPort == null) {
        break missingId;
      }

      id = R.id.ftp_auth_user;
      EditText ftpAuthUser = ViewBindings.findChildViewById(rootView, id);
      if (ftpAuthUser == null) {
        break missingId;
      }

      id = R.id.ftp_login_layout;
      LinearLayout ftpLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (ftpLoginLayout == null) {
        break missingId;
      }

      id = R.id.spinner_ftp_mode;
      Spinner spinnerFtpMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFtpMode == null) {
        break missingId;
      }

      // Example: the switches are looked up in the order switch_ftp_anon, switch_ftp_imp,
      // switch_ftp_secure. If switch_ftp_imp is absent, the break happens with id equal to
      // R.id.switch_ftp_imp and switch_ftp_secure is never checked, so each call reports one
      // missing id at most.
      id = R.id.switch_ftp_anon;
      SwitchMaterial switchFtpAnon = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpAnon == null) {
        break missingId;
      }

      id = R.id.switch_ftp_imp;
      SwitchMaterial switchFtpImp = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpImp == null) {
        break missingId;
      }

      id = R.id.switch_ftp_secure;
      SwitchMaterial switchFtpSecure = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpSecure == null) {
        break missingId;
      }

      // All eight views are non-null at this point, which is what the @NonNull fields promise. The
      // only remaining failure is the cast of the root to LinearLayout.
      return new FtpLoginBinding((LinearLayout) rootView, ftpAuthPass, ftpAuthPort, ftpAuthUser,
          ftpLoginLayout, spinnerFtpMode, switchFtpAnon, switchFtpImp, switchFtpSecure);
    }
    // getResourceName expands the int id into its package:id/entry name, so the exception text
    // identifies the layout entry that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
