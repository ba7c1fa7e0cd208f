package ess

import mamma.ApplicationDependencies

/** The object graph of one ad: the application-wide graph with the ad's own parts. */
class AdComponent internal constructor(internal val dependencies: ApplicationDependencies)

/** What hosts an ad. */
interface AdHost
