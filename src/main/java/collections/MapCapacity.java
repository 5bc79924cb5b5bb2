/*
 * Computes an initial hash-table capacity for an expected number of entries.
 */
package collections;

/** Hash capacities that avoid rehashing at the default 0.75 load factor. */
public final class MapCapacity {
    private MapCapacity() {}

    public static int forSize(int expectedSize) {
        // Sizes 0 to 2 get one extra slot. A size of 12 gives 12 / 0.75 + 1 = 17, and 17 × 0.75 =
        // 12.75, which covers 12 entries.
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }
}
