package dralelor;

/**
 * The result that a {@link caldetia.ResultHandler} receives.
 */
public interface ResultData {
}
