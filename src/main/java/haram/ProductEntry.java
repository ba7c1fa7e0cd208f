package haram;

/** A product request that waits in PurchaseManager's pending list. */
public class ProductEntry {
}
