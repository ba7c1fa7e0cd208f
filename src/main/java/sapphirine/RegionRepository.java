/*
 * Fetches the region list from the backend through the shared ApiClient as an array, then rewraps
 * it as a list result with the same code and message. One instance serves the whole app.
 */
package sapphirine;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import argonautic.ResultCallback;

import undid.ApiClient;
import undid.ResultEntity;

import oman.ApiConfig;

/**
 * Loads the list of regions that can be requested from the backend.
 */
public class RegionRepository {
    private static final RegionRepository INSTANCE = new RegionRepository();

    public static RegionRepository getInstance() {
        return INSTANCE;
    }

    public void fetchRegions(Context context, ResultCallback<List<Region>> callback) {
        // An empty parameter map is sent, and Region[].class is the type the client is given for
        // the data.
        ApiClient.getInstance().request(ApiConfig.getBaseUrl() + "api/region/list", new HashMap<>(),
                Region[].class, (ResultCallback<Region[]>) result -> {
                    ResultEntity<List<Region>> regions = new ResultEntity<>();
                    regions.setCode(result.getCode());
                    regions.setMessage(result.getMessage());
                    if (result.getData() != null) {
                        // Copying into an ArrayList gives the caller a resizable list; with no
                        // data, the data is left unset.
                        regions.setData(new ArrayList<>(Arrays.asList(result.getData())));
                    }
                    callback.onResult(regions);
                });
    }
}
