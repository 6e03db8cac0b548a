/*
 * Two separate views of Unix-style access rights. The static getPermissions formats an FTPFile's
 * user, group and world read, write and execute flags as text. An instance instead keeps nine
 * editable flags, all false at first, and turns each access class into one octal digit through
 * getUserPermission, getGroupPermission and getAllPermission. The static method neither reads nor
 * changes the instance flags.
 */
package webtools.ddm.com.webtools.tools.ftp;

import org.apache.commons.net.ftp.FTPFile;

public class Permissions {
    /**
     * Bit values of one octal permission digit. They add without overlap because each is a
     * distinct power of two.
     */
    private final int WRITE = 2;
    private final int READ = 4;
    private final int EXEC = 1;

    private boolean userRead = false, userWrite = false, userExecute = false;
    private boolean groupRead = false, groupWrite = false, groupExecute = false;
    private boolean allRead = false, allWrite = false, allExecute = false;

    /**
     * Builds a report after a "Permissions:" header, with one line per access class. Each line
     * shows +r or -r, +w or -w, and +e or -e, as FTPFile.hasPermission answers for that class. For
     * a file with only user read and write, the User line ends " +r +w -e" and the Group line ends
     * " -r -w -e".
     */
    public static String getPermissions(FTPFile entry){
        StringBuilder s = new StringBuilder();
        s.append("Permissions:");
        s.append("\nUser: ");

        boolean r =  entry.hasPermission(FTPFile.USER_ACCESS,FTPFile.READ_PERMISSION);
        boolean w = entry.hasPermission(FTPFile.USER_ACCESS,FTPFile.WRITE_PERMISSION);
        boolean e = entry.hasPermission(FTPFile.USER_ACCESS,FTPFile.EXECUTE_PERMISSION);

        if (r) {
            s.append(" +r");
        } else { s.append(" -r"); }
        if (w) {
            s.append(" +w");
        } else { s.append(" -w"); }
        if (e) {
            s.append(" +e");
        } else { s.append(" -e"); }

        s.append("\nGroup: ");

        r =  entry.hasPermission(FTPFile.GROUP_ACCESS,FTPFile.READ_PERMISSION);
        w = entry.hasPermission(FTPFile.GROUP_ACCESS,FTPFile.WRITE_PERMISSION);
        e = entry.hasPermission(FTPFile.GROUP_ACCESS,FTPFile.EXECUTE_PERMISSION);

        if (r) {
            s.append(" +r");
        } else { s.append(" -r"); }
        if (w) {
            s.append(" +w");
        } else { s.append(" -w"); }
        if (e) {
            s.append(" +e");
        } else { s.append(" -e"); }

        s.append("\nAll: ");

        r =  entry.hasPermission(FTPFile.WORLD_ACCESS,FTPFile.READ_PERMISSION);
        w = entry.hasPermission(FTPFile.WORLD_ACCESS,FTPFile.WRITE_PERMISSION);
        e = entry.hasPermission(FTPFile.WORLD_ACCESS,FTPFile.EXECUTE_PERMISSION);

        if (r) {
            s.append(" +r");
        } else { s.append(" -r"); }
        if (w) {
            s.append(" +w");
        } else { s.append(" -w"); }
        if (e) {
            s.append(" +e");
        } else { s.append("  -e"); }

        return s.toString();
    }

    public boolean canAllExec(){
        return allExecute;
    }

    public boolean canAllRead(){
        return allRead;
    }

    public boolean canAllWrite(){
        return allWrite;
    }

    public boolean canGroupExec(){
        return groupExecute;
    }

    public boolean canGroupRead(){
        return groupRead;
    }

    public boolean canGroupWrite(){
        return groupWrite;
    }

    public boolean canUserExec(){
        return userExecute;
    }

    public  boolean canUserRead(){
        return userRead;
    }

    public boolean canUserWrite(){
        return userWrite;
    }

    public int getAllPermission(){
        // Sums the bits for the world flags: read and execute gives 4 + 1 = 5, all three give 7,
        // none gives 0.
        int result = 0;
        if(allRead) result += READ;
        if(allWrite) result += WRITE;
        if(allExecute) result += EXEC;
        return result;
    }

    public int getGroupPermission(){
        int result = 0;
        if(groupRead) result += READ;
        if(groupWrite) result += WRITE;
        if(groupExecute) result += EXEC;
        return result;
    }

    public int getUserPermission(){
        // Same sum for the user flags, e.g. read and write gives 4 + 2 = 6, the first digit of
        // 644.
        int result = 0;
        if(userRead) result += READ;
        if(userWrite) result += WRITE;
        if(userExecute) result += EXEC;
        return result;
    }

    public void setAllExec(boolean is){
        allExecute = is;
    }

    public void setAllRead(boolean is){
        allRead = is;
    }

    public void setAllWrite(boolean is){
        allWrite = is;
    }

    public void setGroupExec(boolean is){
        groupExecute = is;
    }

    public void setGroupRead(boolean is){
        groupRead = is;
    }

    public void setGroupWrite(boolean is){
        groupWrite = is;
    }

    public void setUserExec(boolean is){
        userExecute = is;
    }

    public void setUserRead(boolean is){
        userRead = is;
    }

    public void setUserWrite(boolean is){
        userWrite = is;
    }
}
