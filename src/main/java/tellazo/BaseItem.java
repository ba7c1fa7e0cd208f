/*
 * Abstract base requiring getPriority; its int constructor ignores the argument.
 */
package tellazo;

public abstract class BaseItem {

    public BaseItem(int i) {
        this();
    }

    public BaseItem() {}

    public abstract int getPriority();

}
