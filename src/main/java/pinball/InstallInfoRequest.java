package pinball;

/** Asks the backend for the install info it holds for this device: its AppsFlyer id and advertising id. */
public class InstallInfoRequest {
    private String afId;
    private String gaId;

    public void setAfId(String afId) {
        this.afId = afId;
    }

    public void setGaId(String gaId) {
        this.gaId = gaId;
    }
}
