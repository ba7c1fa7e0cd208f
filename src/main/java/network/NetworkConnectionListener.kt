package network

/** Told of connection changes by a tellazo.NetworkConnectionMonitor it is registered with. */
interface NetworkConnectionListener
