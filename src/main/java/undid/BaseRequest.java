package undid;

/**
 * Base of the request bodies that are sent as JSON.
 */
public class BaseRequest {
}
