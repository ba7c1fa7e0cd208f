package pinball;

import com.bribeza.base.installl.bean.InstallInfoBean;

/** The backend's answer to the install info request: the install info, null while it has none. */
public class InstallInfoResponse {
    private InstallInfoBean data;

    public InstallInfoBean getData() {
        return data;
    }
}
