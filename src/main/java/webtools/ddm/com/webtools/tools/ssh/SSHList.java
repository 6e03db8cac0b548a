/*
 * Keeps the names of saved SSH profiles as a string list in TinyDB, while each profile's details
 * live in its own SSHData store. add and edit write a profile through SSHData, and readList builds
 * an SSHData for every stored name. remove clears a profile's store and drops its name from the
 * list.
 */
package webtools.ddm.com.webtools.tools.ssh;

import java.util.ArrayList;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.utils.TinyDB;

public class SSHList {

    private final ArrayList<String> sshList;
    private final TinyDB dataBase;
    private final String SSH_LIST = "app_ssh_list";

    public SSHList () {
        dataBase = new TinyDB(AutodafeBridge.instance());
        // Read once here; later changes made through another SSHList instance are not seen.
        sshList = dataBase.getListString(SSH_LIST);
    }

    /**
     * Names are not checked for duplicates, so adding an existing name lists it twice; has can be
     * checked first.
     */
    public void add(String name, String host, String port, String login, String password, String terminal) {
        edit(name, host, port, login, password, terminal);
        sshList.add(name);
        dataBase.putListString(SSH_LIST, sshList);
    }

    public void edit(String name, String host, String port, String login, String password, String terminal) {
        final SSHData sshData = new SSHData(name);
        sshData.setHost(host, port);
        sshData.setLogin(login);
        sshData.setTerminal(terminal);
        sshData.setPassword(password);
        sshData.sync();
    }

    public boolean has (String name) {
        return sshList.contains(name);
    }

    public ArrayList<SSHData> readList () {
        final ArrayList<SSHData> sshDatas = new ArrayList<>();
        for (String db: sshList) {
            sshDatas.add(new SSHData(db));
        }
        return sshDatas;
    }

    public void remove (String name) {
        final SSHData data = new SSHData(name);
        data.clear();
        // ArrayList.remove(Object) drops only the first occurrence of the name.
        sshList.remove(name);
        dataBase.putListString(SSH_LIST, sshList);
    }
}
