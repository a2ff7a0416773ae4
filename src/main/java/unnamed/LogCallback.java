package unnamed;

public interface LogCallback {

    void onError(String errorMsg, Throwable throwable);

    void onWarning(String warningMsg);

    void onInfo(String infoMsg);
}
