package unnamed;

/** What the backend answers to an upload of the steps. */
public interface StepSyncListener {
    /** The backend holds more steps for today than were uploaded: they are the baseline. */
    void onBaselineRestored(int stepBaseline);

    /** The backend asks for the device's total to be uploaded and counting to start again. */
    void onSyncRequested();
}
