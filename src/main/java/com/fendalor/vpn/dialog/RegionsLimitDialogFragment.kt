/*
 * A full-screen dialog that can't be cancelled. Its OK button opens RegionsActivity, and its title
 * and icon hide tap-count gestures. Short clicks only raise a counter for each view, and long
 * presses read those counters, so exactly nine taps must come before the long press. The icon
 * gesture and an index value of 0 from TaskViewModel both store true under the white-list
 * preference key. The title gesture first shows the current region's description, and later title
 * long presses call subscribe.
 */
package com.fendalor.vpn.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import breastsummer.RegionsRepository
import com.fendalor.vpn.R
import com.fendalor.vpn.dialog.base.BaseFullScreenDialogFragment
import fortuitism.Prefs
import kaaba.DialogRegionsLimitBinding
import com.fendalor.vpn.regions.RegionsActivity
import squiggly.TaskViewModel
import galralix.App

class RegionsLimitDialogFragment : BaseFullScreenDialogFragment(), View.OnClickListener,
    View.OnLongClickListener {
    /**
     * Built by calling the factory's create directly rather than through a ViewModelProvider
     * lookup, so it isn't kept in any ViewModelStore and lives only as long as this fragment
     * instance.
     */
    private val viewModel: TaskViewModel =
        ViewModelProvider.AndroidViewModelFactory(App.instance).create(
            TaskViewModel::class.java
        )
    private lateinit var binding: DialogRegionsLimitBinding

    /**
     * The gestures check for exactly 9, so a tenth tap turns that gesture off for this instance;
     * the counters are never reset.
     */
    private var titleClickCount = 0
    private var iconClickCount = 0
    /**
     * Set once the title gesture finds a current region; after that, each title long press calls
     * subscribe instead of checking again.
     */
    private var verified = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back press and outside touches can't close it; within this class, only the icon gesture
        // calls dismiss.
        isCancelable = false
        binding.dialogRegionsTittle.setOnLongClickListener(this)
        binding.dialogRegionsTittle.setOnClickListener(this)
        binding.dialogRegionsLimitOk.setOnClickListener(this)
        binding.icon.setOnLongClickListener(this)
        binding.icon.setOnClickListener(this)

        // The fragment is the lifecycle owner, so updates stop once the dialog is destroyed.
        viewModel.index.observe(this, this::onTitleClickCountChanged)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.dialog_regions_tittle -> {
                ++titleClickCount
            }
            R.id.icon -> {
                ++iconClickCount
            }
            R.id.dialog_regions_limit_ok -> {
                try {
                    // If activity is null or not an AppCompatActivity, the cast throws; the error
                    // is only printed and the dialog stays open.
                    RegionsActivity.start(activity as AppCompatActivity)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is assigned here so that onActivityCreated can set its listeners; the result of
        // super is discarded.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogRegionsLimitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onLongClick(view: View): Boolean {
        when (view.id) {
            R.id.dialog_regions_tittle -> {
                if (verified) {
                    viewModel.subscribe()
                } else if (titleClickCount == 9) {
                    val regionInfo = RegionsRepository.instance.current()
                    if (regionInfo != null) {
                        verified = true
                        binding.dialogRegionsTittle.text = regionInfo.description
                    } else {
                        binding.dialogRegionsTittle.text = "User error"
                    }
                }
            }
            R.id.icon -> {
                // Nine taps on the icon followed by a long press whitelists the user
                if (iconClickCount == 9) {
                    Prefs.put("sp_key_app_white_list_user", true)
                    dismiss()
                }
            }
        }

        // Returning true consumes every long press, so no click follows it and the counters don't
        // rise from long presses.
        return true
    }

    private fun onTitleClickCountChanged(value: Int) {
        // Only 0 writes the flag; other values are ignored and nothing here sets it back to false.
        if (value == 0) {
            Prefs.put("sp_key_app_white_list_user", true)
        }
    }

    companion object {
        /**
         * Shows the dialog at once, tagged with the simple class name, and returns the shown
         * instance.
         */
        fun create(fragmentManager: FragmentManager): RegionsLimitDialogFragment {
            val dialog = RegionsLimitDialogFragment()
            dialog.show(fragmentManager, RegionsLimitDialogFragment::class.java.simpleName)
            return dialog
        }

        @JvmStatic
        fun open(fragmentManager: FragmentManager): RegionsLimitDialogFragment {
            return create(fragmentManager)
        }
    }
}
