/*
 * Sorts Vectors, object arrays and int arrays in place with a recursive quicksort, ascending or
 * descending, using ObjectComparator unless a Comparator is passed. Vector and int inputs are
 * copied into an Object array, sorted, and written back. sortByKeys wraps each object in a
 * KeyedValue with its parallel key, so that ObjectComparator orders by key, and then unwraps the
 * results.
 */
package com.rennonex.util;

import java.util.Comparator;
import java.util.Vector;

/**
 * <b>Sorter</b> is a utility class for getting objects sorted.
 */
public class Sorter {
    //--- Private --------- (   ;-. -------------- (         ).oO
    private static final ObjectComparator defaultComparator = new ObjectComparator();

    //-------------------------------------------------------------
    public static void sortVector(final Vector v, final boolean ascending) {
        sortVector(v, defaultComparator, ascending);
    }

    //-------------------------------------------------------------
    public static void sortVector(final Vector v, final Comparator comp, final boolean ascending) {
        // Fewer than two elements are already sorted and are returned untouched.
        final int num = v.size();
        if (num < 2) {
            return;
        }

        final Object[] arrSort = new Object[num];
        for (int i = 0; i < num; i++) {
            arrSort[i] = v.elementAt(i);
        }

        quickSort(arrSort, 0, num - 1, comp, ascending);

        for (int i = 0; i < num; i++) {
            v.setElementAt(arrSort[i], i);
        }
    }

    //-------------------------------------------------------------
    public static void sortInts(final int[] arrInt, boolean bAscending) {
        final Object[] arrObj = new Object[arrInt.length];
        for (int n = 0; n < arrInt.length; n++) {
            // Each int is boxed so that ObjectComparator's numeric Integer branch orders them.
            arrObj[n] = new Integer(arrInt[n]);
        }
        sortArray(arrObj, bAscending);

        for (int n = 0; n < arrInt.length; n++) {
            arrInt[n] = (Integer) arrObj[n];
        }
    }

    /*
        Quicksort implementation:

        arrObj - array to be sorted
        iStart - index of leftmost array element
        iEnd - index of rightmost array element
    */
    private static void quickSort(final Object[] arrObj, final int iStart, final int iEnd, final Comparator comp, final boolean ascending) {
        // Partitions around the middle element's value: i and j move inward past elements already
        // on the correct side, and out-of-place pairs are swapped. Once i and j cross, the left
        // part iStart..j and the right part i..iEnd are sorted recursively.
        int i = iStart;
        int j = iEnd;

        Object middle = arrObj[(iStart + iEnd) / 2]; // comp pivot

        // For descending order the comparison signs are flipped, so larger elements gather on the
        // left.
        do {
            while (ascending ? (comp.compare(arrObj[i], middle) < 0) : (comp.compare(arrObj[i], middle) > 0)) i++;
            while (ascending ? (comp.compare(arrObj[j], middle) > 0) : (comp.compare(arrObj[j], middle) < 0)) j--;

            if (i <= j) // swap
            {
                final Object temp = arrObj[i];
                arrObj[i] = arrObj[j];
                arrObj[j] = temp;

                // Advancing both indexes after a swap keeps the loop moving even when both
                // elements equal the pivot.
                i++;
                j--;
            }

        } while (i <= j);

        if (iStart < j) quickSort(arrObj, iStart, j, comp, ascending);
        if (i < iEnd) quickSort(arrObj, i, iEnd, comp, ascending);
    }

    //-------------------------------------------------------------
    // -- QICKSORT -----
    public static void sortArray(final Object[] arrObj, final Comparator comp, final boolean bAscending) {
        if (arrObj.length < 2) {
            return;
        }

        quickSort(arrObj, 0, arrObj.length - 1, comp, bAscending);
    }

    //-------------------------------------------------------------
    public static void sortArray(final Object[] arrObj, final boolean ascending) {
        sortArray(arrObj, defaultComparator, ascending);
    }

    //-------------------------------------------------------------
    public static void sortByKeys(final Object[] arrObj, final String[] arrKeys, final boolean ascending) {
        int nCount = arrObj.length;
        // Arrays of different lengths are left unchanged, as are arrays with fewer than two
        // elements.
        if (nCount < 2 || nCount != arrKeys.length) {
            return;
        }

        Object[] arrVals = new Object[nCount];
        for (int n = 0; n < nCount; n++) {
            arrVals[n] = new KeyedValue(arrObj[n], arrKeys[n]);
        }

        sortArray(arrVals, ascending);

        for (int n = 0; n < nCount; n++) {
            arrObj[n] = ((KeyedValue) arrVals[n]).value;
        }

    }


}
