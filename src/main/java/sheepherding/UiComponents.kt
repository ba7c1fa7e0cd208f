package sheepherding

/** The views an ad screen is made of. */
interface UiComponents
