// Stand-in for TongDun (cn.tongdun.android.shell.exception.FMException): a failed FMAgent.init.
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
