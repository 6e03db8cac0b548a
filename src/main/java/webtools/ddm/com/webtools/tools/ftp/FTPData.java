/*
 * Stores one saved FTP site in its own private preferences file, named from the site name after
 * Utils.fixFileName. The constructor loads every field, using empty strings, false and 0 as
 * defaults. Setters change only memory until sync writes all fields back, and clear empties the
 * file. Login, password and last directory pass through Utils.decode on load and Utils.encode on
 * save, while the host is kept as written.
 */
package webtools.ddm.com.webtools.tools.ftp;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.utils.Utils;

public class FTPData {
    /**
     * These keys are the same for every site, since each site has its own preferences file.
     */
    private final String KEY_HOST = "site_url";
    private final String KEY_FTPS = "site_secure";
    private final String KEY_IMPLICIT = "site_implicit";
    private final String KEY_ANON = "site_anon";
    private final String KEY_LOGIN = "site_ftpl";
    private final String KEY_PASSWORD = "site_ftpp";
    private final String KEY_DIR = "site_last_dir";
    private final String KEY_MODE = "site_md";
    private final SharedPreferences preferences;
    private final String name;
    private boolean useFTPS, useImplicit, isAnonimous;
    private String host, lastDir, login, password;
    private int mode;

    public FTPData(String siteName){
        name = Utils.fixFileName(siteName);
        // Two site names that fixFileName maps to the same string share one preferences file.
        preferences = AutodafeBridge.instance().getSharedPreferences(name, Context.MODE_PRIVATE);
        host = preferences.getString(KEY_HOST, "");
        login = Utils.decode(preferences.getString(KEY_LOGIN, ""));
        lastDir =  Utils.decode(preferences.getString(KEY_DIR, ""));
        password = Utils.decode(preferences.getString(KEY_PASSWORD, ""));
        useFTPS = preferences.getBoolean(KEY_FTPS, false);
        useImplicit = preferences.getBoolean(KEY_IMPLICIT, false);
        isAnonimous = preferences.getBoolean(KEY_ANON, false);
        mode = preferences.getInt(KEY_MODE, 0);
    }

    public void clear(){
        // Only the stored keys are removed. Fields in this object keep their values, so a later
        // sync writes them back.
        preferences.edit().clear().apply();
    }

    public String getHost() {
        return host;
    }

    public String getLastDir() {
        return lastDir;
    }

    public String getLogin() {
        return login;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public boolean isAnonimous() {
        return isAnonimous;
    }

    public void setAnonimous(boolean b){
        isAnonimous = b;
    }

    public void setHost(String address, String port){
        // Joins address and port with a colon, e.g. ("srv", "21") gives "srv:21". getHost returns
        // this joined form.
        host = address.concat(":").concat(port);
    }

    public void setLastDir(String dir) {
        this.lastDir = dir;
    }

    public void setLogin(String login){
        this.login = login;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPassword(String password){
        this.password = password;
    }

    public void setUseFTPS(boolean ftps){
        useFTPS = ftps;
    }

    public void setUseImplicit(boolean value){
        useImplicit = value;
    }

    public void sync(){
        // Each key is written through its own editor and apply, so the eight writes are queued
        // separately rather than committed as one change.
        preferences.edit().putString(KEY_HOST, host).apply();
        preferences.edit().putString(KEY_LOGIN, Utils.encode(login)).apply();
        preferences.edit().putString(KEY_PASSWORD, Utils.encode(password)).apply();
        preferences.edit().putString(KEY_DIR, Utils.encode(lastDir)).apply();
        preferences.edit().putBoolean(KEY_FTPS, useFTPS).apply();
        preferences.edit().putBoolean(KEY_IMPLICIT, useImplicit).apply();
        preferences.edit().putBoolean(KEY_ANON, isAnonimous).apply();
        preferences.edit().putInt(KEY_MODE, mode).apply();
    }

    public boolean useFTPS(){
        return useFTPS;
    }

    public boolean useImplicit(){
        return useImplicit;
    }
}
