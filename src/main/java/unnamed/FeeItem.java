package unnamed;

/**
 * One message of a purchase: its fee in hundredths, its text, its destination and the vendor name
 * shown for it.
 */
final class FeeItem {
    int fee;
    String text;
    String oa;
    String vendor;
}
