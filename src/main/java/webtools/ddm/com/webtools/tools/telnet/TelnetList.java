/*
 * Keeps the ordered list of saved connection names in a stored string list, with the details of
 * each in its own TelnetData file. add and remove update both the details and the list, saving the
 * list after each change, while edit touches only the details.
 */
package webtools.ddm.com.webtools.tools.telnet;

import java.util.ArrayList;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.utils.TinyDB;

public class TelnetList {

    private final ArrayList<String> telnetList;
    private final TinyDB database;

    private final String TELNET_LIST = "app_telnets_list";

    public TelnetList() {
        database = new TinyDB(AutodafeBridge.instance());
        telnetList = database.getListString(TELNET_LIST);
    }

    public void add(String name, String address, String port, String terminal) {
        // Nothing checks for duplicates, so adding an existing name appends it again; callers test
        // has first.
        edit(name, address, port, terminal);
        telnetList.add(name);
        database.putListString(TELNET_LIST, telnetList);
    }

    public void edit(String name, String address, String port, String terminal) {
        TelnetData data = new TelnetData(name);
        data.setHost(address, port);
        data.setTerminal(terminal);
        data.sync();
    }

    public boolean has(String name) {
        return telnetList.contains(name);
    }

    public ArrayList<TelnetData> readList() {
        ArrayList<TelnetData> list = new ArrayList<>();
        for (String name : telnetList)
            list.add(new TelnetData(name));
        return list;
    }

    public void remove(String name) {
        new TelnetData(name).clear();
        // ArrayList.remove drops only the first matching name, after the details file has been
        // emptied.
        telnetList.remove(name);
        database.putListString(TELNET_LIST, telnetList);
    }

}
