/*
 * Presents one ad's own objects and an application module together as a single
 * ApplicationDependencies.
 */
package mamma

import checkers.AdActivityResultListener
import checkers.EventPublisher
import com.hyprmx.android.sdk.api.data.a
import deeply.FullScreenSharedConnector
import halves.InternetConnectionDialog
import wang.VideoTrackingDelegate
import tellazo.NetworkConnectionMonitor

/**
 * Kotlin `by` delegation forwards every ApplicationModule member to applicationModule, so the
 * application services stay shared, while the seven overridden values belong to this one ad.
 */
internal class ApplicationComponentWrapper(
    private val applicationModule: ApplicationModule,
    override val ad: a,
    override val activityResultListener: AdActivityResultListener,
    override val internetConnectionDialog: InternetConnectionDialog,
    override val networkConnectionMonitor: NetworkConnectionMonitor,
    override val videoTrackingDelegate: VideoTrackingDelegate,
    override val eventPublisher: EventPublisher,
    override val fullScreenSharedConnector: FullScreenSharedConnector,
) : ApplicationDependencies, ApplicationModule by applicationModule
