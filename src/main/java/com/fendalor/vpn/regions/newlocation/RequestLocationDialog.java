/*
 * Shows a centred dialog where the user picks a region from a loaded list, narrowing it by typing
 * in a search box. Once the view exists, initList wires the adapter, starts the region fetch and
 * connects the text box to the adapter's filter; setupWindow then sizes the window. Picking a row
 * closes this dialog and opens the result dialog with the chosen name, through the manager that
 * held this one.
 */
package com.fendalor.vpn.regions.newlocation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import argonautic.ResultCallback;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.base.BaseDialogFragment;

import java.util.List;

import sapphirine.Region;
import sapphirine.RegionRepository;

import undid.ResultEntity;

public class RequestLocationDialog extends BaseDialogFragment {
    /**
     * The tag under which show adds the dialog, for example "tag_for_RequestLocationDialog".
     */
    public final static String TAG = "tag_for_" + RequestLocationDialog.class.getSimpleName();

    private void initList(View contentView) {
        RecyclerView listView = contentView.findViewById(R.id.request_new_location_list);
        listView.setHasFixedSize(true);

        // The adapter starts empty. Rows appear only when the fetch below succeeds.
        LocationListAdapter adapter = new LocationListAdapter(getActivity(), new LocationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String regionName) {
                // dismiss runs before the result dialog is shown, and the result dialog goes to
                // the same fragment manager that held this dialog.
                dismiss();
                RequestLocationResultDialog.showDialog(getParentFragmentManager(), regionName);
            }
        });
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        RegionRepository.getInstance().fetchRegions(getContext(), new ResultCallback<List<Region>>() {
            @Override
            public void onResult(@NonNull ResultEntity<List<Region>> response) {
                // A null or failed response leaves the list empty. No error view or retry follows.
                if (null != response && response.isSuccess()) {
                    // setData does not notify by itself, so the next line is needed to draw the
                    // rows.
                    adapter.setData(response.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // One filter for the box: a new text cancels the filtering still pending for an older one.
        Filter filter = adapter.getFilter();
        ((EditText) contentView.findViewById(R.id.search_region_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. Clearing the box passes "", which restores the full list.
                filter.filter(editable.toString());
            }
        });
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // The keyboard neither resizes nor pans this window, so the list keeps its size while the
        // user types.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        params.gravity = Gravity.CENTER;
        // Integer math gives 80% of the display width and 90% of its height. For example, a 1080 x
        // 2340 display gives 864 x 2106 pixels.
        params.width = dm.widthPixels * 8 / 10;
        params.height = dm.heightPixels * 9 / 10;
        window.setAttributes(params);
    }

    public static void show(FragmentManager fragmentManager) {
        RequestLocationDialog dialog = new RequestLocationDialog();
        // showNow adds the fragment synchronously, before this method returns.
        dialog.showNow(fragmentManager, TAG);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so getView returns the inflated layout and getDialog has its
        // window for setupWindow.
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        initList(contentView);
        setupWindow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_request_location, container);
        // A transparent window background means only the layout's own drawing is visible around
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }
}
