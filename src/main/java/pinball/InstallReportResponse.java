package pinball;

/** Answer to the install report: the channel the server assigns. */
public class InstallReportResponse {
    private String cnl;

    public String getCnl() {
        return cnl;
    }
}
