package deeply

/** Connects a full-screen ad to the script. */
interface FullScreenSharedConnector
