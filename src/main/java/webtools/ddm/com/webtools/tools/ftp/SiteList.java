/*
 * Keeps the ordered list of saved site names under one TinyDB key and hands each site's details to
 * FTPData, whose preferences file is chosen by the same name. Adding or editing writes the site's
 * settings first, and adding and removing then store the updated name list.
 */
package webtools.ddm.com.webtools.tools.ftp;

import java.util.ArrayList;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.utils.TinyDB;

public class SiteList {
    private final String SITES_LIST = "app_sites";
    private final TinyDB database;
    private final ArrayList<String> sitesList;


    public SiteList(){
        database = new TinyDB(AutodafeBridge.instance());
        sitesList = database.getListString(SITES_LIST);
    }

    public void add(String name, String host, String port, String login, String password,
                    boolean ftps, boolean anonymous,  boolean implicit, int mode){
        // add does not check has, so adding an existing name writes its settings again and appends
        // a second copy of the name.
        edit(name, host, port, login, password, ftps,anonymous, implicit, mode);
        sitesList.add(name);
        database.putListString(SITES_LIST, sitesList);
    }

    public void edit(String name, String host, String port, String login, String password,
                     boolean ftps, boolean anonymous,  boolean implicit, int mode){
        // FTPData loads the stored values first, so lastDir, which edit does not set, keeps its
        // saved value through sync.
        FTPData data = new FTPData(name);
        data.setHost(host, port);
        data.setLogin(login);
        data.setPassword(password);
        data.setUseFTPS(ftps);
        data.setUseImplicit(implicit);
        data.setAnonimous(anonymous);
        data.setMode(mode);
        data.sync();
    }

    public boolean has(String name) {
        return sitesList.contains(name);
    }

    public ArrayList<FTPData> readList(){
        ArrayList<FTPData> result = new ArrayList<>();
        for (String name : sitesList) result.add(new FTPData(name));
        return result;
    }

    public void remove(String name){
        new FTPData(name).clear();
        // ArrayList.remove drops only the first matching name.
        sitesList.remove(name);
        database.putListString(SITES_LIST, sitesList);
    }
}
